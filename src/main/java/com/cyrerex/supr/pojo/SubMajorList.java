/*
 * Wraps a flat list of SubMajorItem entries with a fixed serialVersionUID; the setter keeps the
 * given list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 订阅的专业
 * 
 */
public class SubMajorList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<SubMajorItem> datas;
	
	public List<SubMajorItem> getDatas() {
		return datas;
	}
	
	public void setDatas(List<SubMajorItem> datas) {
		this.datas = datas;
	}
}
