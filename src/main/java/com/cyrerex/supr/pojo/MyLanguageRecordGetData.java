/*
 * Read-only response wrapping a list of LanguagePlanShortInfo. getDatas returns null if nothing
 * was assigned.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *我的全部方案
 *
 */
public class MyLanguageRecordGetData extends BaseModel {

	private List<LanguagePlanShortInfo> datas;

	public List<LanguagePlanShortInfo> getDatas() {
		return datas;
	}
}
