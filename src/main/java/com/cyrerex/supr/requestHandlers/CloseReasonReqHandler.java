/*
 * Fetches the reasons for giving up a study plan with a GET to /schoolChoice/getCloseAuses that
 * sends no parameters, with caching off. The reply is parsed into CloseReasonGetData, whose datas
 * list holds the reasons, and cast unchecked to T, so subclasses should declare T as that class.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 获取放弃学习计划的原因
 *
 * @param <T>
 */
public abstract class CloseReasonReqHandler<T> extends AbstractReqHandler {
    /*** Api接口 **/
    private static final String URL = "/schoolChoice/getCloseAuses";

    public CloseReasonReqHandler() {
        super.init();
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            T response = (T) GsonTool.fromJson(res, CloseReasonGetData.class);
            onSuccess(response);
        } else {
            // A null reply is not passed to onSuccess; the request is aborted instead.
            abortRequest();
        }
    }

    protected abstract void onSuccess(T response);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        // No user id or other value is needed, so the params stay empty.
        HttpParams params = new HttpParams();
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

}
