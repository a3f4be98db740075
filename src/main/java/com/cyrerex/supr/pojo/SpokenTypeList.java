/*
 * Exposes two separate lists of spoken types, datas and list, each read-only and null until
 * filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SpokenTypeList extends BaseModel {
	List<SpokenTypeModel> datas;
	List<SpokenTypeModel> list;

	public List<SpokenTypeModel> getDatas() {
		return datas;
	}
	public List<SpokenTypeModel> getList() {
		return list;
	}
}
