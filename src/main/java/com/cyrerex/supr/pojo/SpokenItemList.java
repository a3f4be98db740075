/*
 * Holds a list of SpokenItemModel entries plus an int isCorrect flag, both read-only through
 * getters.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SpokenItemList extends BaseModel {
	List<SpokenItemModel> datas;
	int isCorrect;
	
	public int getIsCorrect() {
		return isCorrect;
	}
	
	public List<SpokenItemModel> getDatas() {
		return datas;
	}
}
