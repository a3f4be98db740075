/*
 * Posts a conversation id and a list of chosen time items to the server and hands back the parsed
 * reply, which the class note says lists the times the user already has taken. Callers set the
 * list and the id before the request is built, because buildParams reads both fields at that
 * point. The subclass supplies onSuccess and onFailure. The reply is parsed as
 * CheckTopicTimeIsAppointedResultData and cast unchecked to T, so T should match that class.
 */
package com.cyrerex.supr.requestHandlers;

import android.util.Log;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedData;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedItem;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedResultData;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

import java.util.List;

/**
 * 选择时间前，根据班级id，选择的时间，返回该时区内，若要参加班级，用户已被占用的时间
 *
 * @param <T>
 */
public abstract class CheckTopicTimeIsAppointedReqHandler<T> extends AbstractReqHandler {
    /*** Api接口 **/
    private static final String CHECK_TOPIC_TIME_IS_APPOINTED_URL = "/conversation/inUserTime";

    /**
     * Serialized as the conversation times of the request body; stays null unless setTimeList is
     * called.
     */
    private List<CheckTopicTimeIsAppointedItem> timeList;
    /**
     * Stays 0 if setConversationId is never called, and 0 is then sent.
     */
    private long conversationId;

    public void setTimeList(List<CheckTopicTimeIsAppointedItem> timeList) {
        this.timeList = timeList;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public CheckTopicTimeIsAppointedReqHandler() {
        super.init();
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            // The cast is unchecked, so a subclass declaring another T fails with
            // ClassCastException inside its own onSuccess rather than here.
            T response = (T) GsonTool.fromJson(res, CheckTopicTimeIsAppointedResultData.class);
            onSuccess(response);
        } else {
            abortRequest();
        }
    }

    protected abstract void onSuccess(T response);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        // Only the error number reaches the subclass; the throwable and message are dropped.
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        String userId = ReqHandlerHelper.getUserId();
        // With no user id the request is aborted, and the empty params are still returned.
        if (userId != null) {
            CheckTopicTimeIsAppointedData data = new CheckTopicTimeIsAppointedData();
            data.setConversationTimes(timeList);
            data.setConversationId(conversationId);
            // The whole body goes out as one form field named "params" whose value is the Gson
            // JSON of the data object.
            String s = new Gson().toJson(data);
            params.put("params", s);
            Log.e("eee", s);
        } else {
            abortRequest();
        }
        return params;
    }


    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        // Caching is off, so every check asks the server again.
        httpConfig.setUseCache(false);
        return httpConfig;
    }

    @Override
    protected String buildUrl() {
        return CHECK_TOPIC_TIME_IS_APPOINTED_URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.POST;
    }

}
