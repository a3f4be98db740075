/*
 * Write-only filter data for a search: the user, country, direction, major, degree and topic ids,
 * a keyword, and tagIds and topicTypes as single Strings.
 */
package com.cyrerex.supr.pojo;

public class DynamicScreenJson {

	private long userId;
	/**
	 * These ids are boxed Integers, so an unset filter stays null and can be told apart from an id
	 * of 0. userId is a primitive and always holds a value.
	 */
	private Integer countryId;
	private Integer directionId;
	private Integer majorId;
	private Integer degreeId;
	private Integer topicId;
	private String keyword;
	private String tagIds;
	private String topicTypes;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public void setDirectionId(Integer directionId) {
		this.directionId = directionId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public void setDegreeId(Integer degreeId) {
		this.degreeId = degreeId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	public void setTopicTypes(String topicTypes) {
		this.topicTypes = topicTypes;
	}
}
