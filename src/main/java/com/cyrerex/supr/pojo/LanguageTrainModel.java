/*
 * Detail view of a language plan. It holds student identity and contact fields, the score and test
 * time as preformatted strings, status codes, a submission time, a nested consultant choice and a
 * list of senior choices. Every field is private and has a getter but no setter, so the class
 * never assigns them itself. Unassigned strings, the nested object and the list read as null, and
 * unassigned numbers read as zero.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LanguageTrainModel  extends BaseModel{

    private String  studentName;
    private String stuHeadPic;
    private String stuPhone;
    private String scoreStr;
    private String testTimeStr;//测试考试时间
    private int status; //语言规划所处状态
    /**
     * Separate from status; this class does not relate the two codes.
     */
    private int applyStatus;
    /**
     * A raw long; no conversion to a date happens here.
     */
    private long stuSubmitTime;
    private String languageName;
    private String stuEaseName;
    private String stuRealName;
    private String stuCityName;
    private String stuProvinceName;
    private String remark;
    private long userId;
    private ConsultanceChoiceBean consultanceData;

    private List<SeniorChoiceBean> choiceSeniorList;


       public long getUserId() {
        return userId;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getStatus() {
        return status;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStuRealName() {
        return stuRealName;
    }

    public String getStuPhone() {
        return stuPhone;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getStuEaseName() {
        return stuEaseName;
    }

    public String getStuHeadPic() {
        return stuHeadPic;
    }

      public String getScoreStr() {
          return scoreStr;
      }

      public String getTestTimeStr() {
          return testTimeStr;
      }
      public String getStuCityName() {
        return stuCityName;
    }

    public String getStuProvinceName() {
        return stuProvinceName;
    }

    public String getRemark() {
        return remark;
    }

    public ConsultanceChoiceBean getConsultanceData() {
        return consultanceData;
    }

    public List<SeniorChoiceBean> getChoiceSeniorList() {
        return choiceSeniorList;
    }

}
