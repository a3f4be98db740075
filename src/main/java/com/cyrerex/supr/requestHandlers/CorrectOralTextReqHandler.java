/*
 * Submits user-written correction text for a correction id by POST to /languageCorrect/submit. The
 * content is URL-encoded as UTF-8, wrapped with the id in CorrectOralTextJson and sent as Gson
 * JSON in the reqJson form field. The reply is parsed into BaseModel and cast to T. Both setters
 * should run before the request is built.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CorrectOralTextJson;
import com.cyrerex.supr.utils.GsonTool;

import java.net.URLEncoder;

/**
 * 用户填写纠正的文本
 *
 * @param <T>
 */
public abstract class CorrectOralTextReqHandler<T> extends AbstractReqHandler {
	/*** Api接口 **/
	private static final String URL = "/languageCorrect/submit";

	private long correctId;
	private String content;
	
	public CorrectOralTextReqHandler() {
		super.init();
	}

	public void setCorrectId(long correctId) {
		this.correctId = correctId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
		   T response = (T) GsonTool.fromJson(res,BaseModel.class);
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
		
		CorrectOralTextJson c=new CorrectOralTextJson();
		try {
			// URL encoding is applied before Gson, so "a b" is sent as "a+b" inside the JSON.
			c.setContent(URLEncoder.encode(content , "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			c.setContent("");
		}
		// The id is set after the content, whatever happened with the encoding.
		c.setCorrectId(correctId);
		
		params.put("reqJson", GsonTool.toJson(c));
		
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
		return REQ_TYPE.POST;
	}

}
