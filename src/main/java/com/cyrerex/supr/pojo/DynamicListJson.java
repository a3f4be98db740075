/*
 * Query parameters for listing dynamics on top of BaseModel: country, major, direction, degree and
 * topic ids, a page size and a keyword, each with a getter and setter. The ids and page size are
 * primitive longs, so a filter that was never set reads 0 and cannot be told apart from an
 * explicit 0; only keyword can be null.
 */
package com.cyrerex.supr.pojo;

public class DynamicListJson extends BaseModel {
    private static final long serialVersionUID = 1L;
    private long countryId;
    private long majorId;
    private long directionId;
    private long degreeId;
    /**
     * The setter accepts any long, including 0 and negatives.
     */
    private long pageSize;
    private long topicId;

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public long getMajorId() {
        return majorId;
    }

    public void setMajorId(long majorId) {
        this.majorId = majorId;
    }

    public long getDirectionId() {
        return directionId;
    }

    public void setDirectionId(long directionId) {
        this.directionId = directionId;
    }

    public long getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(long degreeId) {
        this.degreeId = degreeId;
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
