/*
 * Fetches what the current user follows from one of two paths chosen by the type string: "1" uses
 * /schoolChoice/myConcern with schoolChoiceId, and "2" uses /languageChoice/myConcern with
 * languageChoiceId. The constructor sets the type and setType can change it. Both buildUrl and
 * buildParams read the type, so they agree unless it changes between their calls. Either reply is
 * parsed as IFollowSeniorGetData.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.IFollowSeniorGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class IFollowSeniorReqHandler<T> extends AbstractReqHandler {
	private long languageChoiceId;
	private String type;
	private long schoolChoiceId;
	private static final String URL1 = "/schoolChoice/myConcern";
	private static final String URL2 = "/languageChoice/myConcern";

	
	
	public void setSchoolChoiceId(long schoolChoiceId) {
		this.schoolChoiceId = schoolChoiceId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}
	
	public IFollowSeniorReqHandler(String type) {
		super.init();
		this.type = type;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res,
					IFollowSeniorGetData.class);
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
		String userId = ReqHandlerHelper.getUserId() ;
		if (userId != null) {
			params.put("userId", ReqHandlerHelper.getUserId()+"");
			// Any other type sends only userId. For example, type "3" yields userId alone and an
			// empty path from buildUrl.
			if("1".equals(type)){
				params.put("schoolChoiceId", schoolChoiceId+"");
			}else if("2".equals(type)){
				params.put("languageChoiceId", languageChoiceId+"");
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
		// Starting at an empty string means a type other than "1" or "2" returns "" rather than
		// null.
		String str = "";
		if("1".equals(type)){
			str = URL1;
		}else if("2".equals(type)){
			str = URL2;
		}
		return str;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}
	
	protected abstract void onSuccess(T response);
	protected abstract void onFailure(int errorNo);

}
