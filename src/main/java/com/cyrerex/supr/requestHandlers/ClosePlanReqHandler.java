/*
 * Closes a plan of one of two kinds, chosen by the type string given to the constructor. Type "1"
 * sends the school choice id, closeAuses and the cached student id to /schoolChoice/closeAuses.
 * Type "2" sends langaugeChoiceId and closeReason to /languageChoice/close. In both cases the body
 * is one form field, reqJson, holding Gson JSON sent by POST, and the reply is parsed as BaseModel
 * and cast to T. Setters should be called before the request is built, since buildParams reads the
 * fields then; any field not set goes out as 0.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CloseLanguageJson;
import com.cyrerex.supr.pojo.ClosePlanJson;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 放弃学习计划
 *
 * @param <T>
 */
public abstract class ClosePlanReqHandler<T> extends AbstractReqHandler {
    /*** Api接口 **/
    private static final String URL1 = "/schoolChoice/closeAuses";
    private static final String URL2 = "/languageChoice/close";

    /**
     * Used only when type is "1".
     */
    private long schoolChoiceId;
    private int closeAuses;
    /**
     * Used only when type is "2"; the spelling matches the setter and the JSON class.
     */
    private long langaugeChoiceId;
    private int closeReason;
    /*** 1表示规划 2表示语言 **/
    private String type;

    public void setLangaugeChoiceId(long langaugeChoiceId) {
        this.langaugeChoiceId = langaugeChoiceId;
    }

    public void setCloseReason(int closeReason) {
        this.closeReason = closeReason;
    }

    /**
     * The type is fixed at construction and decides the URL and the JSON shape for the handler's
     * lifetime.
     */
    public ClosePlanReqHandler(String type) {
        super.init();
        this.type = type;
    }

    public void setSchoolChoiceId(long schoolChoiceId) {
        this.schoolChoiceId = schoolChoiceId;
    }

    public void setCloseAuses(int closeAuses) {
        this.closeAuses = closeAuses;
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
        if (userId != null) {
            // The constant is put first in equals, so a null type matches neither branch and sends
            // no reqJson instead of throwing.
            if ("1".equals(type)) {
                ClosePlanJson json = new ClosePlanJson();
                json.setCloseAuses(closeAuses);
                json.setSchoolChoiceId(schoolChoiceId);
                // Long.parseLong throws NumberFormatException if the cached student id is null or
                // not a number.
                json.setStudentId(Long.parseLong(CacheData.getInstance().getStudentId()));
                params.put("reqJson", GsonTool.toJson(json));
            } else if ("2".equals(type)) {
                CloseLanguageJson json = new CloseLanguageJson();
                json.setLangaugeChoiceId(langaugeChoiceId);
                json.setCloseReason(closeReason);
                params.put("reqJson", GsonTool.toJson(json));
            }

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
        // A type other than "1" or "2" gets neither endpoint path.
        return "1".equals(type) ? URL1 : "2".equals(type) ? URL2 : "";
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // Every branch yields POST, so the method is POST for any type.
        return "1".equals(type) ? REQ_TYPE.POST : "2".equals(type) ? REQ_TYPE.POST : REQ_TYPE.POST;
    }

}
