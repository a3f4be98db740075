/*
 * Carries a long lanTestId and a tradeNum string on top of BaseModel; because tradeNum is kept as
 * text, leading zeros and letters stay unchanged.
 */
package com.cyrerex.supr.pojo;

public class FinishOralTextReqGetData extends BaseModel {
    private long lanTestId;
    private String tradeNum;

    public long getLanTestId() {
        return lanTestId;
    }

    public void setLanTestId(long lanTestId) {
        this.lanTestId = lanTestId;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }
}
