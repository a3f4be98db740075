/*
 * Books an appointment by POSTing every value set through the setters as one JSON object.
 * buildParams copies the fields and the user id into a CourseJson, serializes it with Gson and
 * sends it under "reqJson". The JSON reply is parsed into LeftMoneyPayGetData for onSuccess. All
 * setters, including setConversationId at the end of the class, must run before request, since the
 * fields are read only when params are built.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.CourseJson;
import com.cyrerex.supr.pojo.LeftMoneyPayGetData;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

public abstract class LeftMoneyPayReqHandler<T> extends AbstractReqHandler {
    /**
     * Numeric fields left unset are sent as 0 or 0.0; unset strings are left out, because default
     * Gson skips null fields.
     */
    long conversationId;
    double totalFee;
    String startTime;
    String endTime;
    long startGmtTime;
    long endGmtTime;
    String date;
    long couponId;

    private final static String LEFT_MONEY_PAY_URL = "/appointment/appoint";

    public LeftMoneyPayReqHandler() {
        super.init();
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }
    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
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
        	T response = (T) GsonTool.fromJson(res, LeftMoneyPayGetData.class);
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
	        	CourseJson json = new CourseJson();
	    		// The user id must be numeric text, or Long.parseLong throws NumberFormatException
	    		// before anything is sent.
	    		json.setUserId(Long.parseLong(userId));
	    		json.setConversationId(conversationId);
	    		json.setTotalFee(totalFee);
	    		json.setStartTime(startTime);
	    		json.setEndTime(endTime);
	    		json.setStartGmtTime(startGmtTime);
	    		json.setEndGmtTime(endGmtTime);
	    		json.setDate(date);
	    		json.setCouponId(couponId);
	    		// A new Gson with default settings is used here rather than GsonTool.
	    		Gson gson = new Gson();
	    		String appointmentJson = gson.toJson(json);
	    		params.put("reqJson", appointmentJson);
        } else {
            // Without a user id the request is aborted and an empty parameter set is returned.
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
        return LEFT_MONEY_PAY_URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.POST;
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(int errorNo);

	public void setConversationId(long conversationId) {
		this.conversationId=conversationId;
		
	}
}
