/*
 * Holds a replaceable list of MineAnswer entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class MineAnswerData extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<MineAnswer> datas;

	public List<MineAnswer> getDatas() {
		return datas;
	}

	public void setDatas(List<MineAnswer> datas) {
		this.datas = datas;
	}
}
