/*
 * Plain entity that FileDataDao reads and writes. id is the primary key and stays null until an
 * insert assigns it. Every other field is stored as text, including size and modification time.
 */
package com.QZ.mimisend.bean;

/**
 * Entity mapped to table "FILE_DATA": where a vault file came from.
 */
public class FileData {

    /**
     * Boxed so that null means not yet inserted; FileDataDao.updateKeyAfterInsert fills it in.
     */
    private Long id;
    private String filename;
    private String modifiedTime;
    private String fileSize;
    private String oldfilepath;

    public FileData() {
    }

    /**
     * The all-fields constructor that FileDataDao.readEntity calls, in column order.
     */
    public FileData(Long id, String filename, String modifiedTime, String fileSize, String oldfilepath) {
        this.id = id;
        this.filename = filename;
        this.modifiedTime = modifiedTime;
        this.fileSize = fileSize;
        this.oldfilepath = oldfilepath;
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

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getOldfilepath() {
        return oldfilepath;
    }

    public void setOldfilepath(String oldfilepath) {
        this.oldfilepath = oldfilepath;
    }
}
