/*
 * Creates a new discussion topic or updates an existing one, depending on which URL constant was
 * passed to setmReqType. buildUrl uses that string to pick the endpoint, and buildParams uses it
 * to decide whether the conversation id goes into the payload. Every other setter fills a field
 * that buildParams copies into a NewTopicSendData. That object is serialized with Gson into one
 * "params" value and posted. The response is parsed as UpYun and handed to onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import android.util.Log;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.NewTopicSendData;
import com.cyrerex.supr.pojo.SubmitTopicTime;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发起新话题的RequestHandler
 *
 */

public abstract class NewTopicReqHandler<T> extends AbstractReqHandler{

    /**
     * Both constants double as request-kind markers: setmReqType must receive one of them,
     * compared with equals.
     */
    public static final String NEW_TOPIC_URL = "/conversation/add";
    public static final String MODIFY_TOPIC_URL = "/conversation/update";

    private String title;
    /**
     * Must equal NEW_TOPIC_URL or MODIFY_TOPIC_URL. Any other value, null included, makes buildUrl
     * abort.
     */
    private String mReqType;
    /**
     * Sent only when mReqType is MODIFY_TOPIC_URL.
     */
    private long conversationId;
    private long countryId;
    private String introducation;
    private long college;
    private long major;
    private long degree;
    private int type;
    private double remuneration;
    private long directionId;
    /**
     * Starts as an empty list; setTimes replaces the list itself rather than copying into it.
     */
    private List<SubmitTopicTime> times = new ArrayList<SubmitTopicTime>();

    public NewTopicReqHandler() {
        super.init();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setmReqType(String mReqType) {
        this.mReqType = mReqType;
    }

    public void setIntroducation(String introducation) {
        this.introducation = introducation;
    }

    public void setCollege(long college) {
        this.college = college;
    }

    public void setMajor(long major) {
        this.major = major;
    }

    public void setDegree(long degree) {
        this.degree = degree;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemuneration(double remuneration) {
        this.remuneration = remuneration;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setDirectionId(long directionId) {
        this.directionId = directionId;
    }

    public void setTimes(List<SubmitTopicTime> times) {
        this.times = times;
    }

    @Override
    protected void success(String responseString) {
        if (null == responseString)
            super.abortRequest();
        else {
            // Update and create responses are both parsed as UpYun before the unchecked cast to T.
            UpYun cast = GsonTool.fromJson(responseString, UpYun.class);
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
        // The user id must be numeric: Long.parseLong below throws NumberFormatException
        // otherwise, and that exception is not caught here.
        String userId = ReqHandlerHelper.getUserId();
        if (null != userId) {
            NewTopicSendData data = new NewTopicSendData();
            data.setUserId(Long.parseLong(userId));
            data.setTitle(title);
            data.setIntroducation(introducation);
            data.setCollege(college);
            data.setMajor(major);
            data.setDegree(degree);
            data.setCtype(type);
            // The field named type in this class becomes ctype in the payload.
            data.setRemuneration(remuneration);
            data.setCountryId(countryId);
            data.setDirectionId(directionId);
            data.setTimes(times);

            // A new topic leaves the conversation id unset, so only an update carries which
            // conversation to change.
            if(MODIFY_TOPIC_URL.equals(mReqType)){
                data.setConversationId(conversationId);
            } else if(NEW_TOPIC_URL.equals(mReqType)){

            }

            Gson gson = new Gson();
            String json = gson.toJson(data);
            try {
                URLEncoder.encode(json, "UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }
            // The whole topic is sent as a single form value whose content is the Gson JSON
            // string.
            params.put("params", json);
            Log.e("xu", json);
        } else {
            // With no logged-in user nothing is added, and the request is aborted.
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
        // The URL is taken straight from mReqType once it matches a constant. A mismatch aborts
        // the request and returns null.
        String url = null;
        if(NEW_TOPIC_URL.equals(mReqType)){
            url = NEW_TOPIC_URL;
        }else if(MODIFY_TOPIC_URL.equals(mReqType)){
            url = MODIFY_TOPIC_URL;
        }else{
            super.abortRequest();
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // Both create and update are posted.
        return REQ_TYPE.POST;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int errorNo);
}
