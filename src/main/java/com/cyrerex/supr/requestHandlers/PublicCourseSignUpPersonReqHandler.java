/*
 * Fetches sign-up entries for a public course with a GET, sending the lastCreateDate and
 * conversationId set by the caller. The reply is parsed as SignUpPersonInfoList and passed to
 * onSuccess; errors forward only their number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SignUpPersonInfoList;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 公开课获取最新报名信息
 */
public abstract class PublicCourseSignUpPersonReqHandler<T> extends AbstractReqHandler {
    private final String URL;

    /**
     * Both values are sent as decimal text and default to 0 when their setters are not called.
     */
    private long lastCreateDate;
    private long conversationId;

    public PublicCourseSignUpPersonReqHandler() {
        // A final instance field must be assigned in the constructor; it is set before
        // super.init() so any call to buildUrl during init already sees it.
        URL = "/conversation/publicClassApplyList";
        super.init();
    }

    public void setLastCreateDate(long lastCreateDate) {
        this.lastCreateDate = lastCreateDate;
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            T response = (T) GsonTool.fromJson(res, SignUpPersonInfoList.class);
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
        // The logged-in id is only checked here; without it abortRequest is called and the params
        // stay empty.
        if (userId != null) {
            params.put("lastCreateDate", lastCreateDate + "");
            params.put("conversationId", conversationId + "");
            params.put("userId", "-1");
        } else {
            abortRequest();
        }

        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setUseCache(false);
        return httpConfig;
    }

    @Override
    protected String buildUrl() {
        return URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.GET;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }


    protected abstract void onFailure(int errorNo);

    protected abstract void onSuccess(T response);
}
