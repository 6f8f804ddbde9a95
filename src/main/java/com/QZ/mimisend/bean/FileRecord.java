/*
 * Plain entity for one row of the USER_DATA table, filled and read by UserDataDao through its
 * constructor, getters and setters. Its id stays null until the DAO inserts it and writes the new
 * row id back. getTime turns the stored createTime text into epoch milliseconds so records can be
 * ordered by time.
 */
package com.QZ.mimisend.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Entity mapped to table "USER_DATA": one sent (.qz exported) file.
 */
public class FileRecord {

    private Long id;
    private String fileName;
    /**
     * Primitive, so it is never null; the DAO keeps it in a NOT NULL column, and a new record
     * holds 0.
     */
    private int type;
    private String filePath;
    /** yyyyMMddHHmmss */
    private String createTime;
    private String key;
    private String weekday;
    private String size;

    public FileRecord() {
    }

    public FileRecord(Long id, String fileName, int type, String filePath, String createTime, String key, String weekday, String size) {
        this.id = id;
        this.fileName = fileName;
        this.type = type;
        this.filePath = filePath;
        this.createTime = createTime;
        this.key = key;
        this.weekday = weekday;
        this.size = size;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * createTime in epoch ms, for sorting; 0 if it does not parse.
     */
    public long getTime() {
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
            // parses in the device's default time zone and is lenient, so out-of-range fields roll
            // over: a month field of 13 lands in January of the next year.
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(createTime).getTime();
        } catch (ParseException e) {
            // Unparseable text yields 0, so such records sort as the oldest when ordered
            // ascending.
            return 0;
        }
    }
}
