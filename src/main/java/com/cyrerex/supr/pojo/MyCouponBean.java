/*
 * Coupon list response holding CouponBean entries and a count. It has no setters, so values can
 * only be assigned from inside this package or reflectively.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *
 *优惠券  我的优惠券列表
 *
 */
public class MyCouponBean  extends BaseModel {

	List<CouponBean> datas;
	int couponNum;

	public List<CouponBean> getDatas() {
		return datas;
	}

	public int getCouponNum() {
		return couponNum;
	}
}
