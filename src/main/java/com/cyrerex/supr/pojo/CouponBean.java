/*
 * Holds one coupon's type, activation and use flags, expiration date, couponStuId, amount, and
 * coupon and agent names. couponStuId is the only field with a setter, so it is the one value
 * callers can change after the object is built.
 */
package com.cyrerex.supr.pojo;

public class CouponBean extends BaseModel {

    private int couponType, isActivation, isUse;
    private long expirationDate, couponStuId;
    /**
     * This is a double, so amounts are binary fractions: adding 0.1 and 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    private double couponMoney;
    private String couponName, agentName;

    public String getCouponName() {
        return couponName;
    }

    public String getAgentName() {
        return agentName;
    }

    public int getIsActivation() {
        return isActivation;
    }

    public void setCouponStuId(long couponStuId) {
        this.couponStuId = couponStuId;
    }

    public long getCouponStuId() {
        return couponStuId;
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

    public int getIsUse() {
        return isUse;
    }

}
