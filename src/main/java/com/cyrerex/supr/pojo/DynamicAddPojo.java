/*
 * Collects the inputs for adding a dynamic: a userId string, content, a picture count, a geography
 * flag, a url, tag and school id lists, and a permission int. url, tagIds, schoolIds and
 * permission have setters only, while the other four fields have both a getter and a setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DynamicAddPojo extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String userId;

    private String dyContent;

    private long picNum;

    private int isShowGeography;

    private String url;
    /**
     * The id lists are stored by reference, so a caller that edits its list after calling the
     * setter changes what this object holds.
     */
    private List<Long> tagIds;
    private List<Long> schoolIds;
    private int permission;


    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public void setSchoolIds(List<Long> schoolIds) {
        this.schoolIds = schoolIds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDyContent() {
        return dyContent;
    }

    public void setDyContent(String dyContent) {
        this.dyContent = dyContent;
    }

    public long getPicNum() {
        return picNum;
    }

    public void setPicNum(long picNum) {
        this.picNum = picNum;
    }

    public int getIsShowGeography() {
        return isShowGeography;
    }

    public void setIsShowGeography(int isShowGeography) {
        this.isShowGeography = isShowGeography;
    }
}
