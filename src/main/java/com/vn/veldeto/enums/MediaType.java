/*
 * Labels media as image or video, and toString() returns the upper-case name string.
 */
package com.vn.veldeto.enums;

public enum MediaType {
    IMAGE("IMAGE"),
    VIDEO("VIDEO");

    private String mediaType;

    MediaType(String value) {
        this.mediaType = value;
    }

    public String toString() {
        return mediaType;
    }
}
