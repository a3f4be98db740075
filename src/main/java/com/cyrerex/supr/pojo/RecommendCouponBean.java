/*
 * Read-only pair of a double amount, held in a field named moneny, and an int successNum.
 */
package com.cyrerex.supr.pojo;

/**
 * 推荐可得优惠券
 * 
 */
public class RecommendCouponBean extends BaseModel {
    private double moneny;
    private int successNum;

    public double getMoneny() {
        return moneny;
    }

    public int getSuccessNum() {
        return successNum;
    }
}
