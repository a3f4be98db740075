/*
 * Wraps seven coupon and course-group calls in one request handler. The int type, fixed in the
 * constructor, picks three things: the endpoint path in buildUrl, the query fields in buildParams,
 * and the bean class that success parses the reply into. The setters store per-call values that
 * buildParams reads, so they must be set before the params are built. Every call goes out as a GET
 * with caching turned off. Results reach the subclass through onSuccess, and error numbers through
 * onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.AgentCouponList;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.GetGroupBean;
import com.cyrerex.supr.pojo.GetRealeaseCoupon;
import com.cyrerex.supr.pojo.MyCouponBean;
import com.cyrerex.supr.pojo.RecommendCouponBean;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class CouponRequest<T> extends AbstractReqHandler
{
	/**
	 * 我的优惠券请求列表
	 */
	public static final int MY_COUPON = 17;
	/**
	 * 使用优惠券记录请求列表
	 */
	public static final int HISTORY_COUPON = 18;

	/**
	 * 添加优惠券
	 */
	public static final int ADD_COUPON = 19;
	/**
	 * 优惠券列表
	 */
	private static final String MY_COUPON_URL = "/coupon/getCouponListForUser";

	/**
	 * 优惠券推荐记录列表
	 */
	private static final String RECOMMEND_COUPON_URL = "/receive/gainRecordInfo";
	/**
	 * 优惠券列表
	 */
	private static final String HISTORY_COUPON_URL = "/coupon/getCouponListForUser";

	/**
	 * 添加优惠券
	 */
	private static final String ADD_COUPON_URL = "/couponUser/obtainCoupon";
	/**
	 * 优惠券推荐
	 */
	public static final int RECOMMEND_COUPON = 20;
	/**
	 * 领取优惠券
	 */
	public static final int GET_RELEASE_COUPON = 21;
	private static final String GET_RELEASE_COUPON_URL = "/coupon/gainCouponForAdmin";

	/**
	 * 获取课程组
	 */
	public static final int GET_COURSE_GROUP = 22;
	private static final String GET_COURSE_GROUP_URL = "/group/getgroups";

	/**
	 * 激活代理营销优惠券
	 */
	public static final int ACTIVITY_AGENT_COUPON = 23;
	private static final String ACTIVITY_AGENT_COUPON_URL = "/appointment/activationAgentCoupon";
	
	/**
	 * Selects the branch in success, buildParams and buildUrl; a value outside 17–23 matches no
	 * case in any of them.
	 */
	int type;
	private long couponSeniorId;
	private String promoCode;
	private int isHistory;
	private long couponStuId;
	private int conversationType;
	private long createDateTime;

	/**
	 * Sent only for GET_COURSE_GROUP, under the name createDateTime.
	 */
	public void setCreateTime(long time)
	{
		this.createDateTime = time;
	}
	public int getConversationType()
	{
		return conversationType;
	}
	public void setConversationType(int conversationType)
	{
		this.conversationType = conversationType;
	}
	/**
	 * Read only by GET_RELEASE_COUPON, which sends it as couponSeniorId.
	 */
	public void setcouponSeniorId(long id)
	{
		this.couponSeniorId = id;
	}
	public void setPromoCode(String id)
	{
		this.promoCode = id;
	}

	public void setIsHistory(int isHistory)
	{
		this.isHistory = isHistory;
	}

	public void setCouponStuId(long couponStuId)
	{
		this.couponStuId = couponStuId;
	}
	/**
	 * The type is set once here and no setter in this class changes it, so one instance always
	 * targets one endpoint.
	 */
	public CouponRequest(int type)
	{
		super.init();
		this.type = type;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

	/**
	 * Parses the reply with the bean class of the current type and casts it unchecked to T. The
	 * subclass's T must therefore match that class, for example MyCouponBean for MY_COUPON, or the
	 * value fails when handed to onSuccess. A null reply calls abortRequest instead, and a type
	 * with no case gets no callback at all.
	 */
	@Override
	protected void success(String res)
	{
		if (res != null)
		{
			T response = null;
			switch (type)
			{
			case MY_COUPON:
				response = (T) GsonTool.fromJson(res, MyCouponBean.class);
				onSuccess(response);
				break;
			// Shares MyCouponBean and the same path with MY_COUPON; the two differ only in whether
			// conversationType is sent.
			case HISTORY_COUPON:
				response = (T) GsonTool.fromJson(res, MyCouponBean.class);
				onSuccess(response);
				break;
			case ADD_COUPON:
				response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case RECOMMEND_COUPON:
				response = (T) GsonTool.fromJson(res, RecommendCouponBean.class);
				onSuccess(response);
				break;
			case GET_RELEASE_COUPON:
				response = (T) GsonTool.fromJson(res, GetRealeaseCoupon.class);
				onSuccess(response);
				break;
			case GET_COURSE_GROUP:
				response = (T) GsonTool.fromJson(res, GetGroupBean.class);
				onSuccess(response);
				break;
			case ACTIVITY_AGENT_COUPON:
				response = (T) GsonTool.fromJson(res, AgentCouponList.class);
				onSuccess(response);
				break;
			}

		} else
		{
			abortRequest();
		}
	}

	/**
	 * Only the error number is passed on; the throwable and message are dropped here.
	 */
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg)
	{
		onFailure(errorNo);
	}

	/**
	 * Numeric fields are sent as decimal strings, so unset ones go out as zero. For example,
	 * isHistory left unset is sent as isHistory=0.
	 */
	@Override
	protected HttpParams buildParams()
	{
		HttpParams params = new HttpParams();
		String userId = CacheData.getInstance().getUserId();
		
		// 时间戳有效性指纹
		params.put("validcode", ValidPassportUtils.getPossportNow());
		// Without a cached user id, only validcode is sent, because every case below starts with
		// userId.
		if (userId != null)
		{
			switch (type)
			{
			case MY_COUPON:
				params.put("userId", userId);
				params.put("isHistory", isHistory + "");
				params.put("couponStuId", couponStuId + "");
				params.put("conversationType", conversationType + "");
				break;
			case HISTORY_COUPON:
				params.put("userId", userId);
				params.put("isHistory", isHistory + "");
				params.put("couponStuId", couponStuId + "");
				break;
			case ADD_COUPON:
				params.put("userId", userId);
				// The promo code is passed as stored and is null if setPromoCode was never called.
				params.put("promoCode", promoCode);
				break;
			case RECOMMEND_COUPON:
				params.put("userId", userId);
				break;
			case GET_RELEASE_COUPON:
				params.put("userId", userId);
				params.put("couponSeniorId", couponSeniorId + "");
				break;
			case GET_COURSE_GROUP:
				params.put("userId", userId);
				params.put("createDateTime", createDateTime+"");
				break;
			case ACTIVITY_AGENT_COUPON:
				params.put("userId", userId);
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

	/**
	 * Returns a relative path only, and an unknown type yields null.
	 */
	@Override
	protected String buildUrl()
	{
		String url = null;
		switch (type)
		{
		case MY_COUPON:
			url = MY_COUPON_URL;
			break;
		case HISTORY_COUPON:
			url = HISTORY_COUPON_URL;
			break;
		case ADD_COUPON:
			url = ADD_COUPON_URL;
			break;
		case RECOMMEND_COUPON:
			url = RECOMMEND_COUPON_URL;
			break;
		case GET_RELEASE_COUPON:
			url = GET_RELEASE_COUPON_URL;
			break;
		case GET_COURSE_GROUP:
			url = GET_COURSE_GROUP_URL;
			break;
		case ACTIVITY_AGENT_COUPON:
			url = ACTIVITY_AGENT_COUPON_URL;
			break;
		}
		return url;
	}

	/**
	 * All seven types use GET, including ADD_COUPON and ACTIVITY_AGENT_COUPON.
	 */
	@Override
	protected REQ_TYPE buildReqType()
	{
		return REQ_TYPE.GET;
	}

}
