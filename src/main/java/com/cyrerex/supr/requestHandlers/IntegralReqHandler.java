/*
 * Issues GET requests for one of several lookups, chosen by the category set with setCategory: the
 * user's points, a paged message list, or country, province, state and city lists. The category
 * drives three parallel switches. buildUrl picks the path, buildParams adds the fields that
 * endpoint needs, and success picks the class the JSON reply is parsed into before handing it to
 * onSuccess. Callers must set the category, and the id the chosen lookup uses, before a request
 * goes out. pageNo is kept across calls so loadMore and refresh can move through the message list.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.CcityList;
import com.cyrerex.supr.pojo.CountryList;
import com.cyrerex.supr.pojo.FcityList;
import com.cyrerex.supr.pojo.IntegralInfo;
import com.cyrerex.supr.pojo.MineIntegralMessage;
import com.cyrerex.supr.pojo.ProvinceAbroadList;
import com.cyrerex.supr.pojo.ProvinceList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class IntegralReqHandler<T> extends AbstractReqHandler {

	/**
	 * Each constant selects one URL, one parameter set and one reply class in the switches below.
	 */
	public enum INTEGRAL_CATEGORY {
		GET_INTEGRAL, GET_MESSAGE, GET_COUNTRY,GET_PROVINCES,GET_STATES,GET_CCITY,GET_FCITY
	};
    
	private static final String REQUEST_POINT_URL="/user/point";
	private static final String REQUEST_MESSAGE_URL="/user/listMessage";
	private static final String REQUEST_COUNTRY_URL="/base/countrys";
	private static final String REQUEST_PROVINCES_URL="/base/provinces";
	private static final String REQUEST_STATES_URL="/base/states";
	private static final String REQUEST_CCITY_URL="/base/ccitys";
	private static final String REQUEST_FCITY_URL="/base/fcitys";
	
	/**
	 * Switching on this while it is null throws NullPointerException, so setCategory must run
	 * before request.
	 */
	private INTEGRAL_CATEGORY category;
	private long countryId;
	private long provinceId;
	private long stateId;
	/**
	 * Page number sent only with GET_MESSAGE; it starts at 1 and is changed only by loadMore and
	 * refresh.
	 */
	private long pageNo = 1;

	public IntegralReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// The cast to T is unchecked because of erasure, so if T does not match the class picked
		// for the category, the ClassCastException appears only where the subclass uses the
		// response.
		switch (category) {
		case GET_INTEGRAL:
			T response = (T) GsonTool.fromJson(res, IntegralInfo.class);
			onSuccess(response);
			break;
		case GET_MESSAGE:
			response = (T) GsonTool.fromJson(res, MineIntegralMessage.class);
			onSuccess(response);
			break;
		case GET_COUNTRY:
			response = (T) GsonTool.fromJson(res, CountryList.class);
			onSuccess(response);
			break;
		case GET_PROVINCES:
			response = (T) GsonTool.fromJson(res, ProvinceList.class);
			onSuccess(response);
			break;
		case GET_STATES:
			response = (T) GsonTool.fromJson(res, ProvinceAbroadList.class);
			onSuccess(response);
			break;
		case GET_CCITY:
			response = (T) GsonTool.fromJson(res, CcityList.class);
			onSuccess(response);
			break;
		case GET_FCITY:
			response = (T) GsonTool.fromJson(res, FcityList.class);
			onSuccess(response);
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// Every category sends validcode, fetched anew each time the params are built.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		switch (category) {
		case GET_INTEGRAL:
			String userId = ReqHandlerHelper.getUserId();
			if (userId != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
			} else {
				// Without a user id the request is aborted, though the params built so far are
				// still returned.
				abortRequest();
			}
			break;
		case GET_MESSAGE:
			userId = ReqHandlerHelper.getUserId();
			// pageNo is added before the user id check, so it is present even when the request is
			// then aborted.
			params.put("pageNo", pageNo + "");
			if (userId != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
			} else {
				abortRequest();
			}
			break;
		case GET_COUNTRY:
			
			break;
		case GET_PROVINCES:
                     
			break;
		case GET_STATES:
            // countryId is 0 if setCountryId was never called, so "0" is sent; provinceId and
            // stateId below behave the same way.
            params.put("countryId", countryId+"");
			break;
		case GET_CCITY:
			 params.put("provinceId", provinceId+"");
			break;
		case GET_FCITY:
			 params.put("stateId", stateId+"");
			break;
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
		String url = null;
		switch (category) {
		case GET_INTEGRAL:
			url = REQUEST_POINT_URL;
			break;
		case GET_MESSAGE:
			url = REQUEST_MESSAGE_URL;
			break;
		case GET_COUNTRY:
			url = REQUEST_COUNTRY_URL;
			break;
		case GET_PROVINCES:
			url = REQUEST_PROVINCES_URL;
			break;
		case GET_STATES:
			url = REQUEST_STATES_URL;
			break;
		case GET_CCITY:
			url = REQUEST_CCITY_URL;
			break;
		case GET_FCITY:
			 url = REQUEST_FCITY_URL;
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	/**
	 * Moves to the next page and re-requests, e.g. after refresh and two loadMore calls pageNo is
	 * 3; only GET_MESSAGE sends it.
	 */
	public void loadMore() {
		pageNo++;
		request();
	}

	/**
	 * Resets to the first page before re-requesting, so a fresh list starts again at page 1.
	 */
	public void refresh() {
		pageNo = 1;
		request();
	}

	public void setCategory(INTEGRAL_CATEGORY data) {
		this.category = data;

	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

	public void setCountryId(long countryId) {
		this.countryId=countryId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId=provinceId;
		
	}

	public void setStateId(long stateId) {
		this.stateId=stateId;
		
	}

}
