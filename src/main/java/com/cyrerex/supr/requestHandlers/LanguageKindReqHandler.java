/*
 * Fetches the base language list with a parameterless, uncached GET to a fixed path. The JSON
 * reply is parsed into LanguageKindGetData and passed to onSuccess. Failures hand only the error
 * number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.LanguageKindGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class LanguageKindReqHandler<T> extends AbstractReqHandler {

    
	private static final String URL="/languageChoice/getBaseLanguageList";
	

	public LanguageKindReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// A null body aborts the request instead of calling onSuccess, so subclasses never get a
		// parse of an absent reply.
		if(res!=null){
               T response = (T) GsonTool.fromJson(res, LanguageKindGetData.class);
               onSuccess(response);
		}else{
			abortRequest();
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		// No fields are added, so the request carries no parameters.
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



	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

}
