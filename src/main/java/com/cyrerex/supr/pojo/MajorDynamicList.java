/*
 * Holds a replaceable list of MajorDynamicItem entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class MajorDynamicList extends BaseModel {
	/**
	 * Version id fixed at 1 for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private List<MajorDynamicItem> datas;
	public List<MajorDynamicItem> getDatas() {
		return datas;
	}
	public void setDatas(List<MajorDynamicItem> datas) {
		this.datas = datas;
	}
	
	

}
