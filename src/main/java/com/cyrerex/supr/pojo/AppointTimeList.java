/*
 * Model object that carries a list of AppointTime entries in its data property.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class AppointTimeList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private List<AppointTime> data;
	
	public List<AppointTime> getData() {
		return data;
	}

	public void setData(List<AppointTime> data) {
		this.data = data;
	}

}
