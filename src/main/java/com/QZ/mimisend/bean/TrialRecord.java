/*
 * Plain entity for one row of WAI_DATA, built and refilled by WaiDataDao. Its id stays null until
 * an insert writes the new row id back. count is a primitive, so a new record starts at 0 and its
 * column is NOT NULL.
 */
package com.QZ.mimisend.bean;

/**
 * Entity mapped to table "WAI_DATA": opens of one received limited file.
 */
public class TrialRecord {

    private Long id;
    private String filename;
    private String filePath;
    /** yyyyMMddHHmmss */
    private String createTime;
    private int count;
    private String saltPwd;

    public TrialRecord() {
    }

    public TrialRecord(Long id, String filename, String filePath, String createTime, int count, String saltPwd) {
        this.id = id;
        this.filename = filename;
        this.filePath = filePath;
        this.createTime = createTime;
        this.count = count;
        this.saltPwd = saltPwd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSaltPwd() {
        return saltPwd;
    }

    public void setSaltPwd(String saltPwd) {
        this.saltPwd = saltPwd;
    }

    // 清理记录使用的简写访问器
    public String a() {
        return createTime;
    }

    /**
     * Returns the same filePath as getFilePath.
     */
    public String c() {
        return filePath;
    }
}
