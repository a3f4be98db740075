/*
 * Response model that pairs a list of SeniorHomeList entries with one SeniorHomeInfo record, on
 * top of whatever BaseModel carries.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 学长主页
 *
 */
public class MineSeniorHomeList  extends BaseModel {

	private static final long serialVersionUID = 7605718841026476339L;


	/**
	 * Both fields stay null until their setters run, so check for null before iterating or reading
	 * them.
	 */
	private List<SeniorHomeList> datas;
	private SeniorHomeInfo senior;

	public List<SeniorHomeList> getDatas() {
		return datas;
	}
	public void setDatas(List<SeniorHomeList> datas) {
		this.datas = datas;
	}
	public SeniorHomeInfo getSenior() {
		return senior;
	}
	public void setSenior(SeniorHomeInfo senior) {
		this.senior = senior;
	}
}
