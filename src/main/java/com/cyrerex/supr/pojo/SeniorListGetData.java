/*
 * Wraps a list of SeniorItem under datas, read-only, and null when nothing filled it.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorListGetData extends BaseModel {
	private List<SeniorItem> datas;

	public List<SeniorItem> getDatas() {
		return datas;
	}
	
}
