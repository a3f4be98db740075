/*
 * Serializable filter selection: country, direction and degree are each stored as an int id plus a
 * display name, along with topicTypes and tagStr strings. Every field has a plain getter and
 * setter, and no method ties an id to its name, so setting countryId to 3 leaves countryName at
 * whatever it held before.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ChooseCondition implements Serializable {
    /**
     * The three int ids default to 0 when never set, so a reader cannot tell an unset id from an
     * explicit 0.
     */
    private int countryId;
    private int directionId;
    private int degreeId;
    private String countryName;
    private String directionName;
    private String degreeName;

    public String getTopicTypes() {
        return topicTypes;
    }

    public void setTopicTypes(String topicTypes) {
        this.topicTypes = topicTypes;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    private String topicTypes;
    private String tagStr;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

}
