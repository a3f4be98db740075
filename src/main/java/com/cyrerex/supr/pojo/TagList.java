/*
 * Wraps the list of top-level TagItem entries with a fixed serialVersionUID and plain accessors.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class TagList extends BaseModel {
	private static final long serialVersionUID = 3885286582296908888L;
	private List<TagItem> datas;

	public List<TagItem> getDatas() {
		return datas;
	}
	
	public void setDatas(List<TagItem> datas) {
		this.datas = datas;
	}
}
