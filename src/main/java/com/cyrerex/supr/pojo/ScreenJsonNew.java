package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * This class is Serializable without a serialVersionUID, so its id is computed from the class
 * shape and shifts whenever members change.
 */
public class ScreenJsonNew implements Serializable {
    /**
     * 话题的标题
     */
    private String title;
    /**
     * 每一页的条数
     */
    private int pageSize;
    /**
     * 方向的ID
     */
    private int directionId;
    /**
     * 本地保存的最新话题发布的时间；（如果为0，表示第一次请求）不复用，
     */
    private long lastRecommendDate;

    /**
     * A new instance already holds 0 here, so it counts as a first request until a date is set.
     */
    public long getLastRecommendDate() {
        return lastRecommendDate;
    }

    /**
     * @param lastRecommendDate
     */
    public void setLastRecommendDate(long lastRecommendDate) {
        this.lastRecommendDate = lastRecommendDate;
    }

    /**
     * @return the countryId
     */
    public int getCountryId() {
        return countryId;
    }

    /**
     * @param countryId
     *            the countryId to set
     */
    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    /**
     * @return the directionId
     */
    public int getDirectionId() {
        return directionId;
    }

    /**
     * @param directionId
     *            the directionId to set
     */
    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    /**
     * @return the majorId
     */
    public int getMajorId() {
        return majorId;
    }

    /**
     * @param majorId
     *            the majorId to set
     */
    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    /**
     * @return the degreeId
     */
    public int getDegreeId() {
        return degreeId;
    }

    /**
     * @param degreeId
     *            the degreeId to set
     */
    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    /**
     * These three fields are declared below their accessors. Like the other ints, they default to
     * 0.
     */
    private int countryId;
    private int majorId;
    private int degreeId;

    /**
     * 会话ID
     */
    private int conversationId;

    /**
     * @return the conversationId
     */
    public int getConversationId() {
        return conversationId;
    }

    /**
     * @param conversationId
     *            the conversationId to set
     */
    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(int pageSize) {
        // pageSize is stored as given; zero or negative values are not rejected here.
        this.pageSize = pageSize;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
