/*
 * Holds one plan's detail as read-only data: ids for the user, student and scId record, the
 * applicant's profile and contact fields, the study-abroad targets and scores, and the attached
 * scheme, choice and alternate-direction objects. Every field is private, with no setter and no
 * constructor, so code outside the class can only fill them through reflection. Callers read them
 * only through the getters.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class PlanDetailModel extends BaseModel {

    /**
     * The three ids are primitive longs, so an id that was never filled reads as 0, never as null.
     */
    private long userId;
    private long studentId;
    private long scId;

    /**
     * An applyStatus that was never filled stays 0, which is neither of the two codes listed
     * beside it.
     */
    private int applyStatus;// 老师是否申请规划，1：申请 3:无申请
    private String headPic;
    private String easeName;// 环信id
    private int status;// 规划类型
    private String stuName;
    private String realName;
    private String phone;
    private String remark;
    /**
     * Kept as a raw long; this class does no date conversion or formatting.
     */
    private long stuSubmitTime;

    /**
     * The list getters below return the stored list itself, so a caller that edits the returned
     * list edits this model's data. Any list that was never filled stays null, so callers must
     * check it before iterating.
     */
    private List<String> countryList;// 国家
    private List<String> degreeList;// 学位英
    private List<String> majorList;// 专业英
    private List<LanguageScore> languageScoreList;// 语言分数
    private int studyAbroadType;
    private String degreeCname;// 学位
    private String majorCname;// 专业
    private String graduSchool;// 毕业学校
    /**
     * gpaPoint is a double that defaults to 0.0, so an unset GPA cannot be told apart from a real
     * zero.
     */
    private double gpaPoint;// GPA
    private String provinceCname;
    private String cityCname;
    /**
     * consultanceChoiceBean is a single object, while seniorChoiceBeans and directionAndMajorList
     * are lists. Each of them may be null when absent.
     */
    private ConsultanceChoiceBean consultanceChoiceBean;// 方案
    private List<SeniorChoiceBean> seniorChoiceBeans;// 高端定制
    private List<DirecAndMajor> directionAndMajorList;// 备选专业方向集合

    public long getUserId() {
        return userId;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getEaseName(){
        return easeName;
    }

    public long getStudentId() {
        return studentId;
    }

    public long getScId() {
        return scId;
    }

    public int getStatus() {
        return status;
    }

    public String getStuName() {
        return stuName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    public List<String> getCountryList() {
        return countryList;
    }

    public List<String> getDegreeList() {
        return degreeList;
    }

    public List<String> getMajorList() {
        return majorList;
    }

    public List<LanguageScore> getLanguageScoreList() {
        return languageScoreList;
    }

    public int getStudyAbroadType() {
        return studyAbroadType;
    }

    public String getDegreeCname() {
        return degreeCname;
    }

    public String getMajorCname() {
        return majorCname;
    }

    public String getGraduSchool() {
        return graduSchool;
    }

    public double getGpaPoint() {
        return gpaPoint;
    }

    public String getProvinceCname() {
        return provinceCname;
    }

    public String getCityCname() {
        return cityCname;
    }

    public ConsultanceChoiceBean getConsultanceChoiceBean() {
        return consultanceChoiceBean;
    }

    public List<SeniorChoiceBean> getSeniorChoiceBeans() {
        return seniorChoiceBeans;
    }

    public List<DirecAndMajor> getDirectionAndMajorList() {
        return directionAndMajorList;
    }
}
