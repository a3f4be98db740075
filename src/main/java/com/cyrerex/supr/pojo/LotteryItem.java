/*
 * One lottery prize entry. It has an id and a type code alongside both a double coupon amount and
 * an int point amount, plus an int probability and an image URL, all with getters only.
 */
package com.cyrerex.supr.pojo;

public class LotteryItem {

    private long signinId;
    private int couponOrPointType;
    private double couponMoney;
    private int pointMoney;
    private int probability;
    private String imageUrl;


    public long getSigninId() {
        return signinId;
    }

    public int getCouponOrPointType() {
        return couponOrPointType;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public int getPointMoney() {
        return pointMoney;
    }

    public int getProbability() {
        return probability;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
