/*
 * Holds a replaceable list of MineMessage entries through a getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class MineIntegralMessage extends BaseModel {

	/**
	 * Shares its version id value with MineCustomizedList.
	 */
	private static final long      serialVersionUID = 5953022614912691307L;
	private List<MineMessage> datas;

	public List<MineMessage> getDatas() {
		return datas;
	}

	public void setDatas(List<MineMessage> datas) {
		this.datas = datas;
	}

}
