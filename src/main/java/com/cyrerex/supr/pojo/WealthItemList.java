/*
 * Carries a summary with a balance string, a boxed applyAmount, a studyCurrency double, an
 * ifWithdrawal int flag and a list of WealthItem entries.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class WealthItemList extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * Held as a String, unlike the numeric studyCurrency, so it must be parsed before arithmetic.
     */
    private String balance;
    /**
     * Boxed Double that may be null, and unboxing it without a check throws NullPointerException.
     */
    private Double applyAmount;
    private double studyCurrency;
    private int ifWithdrawal;
    private List<WealthItem> datas;

    public Double getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(Double applyAmount) {
        this.applyAmount = applyAmount;
    }

    public int getIfWithdrawal() {
        return ifWithdrawal;
    }

    public void setIfWithdrawal(int ifWithdrawal) {
        this.ifWithdrawal = ifWithdrawal;
    }
    public double getStudyCurrency() {
        return studyCurrency;
    }

    public void setStudyCurrency(double studyCurrency) {
        this.studyCurrency = studyCurrency;
    }

    public List<WealthItem> getDatas() {
        return datas;
    }

    public void setDatas(List<WealthItem> datas) {
        this.datas = datas;
    }
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
