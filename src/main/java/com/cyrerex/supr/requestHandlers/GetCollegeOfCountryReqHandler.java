/*
 * Fetches one page of a country's schools by an uncached GET and parses the reply as
 * SchoolInfoList for onSuccess. The caller sets countryId and the paging fields before the
 * parameters are built, and getPageNo returns the page that was set.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SchoolInfoList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * Lists the schools of one country. validcode, userId, countryId, pageNo and pageSize are sent as
 * GET parameters.
 */
public abstract class GetCollegeOfCountryReqHandler<T> extends AbstractReqHandler {

	private static final String URL ="/school/list"; 
	/**
	 * Without setters, a request sends pageNo 0, pageSize 1000 and countryId 0.
	 */
	int pageNo ;
	int pageSize = 1000;
	long countryId;
	
	public GetCollegeOfCountryReqHandler() {
		super.init();
	}

	public void setCountryId(long countryId ) {
		this.countryId = countryId;
	}
	
	public void setPageSize(int pageSize ) {
		this.pageSize = pageSize;
	}
	
	public void setPageNo(int pageNo ) {
		this.pageNo=pageNo;
	}
	
	public int getPageNo(  ) {
		return pageNo;
	}
	
	@Override
	protected void success(String res) {
		if ( res != null ) {
			T response = (T) GsonTool.fromJson(res, SchoolInfoList.class);
			onSuccess( response );
		} else {
			// A null reply calls abortRequest, and no callback runs.
			abortRequest();
		}
		
	}
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure( errorNo );
	}
	
	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// validcode is added before the user check, so it stays in params even when the request is
		// aborted.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			// The user id is read again from ReqHandlerHelper rather than taken from the local
			// variable.
			params.put("userId", ReqHandlerHelper.getUserId()+"");
			params.put("countryId", countryId+"");
			params.put("pageNo", pageNo+"");
			params.put("pageSize", pageSize+"");
		} else {
			// Without a user id, abortRequest is called and params hold only validcode.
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
		return URL;
	}
	
	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}
	
	protected abstract void onSuccess(T res);
	protected abstract void onFailure(int errorno);
	
}
