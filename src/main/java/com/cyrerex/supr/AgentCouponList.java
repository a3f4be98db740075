package com.cyrerex.supr;

import java.util.List;

import com.cyrerex.supr.pojo.AgentCoupon;
import com.cyrerex.supr.pojo.BaseModel;

/**
 * Response of GET /appointment/activationAgentCoupon: the agent coupons that were activated for
 * the user; an empty list means none.
 */
public class AgentCouponList extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<AgentCoupon> datas;

	public List<AgentCoupon> getDatas() {
		return datas;
	}
}
