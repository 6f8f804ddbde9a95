/*
 * A single-method callback that a task calls once its work is done.
 */
package com.QZ.mimisend.bean;

/**
 * 加密/解密任务完成回调
 */
public interface DataCallback {
    void onFinished();
}
