/*
 * Holds a replaceable list of School entries through a getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class HotSchoolList extends BaseModel {
	/**
	 * Version id fixed at 1 for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<School> datas;

	public List<School> getDatas() {
		return datas;
	}

	public void setDatas(List<School> datas) {
		this.datas = datas;
	}

	
}
