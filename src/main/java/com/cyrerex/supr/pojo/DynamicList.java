/*
 * Server answer holding a list of DynamicItem entries. The list stays null unless deserialization
 * fills it, so check it before iterating.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /senior/topic.
 */
public class DynamicList extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<DynamicItem> datas;

	public List<DynamicItem> getDatas() {
		return datas;
	}
}
