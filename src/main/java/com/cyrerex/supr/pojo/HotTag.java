/*
 * Simple tag value with a numeric id and a name, both readable and writable through plain
 * accessors.
 */
package com.cyrerex.supr.pojo;

public class HotTag {

    long tagId;
    String tName;

    public long getTagId() {
        return tagId;
    }

    public String gettName() {
        return tName;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void settName(String tName) {
        this.tName = tName;
    }
}
