/*
 * Wraps a list of LotteryItem under datas, getter only, and null until filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SignLotteryGetData extends BaseModel {
	private List<LotteryItem> datas;

	public List<LotteryItem> getDatas() {
		return datas;
	}

}
