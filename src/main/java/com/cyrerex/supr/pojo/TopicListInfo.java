/*
 * Wraps a list of TopicInfo entries with a fixed serialVersionUID; the setter stores the given
 * list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class TopicListInfo extends BaseModel {
	
	private static final long serialVersionUID = -5979095958528079086L;
	
	private List<TopicInfo> datas; 
	
	public List<TopicInfo> getDatas() {
		return datas;
	}
	
	public void setDatas(List<TopicInfo> datas) {
		this.datas = datas;
	}
}
