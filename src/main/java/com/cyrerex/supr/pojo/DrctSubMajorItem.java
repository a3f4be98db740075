/*
 * Mutable row holding a long id, the majorEname and majorCname strings, a like count and a like
 * type, each with a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

public class DrctSubMajorItem {
    private long id;
    private String majorEname;
    private String majorCname;
    /**
     * likeNum and likeType are primitive ints, so an unset value reads 0. The setters accept any
     * int, negatives included, and nothing here ties the count to the type.
     */
    private int likeNum;
    private int likeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMajorEname() {
        return majorEname;
    }

    public void setMajorEname(String majorEname) {
        this.majorEname = majorEname;
    }

    public String getMajorCname() {
        return majorCname;
    }

    public void setMajorCname(String majorCname) {
        this.majorCname = majorCname;
    }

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
}
