/*
 * Tells the server where uploaded images now live, for one of four targets chosen by the string
 * passed to setmReqType. That same string picks the endpoint in buildUrl and the id source in
 * buildParams. For topic and identity-upgrade images the id comes from setParamId, and for student
 * or senior avatars it is the current user's id. The id and the URL list are packed into
 * NotifyUrlSendData, sent as JSON under "params", and the reply is parsed as BaseModel.
 */
package com.cyrerex.supr.requestHandlers;

import android.util.Log;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.NotifyUrlSendData;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

import java.util.List;

/**
 * 通知后台头像上传成功的地址
 *
 */

public abstract class NotifyHeadUrlReqHandler<T> extends AbstractReqHandler{
    /**
     * These four endpoints also serve as the accepted values of mReqType.
     */
    public static final String NOTIFY_HEAD_URL_FOR_STU = "/user/updateStuHeaderNew";
    public static final String NOTIFY_HEAD_URL_FOR_SEN = "/senior/updateHeaderNew";
    public static final String NOTIFY_HEAD_URL_FOR_NEW_TOPIC = "/conversation/updateAppCvstImgNew";
    public static final String NOTIFY_HEAD_URL_FOR_UPGRADE_IDENTITY = "/senior/addUpApplyImgNew";

    public static final String TAG = "NotifyHeadUrlReqHandler";

    private String mReqType;

    /**
     * Used only for the topic and identity-upgrade targets; the avatar targets ignore it.
     */
    private long paramId;

    public void setParamId(long paramId) {
        this.paramId = paramId;
    }

    /**
     * Passed to the payload as the same list object, without filtering.
     */
    private List<String> mHeadUrlList;

    public NotifyHeadUrlReqHandler() {
        super.init();
    }

    public void setmHeadUrlList(List<String> mHeadUrlList) {
        this.mHeadUrlList = mHeadUrlList;
    }

    public List<String> getmHeadUrlList() {
        return mHeadUrlList;
    }

    public void setmReqType(String mReqType) {
        this.mReqType = mReqType;
    }
    @Override
    protected void success(String responseString) {
        if (null == responseString)
            super.abortRequest();
        else {
            // Every target replies with the same BaseModel shape.
            BaseModel cast = GsonTool.fromJson(responseString, BaseModel.class);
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
        // A null user id aborts before any payload is built.
        String userId = ReqHandlerHelper.getUserId();
        if (null != userId) {
            NotifyUrlSendData data = new NotifyUrlSendData();

            // Topic and upgrade images belong to another record, so the caller supplies that
            // record's id.
            if(NOTIFY_HEAD_URL_FOR_NEW_TOPIC.equals(mReqType) || NOTIFY_HEAD_URL_FOR_UPGRADE_IDENTITY.equals(mReqType)){
                data.setParamId(paramId);
            }else if(NOTIFY_HEAD_URL_FOR_SEN.equals(mReqType) || NOTIFY_HEAD_URL_FOR_STU.equals(mReqType)){
                // Avatar updates target the logged-in user, whose id must parse as a long.
                data.setParamId(Long.parseLong(ReqHandlerHelper.getUserId()));
            }else{
                Log.e(TAG, "请求类型异常");
                // After this abort the code still sets the URL list and puts the JSON, with
                // paramId left at 0.
                super.abortRequest();
            }
            data.setUrlList(mHeadUrlList);

            Gson gson = new Gson();
            String json = gson.toJson(data);

            // The whole payload travels as one form value.
            params.put("params", json);
        } else {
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

    /**
     * An unknown type only logs here and returns null; the abort for it happens in buildParams.
     */
    @Override
    protected String buildUrl() {
        String url = null;
        if (NOTIFY_HEAD_URL_FOR_STU.equals(mReqType)){
            url = NOTIFY_HEAD_URL_FOR_STU;
        }else if(NOTIFY_HEAD_URL_FOR_SEN.equals(mReqType)){
            url = NOTIFY_HEAD_URL_FOR_SEN;
        }else if(NOTIFY_HEAD_URL_FOR_NEW_TOPIC.equals(mReqType)){
            url = NOTIFY_HEAD_URL_FOR_NEW_TOPIC;
        }else if(NOTIFY_HEAD_URL_FOR_UPGRADE_IDENTITY.equals(mReqType)){
            url = NOTIFY_HEAD_URL_FOR_UPGRADE_IDENTITY;
        }else{
            Log.e(TAG, "请求类型异常");
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // All four targets are posted.
        return REQ_TYPE.POST;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int errorNo);
}
