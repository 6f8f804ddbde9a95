/*
 * Reports the outcome of an operation as a single success flag.
 */
package com.QZ.mimisend.biz;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    void onResult(boolean success);
}
