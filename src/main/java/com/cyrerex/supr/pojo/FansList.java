/*
 * Wraps a list of Fans in datas on top of BaseModel, passing the list reference through unchanged.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class FansList extends BaseModel{
	
	private static final long serialVersionUID = 1L;
	
	private List<Fans> datas;

	public List<Fans> getDatas() {
		return datas;
	}

	public void setDatas(List<Fans> datas) {
		this.datas = datas;
	}

}
