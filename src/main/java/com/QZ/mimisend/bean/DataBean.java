package com.QZ.mimisend.bean;

/**
 * 轮播图的一项：name 图片地址，path 点击链接，time 标题，count 本地图片资源（0 为无）
 */
public class DataBean {
    private String name, path, time;
    private int count;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setTime(String time) { this.time = time; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
