/*
 * Read-only response wrapping SchoolPlanShortInfo entries. getDatas returns null when no list was
 * assigned.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *我选择的学校，我的全部方案
 *
 */
public class MySchoolRecordGetData extends BaseModel {

	private List<SchoolPlanShortInfo> datas;

	public List<SchoolPlanShortInfo> getDatas() {
		return datas;
	}
}
