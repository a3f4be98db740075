/*
 * One college search result: schoolCname and schoolEname, an image URL, a long id, and three ints,
 * likeType, likeNum and attentionType, each with a getter and setter. schoolEname and
 * attentionType are declared after the methods that use them, which Java allows for fields.
 */
package com.cyrerex.supr.pojo;

public class CollegeSearchInfo {

    private String schoolCname;

    /**
     * likeType and likeNum are independent fields, so setting one never changes the other and
     * keeping them consistent is left to callers.
     */
    private int likeType;

    private int likeNum;

    private String imgUrl;

    private long id;

    public String getSchoolCname() {
        return schoolCname;
    }

    public void setSchoolCname(String schoolCname) {
        this.schoolCname = schoolCname;
    }

    public String getSchoolEname() {
        return schoolEname;
    }

    public void setSchoolEname(String schoolEname) {
        this.schoolEname = schoolEname;
    }

    private String schoolEname;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private int attentionType;
}
