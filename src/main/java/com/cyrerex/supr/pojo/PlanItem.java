/*
 * Describes one row in a plan list: the student's display fields, an advisory status, several
 * choice ids and timing values. advisoryStatus is the only field with a setter, so it is the one
 * value callers can change in place; all the other fields are read-only.
 */
package com.cyrerex.supr.pojo;

public class PlanItem {

    private long studentId;
    private String headPicUrl;
    private String stuName;
    private String countryName;
    private String majorName;
    private String languageName;// 外语成绩
    private int advisoryStatus;// 留学规划建议状态
    private long createDate;
    /**
     * The ids come in two pairs. schoolChoiceId and languageChoiceId are marked as identifiers
     * within the user, and the Senior variants are separate ids. All four are plain longs, so
     * passing the wrong one still compiles, and callers must pick the matching getter.
     */
    private long schoolChoiceId;// 学校定制id（只不过是用户当中的标识）
    private long languageChoiceId;// 语言考试id（只不过是用户当中的标识）
    private long languageChoiceSeniorId;// 语言考试id
    private long schoolChoiceSeniorId;// 学校定制id
    private long stuSubmitTime;// 学生递交时间
    /**
     * surplusTime is returned exactly as stored and is never recomputed here, so it does not count
     * down between reads.
     */
    private long surplusTime;// 后台剩余时间
    private int type;// 留学类型

    public long getStudentId() {
        return studentId;
    }

    public long getSchoolChoiceSeniorId() {
        return schoolChoiceSeniorId;
    }

    /**
     * The only mutator in the class; it overwrites advisoryStatus without any range check.
     */
    public void setAdvisoryStatus(int advisoryStatus) {
        this.advisoryStatus = advisoryStatus;
    }

    public long getSchoolChoiceId() {
        return schoolChoiceId;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getStuName() {
        return stuName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getMajorName() {
        return majorName;
    }

    public long getLanguageChoiceId() {
        return languageChoiceId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getAdvisoryStatus() {
        return advisoryStatus;
    }

    public int getType() {
        return type;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public long getLanguageChoiceSeniorId() {

        return languageChoiceSeniorId;
    }
}
