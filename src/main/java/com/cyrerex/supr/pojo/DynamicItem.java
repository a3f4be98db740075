/*
 * Mutable entry for one dynamic. It holds a user id, a dynamic id, a subject, like and unlike
 * counts, a shsreLink string, forward and like types, a poster profile, a creation time, images, a
 * senior's name and header, a reply count, and school and major ids and names. Each field uses a
 * wrapper type such as Long or Integer, so null marks a value that was never set, unlike the
 * primitive fields of DynamicDetailJson. Each getter and setter passes the value or list reference
 * through without checks.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DynamicItem {

    private Long userId;
    /**
     * These ids are Long objects, so == compares references, and Long.valueOf caches only -128 to
     * 127; compare two items' ids with equals.
     */
    private Long dynamicId;
    private String subject;
    /**
     * 赞的数量
     */
    private Integer likeNum;
    /**
     * 不赞的数量
     */
    private Integer unlikeNum;
    /**
     * 学堂链接
     */
    private String shsreLink;
    /**
     * 是否是转发 0不是 1 是
     */
    private Integer forwardType;
    /**
     * 是否已赞
     * 0 没有赞 1 赞 2 踩
     */
    private Integer likeType;
    /**
     * 头像
     */
    private String posterProfile;
    private Long createDate;
    /**
     * A null list and an empty list are distinct states here, so callers that loop over images
     * must check for null first.
     */
    private List<Image> images;
    private String seniorName;
    private String seniorHeader;
    /**
     * Unboxing a null replyNum, as in int n = item.getReplyNum(), throws NullPointerException, so
     * check for null first.
     */
    private Integer replyNum;
    /**
     * 学校id
     */
    private Long schoolId;
    /**
     * 学校中文名
     */
    private String schoolCname;
    /**
     * 学校英文名
     */
    private String schoolEname;
    /**
     * 专业id
     */
    private Long majorId;
    /**
     * 专业中文名
     */
    private String majorCname;

    /**
     * 专业英文名
     */
    private String majorEname;

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the boxed count or null; arithmetic such as getLikeNum() + 1 unboxes it and throws
     * NullPointerException when the count was never set.
     */
    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getUnlikeNum() {
        return unlikeNum;
    }

    public void setUnlikeNum(Integer unlikeNum) {
        this.unlikeNum = unlikeNum;
    }

    public String getShsreLink() {
        return shsreLink;
    }

    public void setShsreLink(String shsreLink) {
        this.shsreLink = shsreLink;
    }

    public String getPosterProfile() {
        return posterProfile;
    }

    public void setPosterProfile(String posterProfile) {
        this.posterProfile = posterProfile;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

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

    public Long getMajorId() {
        return majorId;
    }

    public void setMajorId(Long majorId) {
        this.majorId = majorId;
    }

    public String getMajorCname() {
        return majorCname;
    }

    public void setMajorCname(String majorCname) {
        this.majorCname = majorCname;
    }

    public String getMajorEname() {
        return majorEname;
    }

    public void setMajorEname(String majorEname) {
        this.majorEname = majorEname;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     * Compare the result with equals or intValue(). For the small codes listed on the field, ==
     * between Integers gives the expected answer only because Integer.valueOf caches -128 to 127.
     */
    public Integer getLikeType() {
        return likeType;
    }

    public void setLikeType(Integer likeType) {
        this.likeType = likeType;
    }

    public Integer getForwardType() {
        return forwardType;
    }

    public void setForwardType(Integer forwardType) {
        this.forwardType = forwardType;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getSeniorName() {
        return seniorName;
    }

    public void setSeniorName(String seniorName) {
        this.seniorName = seniorName;
    }

    public String getSeniorHeader() {
        return seniorHeader;
    }

    public void setSeniorHeader(String seniorHeader) {
        this.seniorHeader = seniorHeader;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }
}
