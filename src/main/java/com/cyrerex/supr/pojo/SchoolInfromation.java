/*
 * Holds a school's introduction text, a picture address, and the names of the school and of its
 * city, state and country in two languages, each through a getter and setter pair. No field has an
 * initializer, so every getter returns null until its setter runs, unlike School, whose name
 * fields start as "". Setters store their argument as given and do no checks.
 */
package com.cyrerex.supr.pojo;

/**
 * @ClassName: SchoolInfromation
 * @Description: 学校介绍类
 */
public class SchoolInfromation extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String baseInfo; // 大学介绍

    /**
     * Stored as any string; the class does not parse or check it as an address.
     */
    private String picUrl; // 图片地址

    private String cityCname; // 所在城市中文名称

    private String cityEname; // 所在城市英文名称

    private String stateCname; // 所在州中文名称

    private String stateEname; // 所在州英文名称

    private String countryCname; // 所在国家中文名称

    private String countryEname; // 所在国家英文名称

    /**
     * Carries only names, with no ids, so it cannot be matched to a School by key from these
     * fields alone.
     */
    private String schoolCname; // 中文学校名称

    private String schoolEname; // 英文学校名称

    public String getSchoolEname() {
        return schoolEname;
    }

    public void setSchoolEname(String schoolEname) {
        this.schoolEname = schoolEname;
    }

    public String getSchoolCname() {
        return schoolCname;
    }

    public void setSchoolCname(String schoolCname) {
        this.schoolCname = schoolCname;
    }

    public String getCountryCname() {
        return countryCname;
    }

    public void setCountryCname(String countryCname) {
        this.countryCname = countryCname;
    }

    public String getCountryEname() {
        return countryEname;
    }

    public void setCountryEname(String countryEname) {
        this.countryEname = countryEname;
    }

    public String getStateEname() {
        return stateEname;
    }

    public void setStateEname(String stateEname) {
        this.stateEname = stateEname;
    }

    public String getStateCname() {
        return stateCname;
    }

    public void setStateCname(String stateCname) {
        this.stateCname = stateCname;
    }

    public String getCityCname() {
        return cityCname;
    }

    public void setCityCname(String cityCname) {
        this.cityCname = cityCname;
    }

    public String getCityEname() {
        return cityEname;
    }

    public void setCityEname(String cityEname) {
        this.cityEname = cityEname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns null until setBaseInfo is called, since the field has no initializer.
     */
    public String getBaseInfo() {
        return baseInfo;
    }

    /**
     * Overwrites any earlier text; passing null clears it.
     */
    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }
}
