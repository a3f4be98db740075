/*
 * Serializable chat participant record with plain getters and setters: ease name, nickname, head
 * URL, an int indentify value, the chat user id, a chat type and a dataObj string. Its seven
 * fields are package-private, so classes in the same package can read or write them directly
 * without the accessors.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ChatModel implements Serializable{
    String easeName;
    String nickName;
    String headurl;
    int indentify;
    String chatUesrId;
    int chatType;
    /**
     * dataObj is kept as a plain String, and this class does nothing to encode or decode any
     * structure inside it.
     */
    String dataObj;

    public void setChatUesrId(String chatUesrId) {
        this.chatUesrId = chatUesrId;
    }

    public String getChatUesrId() {
        return chatUesrId;
    }

    public String getDataObj() {
        return dataObj;
    }

    public void setDataObj(String dataObj) {
        this.dataObj = dataObj;
    }

    public String getEaseName() {
        return easeName;
    }

    public void setEaseName(String easeName) {
        this.easeName = easeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getIndentify() {
        return indentify;
    }

    public void setIndentify(int indentify) {
        this.indentify = indentify;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
