/*
 * Loads one page of conversations under a single topic through a GET call with three paging
 * fields, and passes the parsed RecomTopicListInfo to onSuccess. No user check is made, so the
 * call is built from the setter values alone.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.RecomTopicListInfo;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 单个课程下的问题详情
 *
 */

public abstract class OneClassDetailReqHandler<T> extends AbstractReqHandler{
    /**
     * An instance field rather than static, but it holds the same constant for every handler.
     */
    private final String URL = "/special/getConversationByTopicId";

    private long topicId;
    private int lastSortNum;    //最后一个话题的排序号
    /**
     * Stays 0 if never set and is then sent as "0", as topicId and lastSortNum are.
     */
    private int pageSize;

    public OneClassDetailReqHandler() {
        super.init();
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setLastSortNum(int lastSortNum) {
        this.lastSortNum = lastSortNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void success(String responseString) {
        if (null == responseString)
            super.abortRequest();
        else {
            // A null response aborts, and neither callback runs.
            RecomTopicListInfo cast = (RecomTopicListInfo) GsonTool.fromJson(responseString, RecomTopicListInfo.class);
            onSuccess((T) cast);
        }
    }

    @Override
    protected void failure(Throwable error, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();

        // All three values go out as decimal strings; for example, topic 5, sort 20 and page size
        // 10 give topicId=5, lastSortNum=20 and pageSize=10.
        params.put("topicId",topicId + "");
        params.put("lastSortNum", lastSortNum + "");
        params.put("pageSize",pageSize + "");

        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig config = new HttpConfig();
        config.setUseCache(false);//不使用缓存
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
