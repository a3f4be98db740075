/*
 * Wraps a list of SubMajorHostItem wrappers, so each major sits one level deeper than in
 * SubMajorList.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SubMajorHostList extends BaseModel {
	private static final long serialVersionUID = 4486912136681751663L;
	private List<SubMajorHostItem> datas;
	
	public List<SubMajorHostItem> getDatas() {
		return datas;
	}
	
	public void setDatas(List<SubMajorHostItem> datas) {
		this.datas = datas;
	}
}
