/*
 * Gathers the fields of a topic to send: title, introducation text, college, major and degree ids,
 * an int type and ctype, a remuneration amount, country and direction ids, time slots, the user id
 * and a conversation id. Every field has a getter and a setter, and none of them validates or
 * links values. Consistency between the ids is the caller's job.
 */
package com.cyrerex.supr.pojo;

import java.util.ArrayList;
import java.util.List;

public class UpdateTopicSendData {
 private  String title;
 private  String introducation;
 private long college;
 private long major;
 private  long degree;
 private int type;
 /**
  * Double with no rounding here, so the value sent is exactly what setRemuneration received.
  */
 private double remuneration;
 private long countryId;
 private long directionId;
 /**
  * Starts as an empty ArrayList, so getTimes is non-null and callers can add slots directly;
  * setTimes replaces it with the given reference and can put null back.
  */
 private List<SubmitTopicTime> times=new ArrayList<>();
 private long userId;
 private long conversationId;
 /**
  * An int separate from type, with its own getter and setter; neither is checked against any
  * range.
  */
 private int ctype;

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }



    public String getIntroducation() {
        return introducation;
    }

    public long getCollege() {
        return college;
    }

    public long getMajor() {
        return major;
    }

    public long getDegree() {
        return degree;
    }

    public int getType() {
        return type;
    }

    public double getRemuneration() {
        return remuneration;
    }

    public long getCountryId() {
        return countryId;
    }

    public long getDirectionId() {
        return directionId;
    }

    public List<SubmitTopicTime> getTimes() {
        return times;
    }

    public long getUserId() {
        return userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroducation(String introducation) {
        this.introducation = introducation;
    }

    public void setCollege(long college) {
        this.college = college;
    }

    public void setMajor(long major) {
        this.major = major;
    }

    public void setDegree(long degree) {
        this.degree = degree;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemuneration(double remuneration) {
        this.remuneration = remuneration;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setDirectionId(long directionId) {
        this.directionId = directionId;
    }

    public void setTimes(List<SubmitTopicTime> times) {
        this.times = times;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
