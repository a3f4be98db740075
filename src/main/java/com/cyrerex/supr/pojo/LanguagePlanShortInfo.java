/*
 * Summary of a single language plan: an apply status, a choice id, the language name, several
 * counts, consultant and student details, and two time values stored as longs. It implements
 * Serializable, and every field is a primitive or a String. Only shareStatus has a setter, so it
 * is the one value callers can change after creation.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class LanguagePlanShortInfo implements Serializable{

    private int applyStatus;
    private long languageChoiceId;
	private String languageName;
	private int choiceNum;
	private String consultanceName;
	private int evaluate;
	private int reviewNum;
	private long advisoryTime;
	private int callNum;
	private long stuSubmitTime;
    /**
     * These fields are package-private, unlike the private ones above, so code in the same package
     * can read or assign them directly.
     */
    String consultanceHeadPic;
    String stuHeadPic;
    String stuRealName;
    int usedNum;
    int shareStatus;

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public String getStuRealName() {
        return stuRealName;
    }

    public String getStuHeadPic() {
        return stuHeadPic;
    }

    public String getConsultanceHeadPic() {
        return consultanceHeadPic;
    }

    public long getLanguageChoiceId() {
        return languageChoiceId;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    public long getAdvisoryTime() {
        return advisoryTime;
    }

    public int getCallNum() {
        return callNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getChoiceNum() {
        return choiceNum;
    }

    public String getConsultanceName() {
        return consultanceName;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public int getApplyStatus() {
        return applyStatus;
    }
}
