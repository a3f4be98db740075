/*
 * Holds one message record with an id, two message strings, a content string and a long creation
 * time, all freely settable.
 */
package com.cyrerex.supr.pojo;

public class SroceItem{
    private long msgId;
    private String upMessage;
    private String downMessage;
    private String content;
    /**
     * Stored as a raw long with no unit or time zone applied here, so formatting is left to
     * callers.
     */
    private long createTime;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getUpMessage() {
        return upMessage;
    }

    public void setUpMessage(String upMessage) {
        this.upMessage = upMessage;
    }

    public String getDownMessage() {
        return downMessage;
    }

    public void setDownMessage(String downMessage) {
        this.downMessage = downMessage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
