/*
 * List response of MyQuestionBean items plus an integer isUse flag. The list can be replaced
 * through setDatas, while isUse has no setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *
 *我的问题列表
 *
 */
public class MyQuestionListBean extends BaseModel {

	private static final long serialVersionUID = -8438736207683311939L;
	private int isUse;
	private List<MyQuestionBean> datas;


	public int getIsUse() {
		return isUse;
	}

	public List<MyQuestionBean> getDatas() {
		return datas;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through getDatas.
	 */
	public void setDatas(List<MyQuestionBean> datas) {
		this.datas = datas;
	}
}
