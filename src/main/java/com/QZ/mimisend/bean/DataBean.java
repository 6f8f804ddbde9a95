/*
 * Mutable holder with no constructor arguments, filled through setters. title has a setter but no
 * getter, so this class never returns it.
 */
package com.QZ.mimisend.bean;

/**
 * 轮播图的一项：imageUrl 图片地址，link 点击链接，title 标题，imageRes 本地图片资源（0 为无）
 */
public class DataBean {
    private String imageUrl, link, title;
    private int imageRes;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public void setTitle(String title) { this.title = title; }
    public int getImageRes() { return imageRes; }
    public void setImageRes(int imageRes) { this.imageRes = imageRes; }
}
