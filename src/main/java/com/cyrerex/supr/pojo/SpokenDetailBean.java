/*
 * Pairs the detail list datas with correctInfo, a list of SpokenDetailItem entries, both
 * getter-only.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SpokenDetailBean extends BaseModel {
	List<SpokenDetailData> datas;
	List<SpokenDetailItem> correctInfo;

	public List<SpokenDetailData> getDatas() {
		return datas;
	}

	public List<SpokenDetailItem> getCorrectInfo() {
		return correctInfo;
	}
}
