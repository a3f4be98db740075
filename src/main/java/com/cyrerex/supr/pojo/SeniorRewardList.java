/*
 * Bundles a list of RewardInfo entries with a single SeniorInfo object. Both are set and returned
 * as the same references, with no copying.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorRewardList extends BaseModel {

	private static final long serialVersionUID = 4924446731412907970L;

	private List<RewardInfo> datas;
	private SeniorInfo senior;

	public List<RewardInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<RewardInfo> datas) {
		this.datas = datas;
	}

	public SeniorInfo getSenior() {
		return senior;
	}

	public void setSenior(SeniorInfo senior) {
		this.senior = senior;
	}

}
