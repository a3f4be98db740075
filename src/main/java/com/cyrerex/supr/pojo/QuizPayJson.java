/*
 * Collects the inputs of a question payment: pay type, question id, total fee, whether to use the
 * balance, and a coupon id, each with a getter and setter. It does not extend BaseModel and does
 * no validation, so any combination, such as a coupon used together with the balance, is kept
 * exactly as set.
 */
package com.cyrerex.supr.pojo;

public class QuizPayJson {
    private int payType;
    private long questionId;
    private double totalFee;
    private boolean useBalance;
    /**
     * couponId is a long that defaults to 0, so leaving it unset and setting it to 0 give the same
     * object.
     */
    private long couponId;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public boolean isUseBalance() {
        return useBalance;
    }

    public void setUseBalance(boolean useBalance) {
        this.useBalance = useBalance;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }
}
