/*
 * Holds one comment on a file: the comment id, file id, author name, photo and text. toString
 * leaves out the photo field.
 */
package com.bellevex.rihaoar.bean;

public class Comment {
    private int commentId;
    private int fileId;
    private String name;
    private String photo;
    private String content;

    public int getCommentId() {
        return commentId;
    }

    public int getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Comment{commentId=" + commentId + ", fileId=" + fileId + ", name=" + name + ", content=" + content + "}";
    }
}
