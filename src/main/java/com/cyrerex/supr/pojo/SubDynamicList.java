/*
 * Wraps a list of SubDynamicItem entries with a fixed serialVersionUID; the setter keeps the
 * caller's list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 订阅动态
 * 
 */
public class SubDynamicList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<SubDynamicItem> datas;

	public List<SubDynamicItem> getDatas() {
		return datas;
	}
	
	public void setDatas(List<SubDynamicItem> datas) {
		this.datas = datas;
	}
}
