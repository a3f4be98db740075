/*
 * Fetches a senior's zone with GET requests, either its info (GET_INFO, the default) or a paged
 * list of its dynamics (GET_LIST). The caller sets seniorId and category, then calls refresh or
 * loadMore. buildUrl picks the path from category, and success decodes the body into the matching
 * type before calling the subclass.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.ZoneDynamicInfo;
import com.cyrerex.supr.pojo.ZoneDynamicList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class SuperZoneReqHandler extends AbstractReqHandler {

	public SuperZoneReqHandler() {
		super.init();
	}

	public enum REQ_ZONE_CATEGORY {
		GET_INFO, GET_LIST
	}

	private REQ_ZONE_CATEGORY category = REQ_ZONE_CATEGORY.GET_INFO;

	private long pageNo = 1;

	/**
	 * 学长ID
	 */
	private long seniorId = 0;

	@Override
	protected void success(String res) {

		// onSuccess accepts any T, so the subclass receives a ZoneDynamicInfo or a ZoneDynamicList
		// and has to tell them apart itself, for example by reading getCategory.
		switch (category) {
		
		case GET_INFO:
			ZoneDynamicInfo zoneDynamicInfo = GsonTool.fromJson(res,
					ZoneDynamicInfo.class);
			this.<ZoneDynamicInfo> onSuccess(zoneDynamicInfo);
			break;

		case GET_LIST:
			ZoneDynamicList zoneDynamicList = GsonTool.fromJson(res,
					ZoneDynamicList.class);
			this.<ZoneDynamicList> onSuccess(zoneDynamicList);
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {

		this.onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		params.put("validcode", ValidPassportUtils.getPossportNow());
		// Both categories send the same parameters. seniorId goes out under the userId key and the
		// page size is fixed at 10, so only pageNo changes between calls.
		params.put("userId", seniorId + "");
		params.put("pageSize", 10 + "");
		params.put("pageNo", pageNo + "");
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
		case GET_INFO:
			url = REQUEST_ZONE_INFO_URL;
			break;
		case GET_LIST:
			url = REQUEST_ZONE_LIST_URL;
			break;
		default:
			url = REQUEST_ZONE_INFO_URL;
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public void loadMore() {
		// pageNo moves before the request and is not restored if the request fails. Page 1 after
		// refresh becomes 2 on the first loadMore.
		pageNo++;
		request();
	}

	public void refresh() {
		pageNo = 1;
		request();
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setCategory(REQ_ZONE_CATEGORY category) {
		this.category = category;
	}

	public REQ_ZONE_CATEGORY getCategory() {
		return category;
	}

	protected abstract void onFailure(int errorNo);

	protected abstract <T> void onSuccess(T data);

	private static final String REQUEST_ZONE_INFO_URL = "/senior/zone";

	private static final String REQUEST_ZONE_LIST_URL = "/senior/zone/list";

}
