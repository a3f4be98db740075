/*
 * Signs the user up for a public course and starts payment with one POST whose endpoint and reply
 * type both follow urlType. "0" selects applyPublicClass with an AlipayPojo reply, and "1" selects
 * the WeChat path with a WeixinKey reply. buildParams packs course time, fee, coupon, balance
 * option and pay type with the user id into JSON under reqJson. The parsed reply goes to
 * onSuccess, and errors give only their number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.CourseJson;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

/**
 * 公开课0 支付宝  1 微信
 */
public abstract class PublicCourseSignUpReqHandler<T> extends AbstractReqHandler {
    private final static String NetUrl1 = "/appointment/applyPublicClass";
    private final static String NetUrl2 = "/appointment/applyPublicClassByWechat";

    public PublicCourseSignUpReqHandler() {
        super.init();
    }

    private long  couponId ; // 优惠券ID
    private boolean useBalance; // 是否使用余额支付
    private int payType;
    private double totalFee;
    /**
     * Selects both the endpoint in buildUrl and the reply class in success, so it must be set
     * before the request is sent.
     */
    private String urlType;
    private String startTime;
    private String endTime;
    private long startGmtTime;
    private long endGmtTime;
    private String date;
    /**
     * Has no setter call by default, so it is sent as 0 unless setConversationId is called.
     */
    private long conversationId;

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setUseBalance(boolean useBalance) {
        this.useBalance = useBalance;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartGmtTime(long startGmtTime) {
        this.startGmtTime = startGmtTime;
    }

    public void setEndGmtTime(long endGmtTime) {
        this.endGmtTime = endGmtTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            T response = null;
            // Written as "0".equals(urlType), so a null urlType does not throw here.
            if("0".equals(urlType)){
                response = (T) GsonTool.fromJson(res, AlipayPojo.class);
            }else if("1".equals(urlType)){
                response = (T) GsonTool.fromJson(res, WeixinKey.class);
            }else{
                abortRequest();
            }

            onSuccess(response);
        } else {
            abortRequest();
        }
    }

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();

        String userId = ReqHandlerHelper.getUserId();
        if (userId != null) {
            CourseJson coursesInfo = new CourseJson();
            coursesInfo.setPayType(payType);
            coursesInfo.setConversationId(conversationId);
            // The user id must be numeric text, since Long.parseLong throws NumberFormatException
            // otherwise.
            coursesInfo.setUserId(Long.parseLong(ReqHandlerHelper.getUserId()));
            coursesInfo.setStartGmtTime(startGmtTime);
            coursesInfo.setEndGmtTime(endGmtTime);
            coursesInfo.setStartTime(startTime);
            coursesInfo.setEndTime(endTime);
            coursesInfo.setDate(date);
            coursesInfo.setTotalFee(totalFee);
            coursesInfo.setCouponId(couponId);
            coursesInfo.setUseBalance(useBalance);
            // Serialised with a new Gson rather than GsonTool, so Gson defaults apply; for example
            // null fields such as an unset date are left out of the JSON.
            params.put("reqJson", new Gson().toJson(coursesInfo));
        }
        else {
            abortRequest();
        }

        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig
                .setUseCache(false);
        return httpConfig;
    }

    @Override
    protected String buildUrl() {
        // Only "0" picks applyPublicClass; "1", null or any other value gives
        // applyPublicClassByWechat.
        return ("0".equals(urlType))?NetUrl1:NetUrl2;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.POST;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    protected abstract void onFailure(int status);

    protected abstract void onSuccess(T signUpBeanObj);
}
