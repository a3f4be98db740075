/*
 * Abstract handler for the personal-centre GET calls: fans, followed users, collections, the two
 * appointment lists, the user's conversations, agreeing to an appointment and deleting a
 * conversation. The category picks the URL in buildUrl, the parameters in buildParams and the
 * model that success parses before calling onSuccess. Paging state is shared between loadMore,
 * refresh and the callbacks: loadMore advances pageNo and marks the load, and failure uses that
 * mark to step the page back. Setters for ids, status and cursors must be called before the
 * request that uses them, and the category must be set, since switching on a null enum throws
 * NullPointerException.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CollectionsList;
import com.cyrerex.supr.pojo.FansList;
import com.cyrerex.supr.pojo.SeniorHomeTopic;
import com.cyrerex.supr.pojo.SeniorReservedList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

import java.util.Map;

/**
 * 个人中心 请求处理类
 * 
 */
public abstract class MineReqHandler<T> extends AbstractReqHandler {
	/**
	 * 请求枚举
	 */
	public enum Mine_CATEGORY {
		GET_FANS, GET_CONVERN, GET_COLLECTION, GET_APOINT, GET_APOINT_ME, GET_APOINT_ME_CONVERN, GET_APPOINT_ME_DEGREE, GET_MY_TOPIC_DELETE
	}

	// 列表页数
	private long pageNo = 1;
	/**
	 * Set by loadMore and cleared by refresh, success and failure, so failure can undo only the
	 * page step of a load that did not complete.
	 */
	private boolean isLoadMore;
	// 粉丝/关注列表的 concernId
	private long concernId = -1;
	// 话题id
	private long conversationId;
	// 类别
	private Mine_CATEGORY category;
	// 预约状态
	private int status;
	// 预约id
	private long appointId;

	// 预约列表回溯时间
	private long lastModifyDate;
	// 预约开始时间回溯
	private long gmtStartTime;
	// 收藏列表回溯id
	private long collectionId;

	/**
	 * 个人中心
	 */
	public MineReqHandler() {
		super.init();
	}

	public long getConcernId() {
		return concernId;
	}

