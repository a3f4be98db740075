/*
 * Wraps the list of StateInfo entries with a fixed serialVersionUID; the setter stores the given
 * list reference, not a copy.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class StateList extends BaseModel {
	private static final long serialVersionUID = 6368701677731986781L;
	private List<StateInfo> datas;
	
	public List<StateInfo> getDatas() {
		return datas;
	}
	
	public void setDatas(List<StateInfo> datas) {
		this.datas = datas;
	}
}
