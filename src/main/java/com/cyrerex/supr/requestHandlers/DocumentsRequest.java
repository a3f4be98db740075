/*
 * Groups six document-topic calls behind an int type fixed at construction. buildUrl picks the
 * path, buildParams fills fields from the setters, and success parses the reply into that type's
 * bean class before calling onSuccess. Only DOCUMENTS_GET, DOCUMENT_ADOPT_LIST and DOCUMENTS_LIKE
 * add parameters, and only when a user id is cached. DOCUMENTS_LIKE is the one POST, with its
 * fields packed into a single reqJson string; the rest are GETs with caching off.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.DynamicMyListJson;
import com.cyrerex.supr.pojo.GetClickTopicInfoList;
import com.cyrerex.supr.pojo.MyCouponBean;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.utils.GsonTool;

public abstract class DocumentsRequest<T> extends AbstractReqHandler
{
	/**
	 * 找资料列表
	 */
	public static final int FOUND_DOCUMENTS_LIST = 17;
	/**
	 * 共享资料列表
	 */
	public static final int SHARE_DOCUMENTS_LIST = 18;
	/**
	 * 获取资料详情
	 */
	public static final int DOCUMENTS_DETAIL = 19;
	/**
	 * 采纳列表
	 */
	public static final int DOCUMENT_ADOPT_LIST = 20;

	/**
	 * 点赞
	 */
	public static final int DOCUMENTS_LIKE = 21;
	/**
	 * 下载文件
	 */
	public static final int DOCUMENTS_GET = 22;
	/**
	 * 优惠券列表
	 */
	private static final String FOUND_DOCUMENTS_LIST_URL = "/coupon/getCouponListForUser";

	/**
	 * 优惠券列表
	 */
	private static final String SHARE_DOCUMENTS_LIST_URL = "/coupon/getCouponListForUser";

	private static final String DOCUMENTS_DETAIL_URL = "/couponUser/obtainCoupon";

	/**
	 * 采纳列表url
	 */
	private static final String DOCUMENT_ADOPT_LIST_URL = "/dynamic/getClickTopicInfo";
	/**
	 * 点赞url
	 */
	private static final String DOCUMENTS_LIKE_URL = "/dynamic/appraise";
	/**
	 * 下载文件url
	 */
	private static final String DOCUMENTS_GET_URL = "/dynamic/downFile";
	/**
	 * The values 17–22 overlap CouponRequest's constants, so a number only has meaning together
	 * with its class.
	 */
	int type;
	/**
	 * Sent as topicRecordId for the adopt list, as topicId for a download, and inside reqJson for
	 * a like.
	 */
	long topicRecordId;
	String topicAccessoryIds;
	String email;
	int supportType;
	
	public void setTopicAccessoryIds(String topicAccessoryIds)
	{
		this.topicAccessoryIds=topicAccessoryIds;
	}
	public void setEmail(String email)
	{
		this.email=email;
	}
	public void setSupportType(int supportType)
	{
		this.supportType=supportType;
	}
	public void setTopicRecordId(long id)
	{
		topicRecordId = id;
	}

	public DocumentsRequest(int type)
	{
		super.init();
		this.type = type;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

	/**
	 * Each type casts its bean unchecked to T, for example SupportStatus for DOCUMENTS_LIKE, while
	 * DOCUMENTS_DETAIL and DOCUMENTS_GET both read only a BaseModel. A null reply aborts, and an
	 * unknown type gives no callback.
	 */
	@Override
	protected void success(String res)
	{
		if (res != null)
		{
			T response = null;
			switch (type)
			{
			case FOUND_DOCUMENTS_LIST:
				response = (T) GsonTool.fromJson(res, MyCouponBean.class);
				onSuccess(response);
				break;
			case SHARE_DOCUMENTS_LIST:
				response = (T) GsonTool.fromJson(res, MyCouponBean.class);
				onSuccess(response);
				break;
			case DOCUMENTS_DETAIL:
				response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case DOCUMENTS_GET:
				response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case DOCUMENT_ADOPT_LIST:
				response = (T) GsonTool
						.fromJson(res, GetClickTopicInfoList.class);
				onSuccess(response);
				break;
			case DOCUMENTS_LIKE:
				response = (T) GsonTool.fromJson(res, SupportStatus.class);
				onSuccess(response);
				break;
			}
		} else
		{
			abortRequest();
		}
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
		String userId = CacheData.getInstance().getUserId();

		// With no cached user id, every type is sent with no parameters.
		if (userId != null)
		{
			switch (type)
			{
			// All four fields go as plain values; topicAccessoryIds and email are null unless
			// their setters ran.
			case DOCUMENTS_GET:
				params.put("userId",userId);
				params.put("topicAccessoryIds", topicAccessoryIds);
				params.put("email", email);
				params.put("topicId", topicRecordId+"");
				break;
			case DOCUMENT_ADOPT_LIST:
				params.put("userId", userId);
				params.put("topicRecordId", topicRecordId + "");
				break;
			case DOCUMENTS_LIKE:
				// The like goes as one JSON string under reqJson rather than as separate fields,
				// to match the POST chosen in buildReqType.
				DynamicMyListJson json=new DynamicMyListJson();
				json.setUserId(userId);
				json.setTopicId(topicRecordId);
				json.setType(supportType);
				params.put("reqJson",GsonTool.toJson(json));
				break;
			}
		}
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
		// An unknown type leaves url null; FOUND_DOCUMENTS_LIST and SHARE_DOCUMENTS_LIST resolve
		// to the same path.
		String url = null;
		switch (type)
		{
		case FOUND_DOCUMENTS_LIST:
			url = FOUND_DOCUMENTS_LIST_URL;
			break;
		case SHARE_DOCUMENTS_LIST:
			url = SHARE_DOCUMENTS_LIST_URL;
			break;
		case DOCUMENTS_DETAIL:
			url = DOCUMENTS_DETAIL_URL;
			break;
		case DOCUMENTS_GET:
			url = DOCUMENTS_GET_URL;
			break;
		case DOCUMENT_ADOPT_LIST:
			url = DOCUMENT_ADOPT_LIST_URL;
			break;
		case DOCUMENTS_LIKE:
			url = DOCUMENTS_LIKE_URL;
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType()
	{
		// Only DOCUMENTS_LIKE is a POST; every other type, including unknown ones, is a GET.
		return type == DOCUMENTS_LIKE ? REQ_TYPE.POST : REQ_TYPE.GET;
	}
}