	public void setConcernId(long concernId) {
		this.concernId = concernId;
	}

	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}

	/**
	 * 设置request_info
	 * 
	 * @param request_info
	 */
	public void setRequest_info(Map<String, String> request_info) {
		this.request_info = request_info;
	}

	/**
	 * Read only for GET_APOINT_ME_CONVERN, which takes its conversationId from this map; the map
	 * must be set first, or the lookup throws NullPointerException.
	 */
	private Map<String, String> request_info;

	/**
	 * The casts are unchecked, so T must match the model for the category, or a ClassCastException
	 * appears when the value reaches the subclass.
	 */
	@Override
	protected void success(String res) {
		isLoadMore = false;
		T t;
		switch (category) {
		case GET_FANS:
		case GET_CONVERN:
			t = (T) GsonTool.fromJson(res, FansList.class);
			onSuccess(t);
			break;
		case GET_COLLECTION:
			t = (T) GsonTool.fromJson(res, CollectionsList.class);
			onSuccess(t);
			break;
		case GET_APOINT:
		case GET_APOINT_ME:
			t = (T) GsonTool.fromJson(res, SeniorReservedList.class);
			onSuccess(t);
			break;
		case GET_APOINT_ME_CONVERN:
			t = (T) GsonTool.fromJson(res, SeniorHomeTopic.class);
			onSuccess(t);
			break;
		case GET_APPOINT_ME_DEGREE:
			t = (T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(t);
			break;
		case GET_MY_TOPIC_DELETE:
			t = (T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(t);
			break;
		default:
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// A failed loadMore gives back its page: at pageNo 2, loadMore makes it 3, and a failure
		// returns it to 2, so the next loadMore asks for 3 again.
		if (isLoadMore) {
			pageNo--;
			isLoadMore = false;
		}
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// Every category sends the validation code, including those that are then aborted for lack
		// of a user.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		String userId = CacheData.getInstance().getUserId();
		switch (category) {
		case GET_FANS:
			if (ReqHandlerHelper.getUserId() != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("concernId", concernId + "");
				params.put("pageSize", 10 + "");
				params.put("pageNo", pageNo + "");
			} else {
				abortRequest();
			}
			break;
		case GET_CONVERN:
			if (ReqHandlerHelper.getUserId() != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("pageSize", 10 + "");
				params.put("pageNo", pageNo + "");
				params.put("concernId", concernId + "");
			} else {
				abortRequest();
			}
			break;
		case GET_COLLECTION:
			// Collections page by the collectionId cursor rather than by pageNo.
			if (ReqHandlerHelper.getUserId() != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("pageSize", 10 + "");
				params.put("collectionId", collectionId + "");
			} else {
				abortRequest();
			}
			break;
		case GET_APOINT:
		case GET_APOINT_ME:
			if (ReqHandlerHelper.getUserId() != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("status", status + "");
				params.put("pageSize", 10 + "");
				params.put("pageNo", pageNo + "");
				params.put("appointId", appointId + "");
				// lastParam carries whichever cursor is set. With gmtStartTime 0 it sends
				// lastModifyDate, even when that is also 0; with gmtStartTime 1500 and
				// lastModifyDate 0 it sends 1500; when both are nonzero it is left out.
				if (gmtStartTime == 0) {
					params.put("lastParam", lastModifyDate + "");
				} else if (lastModifyDate == 0) {
					params.put("lastParam", gmtStartTime + "");
				}
			} else {
				abortRequest();
			}
			break;
		case GET_APOINT_ME_CONVERN:
			// This branch takes the user id from CacheData and sends it without string
			// concatenation.
			if (userId != null) {
				params.put("userId", userId);
				params.put("type", 1 + "");
				params.put("pageSize", 10 + "");
				params.put("conversationId", request_info.get("conversationId"));
				params.put("pageNo", pageNo + "");
			} else {
				abortRequest();
			}
			break;
		case GET_APPOINT_ME_DEGREE:
			// With no break, the agree branch falls into the next case and also sends
			// conversationId, even after abortRequest has been called.
			if (ReqHandlerHelper.getUserId() != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("appointId", appointId + "");
			} else {
				abortRequest();
			}
			// 继续追加 conversationId
		case GET_MY_TOPIC_DELETE:
			// GET_MY_TOPIC_DELETE checks for no user and sends only validcode and conversationId.
			params.put("conversationId", conversationId + "");
		default:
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

	private static final String REQUEST_COLLECLTION_URL = "/user/collection";
	private static final String REQUEST_FANS_URL = "/user/fans";
	private static final String REQUEST_CONVERN_URL = "/user/concern";
	private static final String REQUEST_APOINT_URL = "/appointment/myAppoint";
	private static final String REQUEST_APOINT_ME_URL = "/appointment/appointMe";
	private static final String REQUEST_APOINT_ME_CONVERNS = "/conversation/myConversation";
	private static final String REQUEST_APPOINT_ME_DRGREE = "/appointment/agree";
	private static final String REQUEST_MY_TOPIC_DELETE = "/conversation/delConversation";

	@Override
	protected String buildUrl() {
		String url = null;
		switch (category) {
		case GET_FANS:
			url = REQUEST_FANS_URL;
			break;
		case GET_CONVERN:
			url = REQUEST_CONVERN_URL;
			break;
		case GET_COLLECTION:
			url = REQUEST_COLLECLTION_URL;
			break;
		case GET_APOINT:
			url = REQUEST_APOINT_URL;
			break;
		case GET_APOINT_ME:
			url = REQUEST_APOINT_ME_URL;
			break;
		case GET_APOINT_ME_CONVERN:
			url = REQUEST_APOINT_ME_CONVERNS;
			break;
		case GET_APPOINT_ME_DEGREE:
			url = REQUEST_APPOINT_ME_DRGREE;
			break;
		case GET_MY_TOPIC_DELETE:
			url = REQUEST_MY_TOPIC_DELETE;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public void setCategory(Mine_CATEGORY category) {
		this.category = category;
	}

	// 上拉刷新
	public void loadMore(boolean isShowDialog) {
		// Marks this as a load-more so failure can roll pageNo back.
		pageNo++;
		isLoadMore = true;
		request(isShowDialog);
	}

	// 下拉刷新
	public void refresh(boolean isShowDialog) {
		// Resets to the first page and clears the load-more mark, so a later failure leaves pageNo
		// at 1.
		pageNo = 1;
		isLoadMore = false;
		request(isShowDialog);
	}

	// 设置状态
	public void setStatus(int status) {
		this.status = status;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setCollectionId(long collectionId) {
		this.collectionId = collectionId;
	}

	public void setGmtStartTime(long gmtStartTime) {
		this.gmtStartTime = gmtStartTime;
	}

	public void setLastModifyDate(long lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	/**
	 * 
	 * @description 请求成功回调
	 * @param t
	 */
	protected abstract void onSuccess(T t);

	/**
	 * 
	 * @description 请求失败回调
	 * @param errorCode
	 */
	protected abstract void onFailure(int errorCode);

}
