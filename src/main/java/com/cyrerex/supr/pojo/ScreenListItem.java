/*
 * Read-only display data for one list row: a title plus the senior's name and header and the
 * school, major and degree names. All are strings that stay null when not filled.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ScreenListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String seniorName;
	private String seniorHeader;
	private String schoolName;
	private String majorName;
	private String degreeName;

	public String getTitle() {
		return title;
	}

	public String getSeniorName() {
		return seniorName;
	}

	public String getSeniorHeader() {
		return seniorHeader;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getDegreeName() {
		return degreeName;
	}
}
