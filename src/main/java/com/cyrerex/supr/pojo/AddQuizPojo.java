/*
 * Collects the fields of a new quiz question through setters, with no getters. userId is a boxed
 * Long and may stay null, while reward and picNum default to zero.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class AddQuizPojo {

	private Long userId;
	private String content;
	private double reward;
	private int picNum;
	private List<Long> tagIds;
	private List<Long> schoolIds;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public void setTagIds(List<Long> tagIds) {
		this.tagIds = tagIds;
	}

	public void setSchoolIds(List<Long> schoolIds) {
		this.schoolIds = schoolIds;
	}
}
