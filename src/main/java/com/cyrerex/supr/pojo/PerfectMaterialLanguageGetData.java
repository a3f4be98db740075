/*
 * Read-only response with the saved province and city, each as an id and a name, plus a phone
 * number and real name for a language application. No setters exist.
 */
package com.cyrerex.supr.pojo;

public class PerfectMaterialLanguageGetData extends BaseModel {

	private long provinceId;
	private String province;
	private long cityId;
	private String city;
	private String phone;
	private String stuRealName;

	public String getCity() {
		return city;
	}

	public long getCityId() {
		return cityId;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public String getProvince() {
		return province;
	}

	public String getPhone() {
		return phone;
	}

	public String getStuRealName() {
		return stuRealName;
	}
}
