/*
 * Sends one of five reward-related calls to the server: the reward list, posting a reward, the
 * reply list for one reward, posting a reply, and submitting an English score. The category set
 * with setCategory decides the path, the GET or POST method, the parameters and the class the JSON
 * reply is parsed into before it reaches onSuccess. Callers set the category and the fields it
 * needs, then call refresh or loadMore. pageNo and isLoadMore are shared across calls so that a
 * failed load-more can move the page back.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.EnglishScoreJson;
import com.cyrerex.supr.pojo.RewardAdd;
import com.cyrerex.supr.pojo.RewardMessageInfo;
import com.cyrerex.supr.pojo.SeniorRewardList;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

/**
 * 学长悬赏相关请求：悬赏列表、发布悬赏、悬赏回复列表、回复悬赏、提交英语成绩
 */

public abstract class SeniorRewardReqHandler<T> extends AbstractReqHandler {

	private static final String REQUEST_REWARD_URL = "/reward/list";
	private static final String REQUEST_REWARD_ADD_URL = "/reward/add";
	// 悬赏详情
	private static final String REQUEST_REWARD_MESSAGE_INFO = "/reward/rplist";
	// 回复悬赏信息
	private static final String REQUEST_REWARD_REPLY = "/reward/reply";

	private static final String REQUEST_ENGLISHSCORE_REPLY = "/senior/addScore";

	public enum CATEGORY {
		GET_REWARD, GET_REWARD_ADD, GET_MESSAGE_INFO, GET_REWARD_REPLY, POST_ENGLISH
	}

	/**
	 * Must be set before any request, because switching on a null enum throws
	 * NullPointerException.
	 */
	private CATEGORY category;

	/**
	 * Read only for posting a reward; the reward list takes its senior id from CacheData instead.
	 */
	private long seniorId;
	private int point;
	private String subject;
	private long rewardId;
	private String content;
	private long languageId;
	private String languageName;
	private double score;

	/**
	 * Sent only by the two list categories, which ask for a fixed page size of 10.
	 */
	private long pageNo = 1;
	private boolean isLoadMore;

	public SeniorRewardReqHandler() {
		super.init();
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int customErrorNo);

	@Override
	protected void success(String res) {
		// Clearing the flag here keeps a later failure from rolling back a page that already
		// loaded.
		isLoadMore = false;
		switch (this.category) {
		case GET_REWARD:
			// The cast to T is unchecked, so a subclass whose T does not match the class parsed
			// for its category gets a ClassCastException only when it uses the response.
			T seniorRewardList = (T) GsonTool.fromJson(res,
					SeniorRewardList.class);
			onSuccess(seniorRewardList);
			break;
		case GET_REWARD_ADD:
		// Posting a reward and posting a reply share the RewardAdd reply shape.
		case GET_REWARD_REPLY:
			T rewardAdd = (T) GsonTool.fromJson(res, RewardAdd.class);
			onSuccess(rewardAdd);
			break;
		case GET_MESSAGE_INFO:
			T messageInfo = (T) GsonTool.fromJson(res,
					RewardMessageInfo.class);
			onSuccess(messageInfo);
			break;
		case POST_ENGLISH:
			T baseModel = (T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(baseModel);
			break;
		default:
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// Example: loadMore moves pageNo from 1 to 2; if that call fails, pageNo returns to 1, so
		// the next loadMore asks for page 2 again.
		if (isLoadMore) {
			pageNo--;
			isLoadMore = false;
		}
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();

		switch (this.category) {
		case GET_REWARD:
			params.put("seniorId", CacheData.getInstance().getSeniorId()
					+ "");
			params.put("pageSize", "10");
			params.put("pageNo", pageNo + "");
			break;
		case GET_REWARD_ADD:
			String userId = ReqHandlerHelper.getUserId(false);
			// With no user id the request is aborted and the returned params stay empty.
			if (userId == null) {
				this.abortRequest();
			} else {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("seniorId", String.valueOf(seniorId));
				params.put("point", String.valueOf(point));
				params.put("subject", String.valueOf(subject));
			}
			break;
		case GET_MESSAGE_INFO:
			params.put("rewardId", String.valueOf(rewardId));
			params.put("pageSize", "10");
			params.put("pageNo", String.valueOf(pageNo));
			break;
		case GET_REWARD_REPLY:
			String userId1 = ReqHandlerHelper.getUserId();
			if (userId1 == null) {
				this.abortRequest();
			} else {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("rewardId", String.valueOf(rewardId));
				params.put("content", content);
			}
			break;
		case POST_ENGLISH:
			EnglishScoreJson englishScoreJson = new EnglishScoreJson();
			String userId2 = ReqHandlerHelper.getUserId();
			if (userId2 == null) {
				this.abortRequest();
			} else {
				englishScoreJson.setUserId(userId2);
				englishScoreJson.setLanguageId(languageId);
				englishScoreJson.setLanguageName(languageName);
				englishScoreJson.setScore(score);
				// The score goes to the server as one JSON string under ReqJson, not as separate
				// form fields.
				params.put("ReqJson", new Gson().toJson(englishScoreJson));
			}
		default:
			break;
		}

		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig config = new HttpConfig();
		config.setUseCache(false);
		return config;
	}

	@Override
	protected String buildUrl() {
		String path = null;
		switch (this.category) {
		case GET_REWARD:
			path = REQUEST_REWARD_URL;
			break;
		case GET_REWARD_ADD:
			path = REQUEST_REWARD_ADD_URL;
			break;
		case GET_MESSAGE_INFO:
			path = REQUEST_REWARD_MESSAGE_INFO;
			break;
		case GET_REWARD_REPLY:
			path = REQUEST_REWARD_REPLY;
			break;
		case POST_ENGLISH:
			path = REQUEST_ENGLISHSCORE_REPLY;
			break;
		default:
			break;
		}
		return path;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// The two list reads use GET and the three writes use POST.
		REQ_TYPE reqType = null;
		switch (this.category) {
		case GET_REWARD:
			reqType = REQ_TYPE.GET;
			break;
		case GET_REWARD_ADD:
			reqType = REQ_TYPE.POST;
			break;
		case GET_MESSAGE_INFO:
			reqType = REQ_TYPE.GET;
			break;
		case GET_REWARD_REPLY:
			reqType = REQ_TYPE.POST;
			break;
		case POST_ENGLISH:
			reqType = REQ_TYPE.POST;
			break;
		default:
			break;
		}
		return reqType;
	}

	public void setCategory(CATEGORY category) {
		this.category = category;
	}

	public void refresh() {
		// Starting again at page 1 and clearing the flag means a failed refresh never changes
		// pageNo.
		pageNo = 1;
		isLoadMore = false;
		request();
	}

	/**
	 * pageNo is advanced before the call and goes back when the request fails. The first loadMore
	 * after construction asks for page 2.
	 */
	public void loadMore() {
		pageNo++;
		isLoadMore = true;
		request();
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setRewardId(long rewardId) {
		this.rewardId = rewardId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLanguageId(long languageId) {
		this.languageId = languageId;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

}
