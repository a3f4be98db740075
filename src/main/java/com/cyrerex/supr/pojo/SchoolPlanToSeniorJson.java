/*
 * Holds a schoolChoiceId and an easeName that can be set, but no method of the class reads them
 * back.
 */
package com.cyrerex.supr.pojo;

/**
 * 学校规划师到高级规划师
 */
public class SchoolPlanToSeniorJson {
    private long schoolChoiceId;

    private String easeName;

    public void setEaseName(String easeName) {
		this.easeName = easeName;
	}

	public void setSchoolChoiceId(long schoolChoiceId) {
        this.schoolChoiceId = schoolChoiceId;
    }

}
