/*
 * Pairs a senior id with a picture URL, both with a getter and setter; SeniorLoopPicListInfo
 * carries these as its datas entries.
 */
package com.cyrerex.supr.pojo;

public class SeniorLoopPicInfo {// Supr请求轮播学长图片接口时返回的Bean

    private long seniorId;
    private String picUrl;

    public long getSeniorId() {
        return seniorId;
    }

    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
