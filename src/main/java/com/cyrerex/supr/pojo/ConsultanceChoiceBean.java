/*
 * Read-only holder for one consultant entry: ids, a contact phone, city and province names,
 * language and subject type names, proverbs text, head pictures, two VoiceModel lists, skill
 * fields, a program string, and evaluate, advisoryStatus and advisoryTime. It has getters only and
 * no constructor of its own, so code outside the class can fill it only through reflection. Until
 * then, numbers read 0 and strings and lists read null. Each getter returns the stored reference,
 * so a caller that edits a returned list edits this object's list.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ConsultanceChoiceBean {
    /**
     * choiceConsultanceId and schoiceConsultanceId are separate ids with near-identical names, and
     * each getter reads only its own field.
     */
    private long choiceConsultanceId;
    private long schoiceConsultanceId;
    private String consultPhone;
    private String consultCityName;
    private String consultanceProvinceName;
    private String languageTypeName;
    private String subjectTypeName;
    private long consultanceId;
    private String consultanceName;
    private String proverbs;
    private String consultanceHeadPic;
    /**
     * consultanceVoices and voiceBean are two separate VoiceModel lists with their own getters,
     * and nothing here copies one into the other.
     */
    private List<VoiceModel> consultanceVoices;
    private String headPic;
    private String provinceCname;
    private String cityCname;
    private String skillDirection;
    private List<VoiceModel> voiceBean;
    private List<String> skillCountry;
    private String program;
    /**
     * These are primitive ints, so an absent value reads 0 and cannot be told apart from a real 0.
     */
    private int evaluate,advisoryStatus;
    private long advisoryTime;

    public long getConsultanceId() {
        return consultanceId;
    }

    public long getChoiceConsultanceId() {
        return choiceConsultanceId;
    }
    public long getSchoiceConsultanceId() {
        return schoiceConsultanceId;
    }
    public String getConsultCityName() {
        return consultCityName;
    }

    public String getConsultanceProvinceName() {
        return consultanceProvinceName;
    }

    public String getLanguageTypeName() {
        return languageTypeName;
    }
    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public String getProverbs() {
        return proverbs;
    }

    public String getConsultanceHeadPic() {
        return consultanceHeadPic;
    }

    public List<VoiceModel> getConsultanceVoices() {
        return consultanceVoices;
    }

    public String getConsultanceName() {
        return consultanceName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getProvinceCname() {
        return provinceCname;
    }

    public String getCityCname() {
        return cityCname;
    }

    public String getSkillDirection() {
        return skillDirection;
    }

    public List<String> getSkillCountry() {
        return skillCountry;
    }

    public String getConsultPhone() {
        return consultPhone;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public int getAdvisoryStatus() {
        return advisoryStatus;
    }

    public String getProgram() {
        return program;
    }

    public long getAdvisoryTime() {
        return advisoryTime;
    }

    public List<VoiceModel> getVoiceBean() {
        return voiceBean;
    }
}
