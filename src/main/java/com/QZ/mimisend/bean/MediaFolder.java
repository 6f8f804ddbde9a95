/*
 * Wraps one live list of files that starts empty; callers fill and read it directly through
 * getFiles.
 */
package com.QZ.mimisend.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder, as found by MediaLoader.
 */
public class MediaFolder {
    private List<File> files = new ArrayList<>();

    public List<File> getFiles() {
        return files;
    }
}
