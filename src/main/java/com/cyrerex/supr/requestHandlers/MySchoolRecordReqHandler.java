/*
 * Fetches the current student's school-choice records in one GET call and passes the parsed
 * MySchoolRecordGetData to the subclass's onSuccess. buildParams sends the student id together
 * with the two caller-set fields, and it aborts when no user id is available.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.MySchoolRecordGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 我的学校单据
 *
 */

public abstract class MySchoolRecordReqHandler<T> extends AbstractReqHandler{
    private static final String URL = "/schoolChoice/myRecord";

    /**
     * Sent as given; it is 0 when setLastSubmitTime was never called.
     */
    private long lastSubmitTime;

    /**
     * Defaults to 0, so the request sends fromShare=0 unless the caller changes it.
     */
    private int fromShare = 0;

    public MySchoolRecordReqHandler() {
        super.init();
    }

    public void setLastSubmitTime(long lastSubmitTime) {
        this.lastSubmitTime = lastSubmitTime;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }


    @Override
    protected void success(String responseString) {
        // A null response aborts the request without calling either callback.
        if (null == responseString)
            super.abortRequest();
        else { MySchoolRecordGetData cast = GsonTool.fromJson(responseString, MySchoolRecordGetData.class);
            onSuccess((T)cast);
        }
    }

    @Override
    protected void failure(Throwable error, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {

        HttpParams params = new HttpParams();
        // The user id is only checked for null. The value actually sent is the student id held in
        // CacheData.
        String userId = ReqHandlerHelper.getUserId();

        if (null != userId) {
			params.put("studentId", CacheData.getInstance().getStudentId());
            params.put("lastSubmitTime", lastSubmitTime + "");
            params.put("fromShare", fromShare + "");
        } else {
            // With no user id the request is aborted, and the returned parameters are empty.
            super.abortRequest();
        }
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
        return REQ_TYPE.GET;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int errorNo);
}
