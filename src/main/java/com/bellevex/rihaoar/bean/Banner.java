/*
 * Holds one banner entry: a file id, a type code and a cover image URL. toString prints all three.
 */
package com.bellevex.rihaoar.bean;

public class Banner {
    private int fileId;
    private int type;
    private String coverUrl;

    public int getFileId() {
        return fileId;
    }

    public int getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public String toString() {
        return "Banner{fileId=" + fileId + ", type=" + type + ", coverUrl=" + coverUrl + "}";
    }
}
