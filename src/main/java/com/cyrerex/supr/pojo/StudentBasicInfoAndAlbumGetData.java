/*
 * Read-only student data: name, header picture, province, city, the shool string and a list of
 * AlbumInfo entries.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /user/getStudentBaseInfo.
 */
public class StudentBasicInfoAndAlbumGetData extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name;
	private String headerPic;
	private String province;
	private String city;
	/**
	 * The field is spelled shool and its getter is getShool, so code that reads it by name must
	 * use that spelling.
	 */
	private String shool;
	private List<AlbumInfo> albumBeanList;

	public String getName() {
		return name;
	}

	public String getHeaderPic() {
		return headerPic;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getShool() {
		return shool;
	}

	public List<AlbumInfo> getAlbumBeanList() {
		return albumBeanList;
	}
}
