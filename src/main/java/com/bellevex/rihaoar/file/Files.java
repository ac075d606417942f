/*
 * Plain mutable holder for one stored file record. It has an empty constructor, a constructor that
 * fills every field, and a getter and setter for each field.
 */
package com.bellevex.rihaoar.file;

/**
 * file 表的一行：file_id, name, path, state, download
 */
public class Files {
    private int file_id;
    private String name;
    private String path;
    private int state;
    private int downlopad;

    public Files() {
    }

    /**
     * The arguments follow the field order file_id, name, path, state, downlopad. The three int
     * arguments can be swapped by mistake without a compile error.
     */
    public Files(int file_id, String name, String path, int state, int downlopad) {
        this.file_id = file_id;
        this.name = name;
        this.path = path;
        this.state = state;
        this.downlopad = downlopad;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownlopad() {
        return downlopad;
    }

    public void setDownlopad(int downlopad) {
        this.downlopad = downlopad;
    }
}
