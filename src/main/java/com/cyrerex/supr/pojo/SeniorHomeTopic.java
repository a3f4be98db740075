/*
 * Wraps the home page's list of TopicDatas entries on top of BaseModel. The list reference is
 * stored and returned as given, and it is null until setDatas is called.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * @ClassName: SeniorHomeTopic
 * @Description: 高级规划师主页信息封装
 */

public class SeniorHomeTopic extends BaseModel {
   

	private static final long serialVersionUID = 8451992400603466382L;
	
	//主页数据列表中包含两部分：（1）话题信息（2）高级规划师信息对象
	private List<TopicDatas> datas;

	public List<TopicDatas> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list reference, so changes the caller makes to that list afterwards show
	 * through getDatas.
	 */
	public void setDatas(List<TopicDatas> datas) {
		this.datas = datas;
	}
	
	
}
