/*
 * Passes the tapped page's position and its URL string to the listener.
 */
package com.QZ.mimisend.bean;

/**
 * 轮播图点击回调
 */
public interface OnPageItemClickListener {
    void onPageItemClick(int index, String url);
}
