/*
 * Response carrying only schoolChoiceId, which reads 0 when the field was never filled.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *申请各网校的全部信息
 *
 */
public class PerfectMaterialGetData extends BaseModel {

	private long schoolChoiceId;

	public long getSchoolChoiceId() {
		return schoolChoiceId;
	}
}
