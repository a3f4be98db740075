/*
 * Search response wrapping a list of PersionSearchInfo results. The list is stored by reference
 * through setDatas and is null until assigned.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *
 *搜索的用户
 *
 */
public class PersionSearchList extends BaseModel {

	private static final long serialVersionUID = 5033425196625286110L;

	private List<PersionSearchInfo> datas;

	public List<PersionSearchInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<PersionSearchInfo> datas) {
		this.datas = datas;
	}
}
