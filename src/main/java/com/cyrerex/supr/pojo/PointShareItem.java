/*
 * Holds one shareable entry in a conversation: its type, title, share id and shareability flag. It
 * implements Serializable, so instances can be written through Java serialization. Every field
 * except shareability has a plain setter and getter, and none of them is checked.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * 分享的具体内容
 * 
 */
public class PointShareItem implements Serializable {

    long conversationId;
    int type;// 分享类型（1：方案，2:高端定制，3：语言考试）
    String title;
    long shareId;// 分享id
    int canShare;// 0:不可分享1:可分享2:已分享

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The shareId accessors use a lowercase s after get and set, so callers must use these exact
     * method names.
     */
    public void setshareId(long shareId) {
        this.shareId = shareId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getshareId() {
        return shareId;
    }

    public int getCanShare() {
        return canShare;
    }

    /**
     * The setter stores any int without checking it against the three codes listed beside the
     * field.
     */
    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }
}
