/*
 * Names the two things a comment can belong to, returning "Album" or "News" from toString().
 */
package com.vn.veldeto.enums;

public enum CommentType {
    ALBUM("Album"),
    NEWS("News");

    private String commentType;

    CommentType(String value) {
        this.commentType = value;
    }

    public String toString() {
        return commentType;
    }
}
