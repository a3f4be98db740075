/*
 * Closes a conversation, which the class note calls a public course, with a GET to
 * /conversation/closeConversation carrying the current user id and the conversation id as
 * parameters. The reply is parsed as BaseModel and cast to T for onSuccess. Failures pass only the
 * error number to onFailure. setConversationId should be called before the request is built.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 关闭公开课
 *
 * @param <T>
 */
public abstract class ClosePublicCourseReqHandler<T> extends AbstractReqHandler {
    /*** Api接口 **/
    private static final String CLOSE_PUBLIC_COURSE_URL = "/conversation/closeConversation";

    /**
     * Left at 0 if never set, and 0 is then sent.
     */
    private long conversationId;


    public ClosePublicCourseReqHandler() {
        super.init();
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            T response = (T) GsonTool.fromJson(res, BaseModel.class);
            onSuccess(response);
        } else {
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
        HttpParams params = new HttpParams();
        String userId = ReqHandlerHelper.getUserId();
        // With no logged-in user id, the request is aborted and no parameters are added.
        if (userId != null) {
            params.put("userId", userId);
            // The long is sent as its decimal text, so 1234 becomes "1234".
            params.put("conversationId", new StringBuilder(String.valueOf(conversationId)).toString());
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
        return CLOSE_PUBLIC_COURSE_URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.GET;
    }

}
