/*
 * Holds a replaceable list of LabelManagerItem entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LabelManagerList extends BaseModel{

	private List<LabelManagerItem> datas;

	public List<LabelManagerItem> getDatas() {
		return datas;
	}

	public void setDatas(List<LabelManagerItem> datas) {
		this.datas = datas;
	}

	
	
}
