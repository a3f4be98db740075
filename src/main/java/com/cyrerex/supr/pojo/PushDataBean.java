/*
 * Holds the extra fields carried by a push message: topic, question, conversation, appointment and
 * language ids, the display text and image, a start and end time, and the push type and message.
 * Every field has a getter and a setter. imgUrl's accessors sit above the rest of the field
 * declarations, which Java allows. topicId and topicType each have two setter overloads, so a call
 * binds to one or the other by the type of its argument.
 */
package com.cyrerex.supr.pojo;

/**
 * Jpush推送消息extra字段
 * 
 */
public class PushDataBean extends BaseModel {

    private static final long serialVersionUID = 9067674154896385265L;

    private String imgUrl;
    private long topicId;
    private String subject;
    private String summary;
    /**
     * classifyType is set to 0 explicitly, the same value an int gets by default, so an unset
     * value and an explicit 0 look the same.
     */
    private int classifyType = 0;
    private String url;
    private long scId;
    private int topicType;
    private long questionId;// 提问id
    private long conversationId;// 咨询ID

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private int jpushType;
    /**
     * The start and end times are separate longs; nothing checks that the start comes before the
     * end.
     */
    private long gmtStartTime;
    private long gmtEndTime;
    private long appointmentId;

    private long languageChoiceId;
    private long languageTestId;

    /** 极光推送 消息 */
    private String jpushMsg;

    /**
     * This setter takes a long, and the one further down takes an int and widens it. setTopicId(5)
     * binds to the int overload and setTopicId(5L) binds here; both store the same value.
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getScId() {
        return scId;
    }

    public void setScId(long scId) {
        this.scId = scId;
    }

    public void setLanguageChoiceId(long languageChoiceId) {
        this.languageChoiceId = languageChoiceId;
    }

    public long getLanguageChoiceId() {
        return languageChoiceId;
    }

    public long getLanguageTestId() {
        return languageTestId;
    }

    public void setLanguageTestId(long languageTestId) {
        this.languageTestId = languageTestId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * An int argument binds here, and an Integer argument binds to the boxed overload below.
     */
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * Returns the primitive field boxed as an Integer, so the result is never null.
     */
    public Integer getTopicType() {
        return topicType;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws a NullPointerException.
     */
    public void setTopicType(Integer topicType) {
        this.topicType = topicType;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getGmtStartTime() {
        return gmtStartTime;
    }

    public void setGmtStartTime(long gmtStartTime) {
        this.gmtStartTime = gmtStartTime;
    }

    public long getGmtEndTime() {
        return gmtEndTime;
    }

    public void setGmtEndTime(long gmtEndTime) {
        this.gmtEndTime = gmtEndTime;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getJpushType() {
        return jpushType;
    }

    public void setJpushType(int jpushType) {
        this.jpushType = jpushType;
    }

    public String getJpushMsg() {
        return jpushMsg;
    }

    public void setJpushMsg(String jpushMsg) {
        this.jpushMsg = jpushMsg;
    }
}
