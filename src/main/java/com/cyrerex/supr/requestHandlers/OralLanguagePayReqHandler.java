/*
 * Requests payment details for a language mock-test order by sending the pay type and trade number
 * as GET parameters, and passes the parsed OralLanguagePayGetData to onSuccess. Both setters must
 * be called first, because buildParams sends whatever the two fields hold.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.OralLanguagePayGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 精英模考款支付
 */

public abstract class OralLanguagePayReqHandler<T> extends AbstractReqHandler{

    private static final String URL = "/languageTest/pay";

    /**
     * Sent as given under the payType key; this class does not check it.
     */
    private String payType;
    //测试订单ID
    private String tradeNum;

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType(){
        return payType;
    }

    public OralLanguagePayReqHandler() {
        super.init();
    }


    @Override
    protected void success(String responseString) {
        // Unlike the other handlers, this one has no null check, so a null response goes straight
        // to GsonTool.fromJson.
        OralLanguagePayGetData cast = (OralLanguagePayGetData) GsonTool.fromJson(responseString, OralLanguagePayGetData.class);
        onSuccess((T) cast);
    }

    @Override
    protected void failure(Throwable error, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {
        // No user id is read; the order is identified by tradeNum alone.
        HttpParams params = new HttpParams();
        params.put("payType", payType);
        params.put("tradeNum",tradeNum);
        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig config = new HttpConfig();
        config.setUseCache(false);
        return config;
    }

    @Override
    protected String buildUrl() {
        return URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // Caching is off and the method is GET, so each payment query goes to the server.
        return REQ_TYPE.GET;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int errorNo);
}
