/*
 * Holds one state or province record: a long id and two name strings, stateEname and stateCname.
 * Each field is exposed by a plain getter and setter with no validation.
 */
package com.cyrerex.supr.pojo;

public class ProvinceAbroadInfo{
    private long id;
    private String stateEname;
    private String stateCname;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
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
}
