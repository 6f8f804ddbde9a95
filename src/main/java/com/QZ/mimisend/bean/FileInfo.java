/*
 * Holds a phone number and its note as a pair fixed at construction; there are no setters, so each
 * entry is built once and only read.
 */
package com.QZ.mimisend.bean;

/**
 * One register-log entry: the invited phone number and its note.
 */
public class FileInfo {
    private String phone;
    private String content;

    public FileInfo(String phone, String content) {
        this.phone = phone;
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }
}
