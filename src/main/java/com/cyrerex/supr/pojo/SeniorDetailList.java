/*
 * Wraps a list of SeniorDetail entries on top of BaseModel. The list reference is stored and
 * returned as given, and it is null until set.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * @ClassName: SeniorDetailList
 * @Description: 高级规划师详情列表
 */

public class SeniorDetailList extends BaseModel {
     
	private static final long serialVersionUID = 1L;
	//高级规划师信息列表
	private List<SeniorDetail> datas;

	public List<SeniorDetail> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getDatas.
	 */
	public void setDatas(List<SeniorDetail> datas) {
		this.datas = datas;
	}

	
	
	
}
