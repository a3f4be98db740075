/*
 * Response carrying only languageChoiceId, which reads 0 if the field was never filled.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *申请语言学校的全部信息
 *
 */
public class PerfectMaterialForLanguageGetData extends BaseModel {

	private long languageChoiceId;

	public long getLanguageChoiceId() {
		return languageChoiceId;
	}
}
