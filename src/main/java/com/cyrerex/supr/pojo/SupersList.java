/*
 * Wraps a list of SuperItem entries together with maxSeniorId, a long that arrives alongside the
 * list and can be read or replaced independently of it.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SupersList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<SuperItem> datas;
	private long maxSeniorId;//大神信息最大id号	
	
	public List<SuperItem> getDatas() {
		return datas;
	}
	
	public void setDatas(List<SuperItem> datas) {
		this.datas = datas;
	}
	
	public long getMaxSeniorId() {
		return maxSeniorId;
	}
	
	public void setMaxSeniorId(long maxSeniorId) {
		this.maxSeniorId = maxSeniorId;
	}	
}
