/*
 * Carries a list of SeniorReservedInfo entries plus an appointId of its own. That id is
 * independent of each entry's appointmentId and is not derived from the list.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorReservedList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private long appointId;
	private List<SeniorReservedInfo> datas;

	public List<SeniorReservedInfo> getDatas() {
		return datas;
	}
	public void setDatas(List<SeniorReservedInfo> reservedInfos) {
		this.datas = reservedInfos;
	}
	public long getAppointId() {
		return appointId;
	}
	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}
}
