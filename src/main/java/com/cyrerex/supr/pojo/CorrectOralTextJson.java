/*
 * Mutable pair of a long correctId and a content string, each with a getter and setter; unset,
 * they read 0 and null.
 */
package com.cyrerex.supr.pojo;

public class CorrectOralTextJson {
    private long correctId;
    private String content;

    public void setCorrectId(long correctId) {
        this.correctId = correctId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCorrectId() {
        return correctId;
    }

}
