/*
 * Read-only coupon record of an agent name, an int coupon type, a double money amount and a long
 * expiration value; no method in the class assigns these fields, so they hold the defaults null, 0
 * and 0.0 until set by other means.
 */
package com.cyrerex.supr.pojo;

public class AgentCoupon {
    private String agentName;
    private int couponType;
    private double couponMoney;
    private long expirationDate;



    public String getAgentName() {
        return agentName;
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
}
