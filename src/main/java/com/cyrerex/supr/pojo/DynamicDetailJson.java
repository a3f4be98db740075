/*
 * Mutable detail view of one dynamic on top of BaseModel. It holds an id, a subject, a like count
 * and like type, a creation time, images, a senior's name, header, id and school name, a reply
 * count and replies, a concern flag, and an imgs string. Each getter and setter stores or returns
 * the value with no checks or copies. The numeric fields are primitives, so any value never set
 * reads 0 and cannot be told apart from a real 0.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DynamicDetailJson extends BaseModel {
    private static final long serialVersionUID = 7714416973495651827L;
    private long dynamicId;
    private String subject;
    private int likeNum;
    private long createDate;
    /**
     * Images are held in two independent forms, the images list and the imgs string; setting one
     * leaves the other unchanged.
     */
    private List<Image> images;
    private String seniorName;
    private String seniorHeader;
    private int replyNum;
    private int isConcern;
    /**
     * replys and replyNum are set separately, so replyNum need not equal replys.size().
     */
    private List<ReplayBean> replys;
    private String schoolCname;
    private long seniorId;
    private int likeType;
    private String imgs;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(int isConcern) {
        this.isConcern = isConcern;
    }

    public List<ReplayBean> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplayBean> replys) {
        this.replys = replys;
    }

    public String getSchoolCname() {
        return schoolCname;
    }

    public void setSchoolCname(String schoolCname) {
        this.schoolCname = schoolCname;
    }

    public long getSeniorId() {
        return seniorId;
    }

    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
