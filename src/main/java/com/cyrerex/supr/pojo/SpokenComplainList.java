/*
 * Wraps SpokenComplainItem reasons under datas, getter only, and null until filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SpokenComplainList extends BaseModel {
	List<SpokenComplainItem> datas;

	public List<SpokenComplainItem> getDatas() {
		return datas;
	}
}
