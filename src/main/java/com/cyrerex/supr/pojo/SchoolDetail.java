/*
 * Holds a school's detail view as plain fields: its id, two names, a head image object, an info
 * text, a creation time, like counters and a share link. Each setter assigns its argument
 * directly, even where the parameter name differs from the field, and no field has a default
 * beyond Java's own 0 or null.
 */
package com.cyrerex.supr.pojo;

public class SchoolDetail extends BaseModel {

    private static final long serialVersionUID = 1L;

    private long schoolId;

    private String schoolCname;

    private String schoolEname;

    private Image headImg;

    private String baseInfo;

    /**
     * A raw long that reads 0 until set; the class does no conversion and does not record what
     * units it holds.
     */
    private long createDateTime;

    private int likeNum;

    /**
     * Kept apart from likeNum; setting one never updates the other, so callers must keep them
     * consistent.
     */
    private int likeType;
    
    private String shareLink;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long id) {
        schoolId = id;
    }

    public String getSchoolCname() {
        return schoolCname;
    }

    public void setSchoolCname(String cname) {
        schoolCname = cname;
    }

    public String getSchoolEname() {
        return schoolEname;
    }

    public void setSchoolEname(String ename) {
        schoolEname = ename;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(String info) {
        baseInfo = info;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long time) {
        createDateTime = time;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int num) {
        likeNum = num;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int type) {
        likeType = type;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
    

    public Image getHeadImg() {
        return headImg;
    }

    /**
     * The parameter is named html, but it is an Image, and it is stored as headImg unchanged.
     */
    public void setHeadImg(Image html) {
        headImg = html;
    }

}
