/*
 * Fetches one of two language-choice lists, chosen by the string type given to the constructor.
 * The call is a GET with no parameters and caching off, and either reply is parsed into
 * LanguageLevelGetData before it is handed to onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.LanguageLevelGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class CurLanguageLevelReqHandler<T> extends
		AbstractReqHandler
{
	private String type;
	private static final String URL1 = "/languageChoice/getLanguageScoreList";
	private static final String URL2 = "/languageChoice/getTestTimeList";
	
	public CurLanguageLevelReqHandler(String type)
	{
		super.init();
		this.type=type;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

	@Override
	protected void success(String res)
	{
		if (res != null)
		{
			// Both paths share one bean class, so T must be LanguageLevelGetData or a supertype of
			// it.
			T response = (T) GsonTool.fromJson(res, LanguageLevelGetData.class);
			onSuccess(response);
		} else
			abortRequest();
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg)
	{
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams()
	{
		HttpParams params = new HttpParams();
		
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig()
	{
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl()
	{
		// Only "1" and "2" map to a path; any other value, including null, returns an empty
		// string.
		if("1".equals(type))
		{
			return URL1;
		}else if("2".equals(type))
		{
			return URL2;
		}
		return "";
	}

	@Override
	protected REQ_TYPE buildReqType()
	{
		return REQ_TYPE.GET;
	}
}
