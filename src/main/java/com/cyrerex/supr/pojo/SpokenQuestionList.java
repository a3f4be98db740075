/*
 * Wraps a list of spoken questions plus an isUse int flag, both exposed read-only.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SpokenQuestionList extends BaseModel {
	List<SpokenQuestionModel> datas;
	private int isUse;		// 练习中是否有未完成的

	public List<SpokenQuestionModel> getDatas() {
		return datas;
	}

	public int getIsUse() {
		return isUse;
	}
	
}
