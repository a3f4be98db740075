/*
 * Holds one coupon's data: ids for the senior and student sides, the amount, type, promo code,
 * expiry, the total and used counts, and the remaining days. Every field is read-only. dayNum is
 * returned as given and is not derived from expirationDate here.
 */
package com.cyrerex.supr.pojo;

/**
 * 优惠券信息
 * 
 */
public class ReleaseCoupon extends BaseModel {

    private long couponSeniorId;

    private long couponStuId;
    private double couponMoney;
    private int couponType;
    private String promoCode;
    private long expirationDate;
    /**
     * couponTotal and useNum are separate counts, and nothing here computes what remains. A caller
     * must subtract them: a total of 10 and 3 used leave 7.
     */
    private int couponTotal;
    private int useNum;
    private int dayNum;// 页面显示优惠券剩余天数。后台返回剩余天数

    public int getDayNum() {
        return dayNum;
    }

    public long getCouponStuId() {
        return couponStuId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public long getCouponSeniorId() {
        return couponSeniorId;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public int getUseNum() {
        return useNum;
    }
}
