/*
 * Holds one answer to a question: the reply id and text, the answerer's nickname, head image, id,
 * country, school and major, the accepted state, an honor flag, and the answerer's seniorId and
 * easeName. Only replyId, isAccept and honor have setters, so those are the only values callers
 * can change after the object is filled.
 */
package com.cyrerex.supr.pojo;

/**
 * 采纳后 问题答案
 * 
 */
public class QuestionAnswer extends BaseModel {

    private static final long serialVersionUID = 1L;

    private long replyId;
    private String answer;
    private String nickName;
    private String headUrl;
    /**
     * userId is a String here, unlike the long ids in other classes, so comparing it with a
     * numeric id needs a conversion.
     */
    private String userId;
    private String countryName;
    private int isAccept;
    /**
     * createDate is also a String, and it is read through getCreateTime, not through a getter
     * named after the field.
     */
    private String createDate;
    private String schoolName;
    private String major;

    /*** 老师是否加v0:不 1:是 */
    private int honor;
    private long seniorId;
    private String easeName;

    public String getAnswer() {
        return answer;
    }

    public String getEaseName() {
        return easeName;
    }

    public long getSeniorId() {
        return seniorId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    /**
     * Stores any int; nothing limits it to the two values documented on the getter.
     */
    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public long getReplyId() {
        return replyId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    /** 头像URL */
    public String getHeadUrl() {
        return headUrl;
    }

    /** 国家 */
    public String getCountryName() {
        return countryName;
    }

    /** 学校 */
    public String getSchoolName() {
        return schoolName;
    }

    /** 专业 */
    public String getMajor() {
        return major;
    }

    /** 采纳0:未采纳 1:已采纳 */
    public int getIsAccept() {
        return isAccept;
    }

    public String getCreateTime() {
        return createDate;
    }

    public int getHonor() {
        return honor;
    }

    public void setHonor(int honor) {
        this.honor = honor;
    }

}
