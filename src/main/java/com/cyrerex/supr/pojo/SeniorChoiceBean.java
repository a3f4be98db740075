/*
 * Holds one senior planner's plan choice for reading: ids, the planner's name, ease name and head
 * picture, the chosen school, country and major texts, a comment and its time, timing values, a
 * type and status, and two voice lists. Fields and getters are interleaved, and no method of the
 * class assigns any field. Every value therefore stays at its Java default, 0 or null, unless it
 * is filled from outside these methods.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorChoiceBean {

    /**
     * Declared before its field; Java allows a method body to refer to a field declared later in
     * the class.
     */
    public long getLanguageChoiceSeniorId() {
        return languageChoiceSeniorId;
    }

    private long scsId;// 学校选择规划师id(SCSID),

    private long seniorId;// 高级规划师ID,

    private String seniorName;// 高级规划师名字,

    /**
     * 高级老师环信id
     */
    private String seniorEaseName;
    
    private String headPic;// 高级规划师头像,

    private String school;// 科目为英语留学所选择的学校,

    private String contry;// 申请的国家

    private String major;// 申请的专业

    private String countryCname; // 所在国家中文名称

    private String schoolCname; // 中文学校名称

    private String majorCname;// 专业中文名称

    private long createDate;// 评论时间,

    private String suggest;// 评论内容

    /**
     * Stored as given; this class does not compute it from createTime or reviewsTime.
     */
    private long timeDiff;// 方案回顾时间起止差,
    
    private int type;   

    /**
     * voiceList and voiceBean are two separate lists of the same element type, each with its own
     * getter; filling one does not fill the other.
     */
    private List<VoiceModel> voiceList;
    
    private long languageChoiceSeniorId;
    
    private List<VoiceModel> voiceBean;

    public String getSeniorEaseName() {
        return seniorEaseName;
    }

    public int getType() {
        return type;
    }

    public List<VoiceModel> getVoiceList() {
        return voiceList;
    }

    public String getContry() {
        return contry;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    /**
     * Reads createTime, declared further down and separate from createDate; the two are returned
     * by different getters.
     */
    public long getCreateTime() {
        return createTime;
    }

    public long getScsId() {
        return scsId;
    }

    public String getCountryCname() {
        return countryCname;
    }

    public long getSeniorId() {
        return seniorId;
    }

    public long getCreateDate() {
        return createDate;
    }

    private long createTime;// 提交方案时间---

    private long reviewsTime;// 回顾时间---

    public long getReviewsTime() {
        return reviewsTime;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSchoolCname() {
        return schoolCname;
    }

    public String getMajorCname() {
        return majorCname;
    }

    public String getSeniorName() {
        return seniorName;
    }

    private int advisoryStatus;

    public int getAdvisoryStatus() {
        return advisoryStatus;
    }
    /**
	 * @return the voiceBean
	 */
	public List<VoiceModel> getVoiceBean() {
		// Returns null unless the list was filled from outside, since nothing in the class assigns
		// voiceBean.
		return voiceBean;
	}
}
