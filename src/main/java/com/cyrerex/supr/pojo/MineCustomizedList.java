/*
 * Holds a replaceable MineCustomized list through a getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class MineCustomizedList extends BaseModel {

	/**
	 * Uses the same version id value as MineIntegralMessage.
	 */
	private static final long serialVersionUID = 5953022614912691307L;
	private List<MineCustomized> datas;

	public List<MineCustomized> getDatas() {
		return datas;
	}

	public void setDatas(List<MineCustomized> datas) {
		this.datas = datas;
	}

}
