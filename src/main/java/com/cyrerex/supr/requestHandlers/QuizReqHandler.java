/*
 * Builds the question-and-answer HTTP requests: posting and answering questions, paying rewards,
 * managing labels, and fetching lists and details. One handler instance is set up through its
 * setters and a REQ_CATEGORY. That category then drives every hook the base handler overrides
 * here: the path, GET or POST, the parameters, and the class the JSON reply is parsed into.
 * Parameters come from the setter fields plus user and senior ids taken from CacheData or
 * ReqHandlerHelper. A subclass gets the parsed reply through onSuccess, or only the error number
 * through onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AddLabelPojo;
import com.cyrerex.supr.pojo.AddQuizPojo;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.AnswerQuiz;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ExpertListDatas;
import com.cyrerex.supr.pojo.HelpUrl;
import com.cyrerex.supr.pojo.LabelManagerList;
import com.cyrerex.supr.pojo.MineAnswerData;
import com.cyrerex.supr.pojo.QtagId;
import com.cyrerex.supr.pojo.QuestionidPojo;
import com.cyrerex.supr.pojo.QuizItemPojo;
import com.cyrerex.supr.pojo.QuizList;
import com.cyrerex.supr.pojo.QuizPayJson;
import com.cyrerex.supr.pojo.QuizReplyPojo;
import com.cyrerex.supr.pojo.ReplayIntegral;
import com.cyrerex.supr.pojo.ReplayListDatas;
import com.cyrerex.supr.pojo.TagList;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The reply class differs by category. Both list categories give QuizList, while answer, label
 * delete and image upload give BaseModel, so T has to fit every category a subclass sets.
 */
public abstract class QuizReqHandler<T> extends AbstractReqHandler {

	/** 问答详情 */
	private static final String REQUEST_QUIZ_DETAIL = "/question/detail";

	/** 回复列表 */
	private static final String REQUEST_QUIZ_DETAIL_REPLYLIST = "/question/replylist";

	/** 首页推荐列表 */
	private static final String REQUEST_RECOMMEND_URL = "/question/recommendQuestion";
	/** 标签列表 */
	private static final String REQUEST_LABELLIST_URL = "/question/tagList";
	/** 添加问答 */
	private static final String REQUEST_ADD_QUIZ = "/question/add";
	/** 添加问答图片 */
	private static final String REQUEST_ADD_QUIZ_IMAGE = "/question/upload";
	/** 问答列表的请求Url */
	private static final String QUESTION_LIST_URL = "/question/list";
	/** 标签管理 */
	private static final String LABEL_MANAGER_URL = "/senior/manageTag";
	/** 标签添加 */
	private static final String LABEL_ADD_URL_NEW = "/senior/resetSeniorTag";
	/** 标签删除 */
	private static final String LABEL_DELETE_URL = "/senior/deleteTag";
	/** 我的回答 */
	private static final String REQUEST_ANSWER_URL = "/question/ownask";
	/** 专家排行请求Url */
	private static final String REQUEST_EXPERT_URL = "/question/greatask";// 专家排行
	/** 悬赏学分列表请求Url */
	private static final String REQUEST_REPLAY_LIST_URL = "/question/pointrecord";// 悬赏学分列表

	/** 悬赏学分请求Url */
	private static final String REQUEST_REPLAY_URL = "/question/replypoint";// 悬赏学分
	/** 回复问题 */
	private static final String ANSWER_QUIX_URL = "/question/answer";// 回复问题
	/** 支付宝支付 */
	private static final String QUIZ_ALPAY_URL = "/question/alipay";// 支付宝支付

	private static final String QUIZ_WECHAT_URL = "/question/wechat";// 微信支付
	/** 常见问题请求 */
	private static final String COMMON_PROBLEM_URL = "/question/help";// 常见问题

	/**
	 * Every hook switches on this value. A new constant needs a case in each one; otherwise
	 * buildUrl returns null and success never calls onSuccess.
	 */
	public enum REQ_CATEGORY {

		/** 回复问题 */
		ANSWER_QUIZ,

		/** 支付宝支付 */
		QUIZ_ALPAY,

		/** 微信支付 */
		QUIZ_WECHAT,

		/** 标签管理 */
		LABEL_MANAGER,

		/** 添加标签 */
		ADD_LABEL,

		/** 删除标签 */
		DELETE_LABEL,

		/** 添加问答 */
		ADD_QUIZ,

		/** 添加问答图片 */
		ADD_QUIZ_IMAGE,

		/** 我的回答 */
		GET_ANSWER,

		/** 首页推荐列表 */
		HOME_RECOMMEND_LIST,

		/** 标签列表 */
		LABELLIST,

		/** 问答详情 */
		QUIZ_DETAIL,

		/** 回复列表 */
		QUIZ_DETAIL_REPLYLIST,

		/** 首页问答列表 */
		HOME_QUESTION_LIST,

		GET_EXPERT,// 专家排行

		GET_REPLAY_LIST,// 悬赏学分列表

		GET_REPLAY,// 悬赏学分

		GET_COMMON_PROBLEM;// 常见问题请求

	}

	/**
	 * Must be set with setReqCategory before request runs, because every hook switches on it and a
	 * switch on null throws NullPointerException.
	 */
	private REQ_CATEGORY reqCategory;
	/**
	 * Starts at 1; refresh puts it back to 1 and loadMore adds one before each request.
	 */
	private long pageNo = 1;
	/**
	 * None of these request fields is ever cleared, so a reused handler sends the last values set.
	 * For example, a questionId left from a detail request also goes out with a later list
	 * request.
	 */
	private long questionId, replyId, couponId;
	private int isReward;
	private File imageFile;
	private String content; // 问答的内容
	private int picNum; // 图片的数量
	/**
	 * Sent as the reward of a new question, as totalFee in both payment requests, and as the
	 * reward parameter of the recommend list.
	 */
	private double reward; // 悬赏的学分
	private List<Long> tagIds;
	private List<Long> schoolIds;
	private List<Long> ctagIdList;
	/**
	 * Used only by DELETE_LABEL.
	 */
	private long qtagId;
	/**
	 * Used only by GET_EXPERT.
	 */
	private int week;
	private String answer;
	/**
	 * Used only by GET_REPLAY_LIST.
	 */
	private long pointId;
	private int payType;
	private boolean useBalance;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Runs the base handler's init before any setter is called.
	 */
	public QuizReqHandler() {
		super.init();
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}

	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	protected void success(String res) {
		// Parses the raw JSON into the class tied to the current category and hands it to
		// onSuccess. Every constant has a case here, so the default branch, which calls nothing,
		// is reached only by a constant added without one.
		switch (reqCategory) {
		case ANSWER_QUIZ:
			T response = GsonTool.fromJson(res, BaseModel.class);
			onSuccess(response);
			break;
		case QUIZ_ALPAY:
			T response_alpay = GsonTool.fromJson(res, AlipayPojo.class);
			onSuccess(response_alpay);
			break;
		case QUIZ_WECHAT:
			T response_wechat = GsonTool.fromJson(res, WeixinKey.class);
			onSuccess(response_wechat);
			break;
		case LABEL_MANAGER:
			T response_label_manager = GsonTool.fromJson(res,
					LabelManagerList.class);
			onSuccess(response_label_manager);
			break;
		case ADD_LABEL:
			T response_add_label = GsonTool.fromJson(res, QtagId.class);
			onSuccess(response_add_label);
			break;
		case DELETE_LABEL:
			T response_delete_label = GsonTool.fromJson(res, BaseModel.class);
			onSuccess(response_delete_label);
			break;
		case ADD_QUIZ:

			T response_add_quiz = GsonTool.fromJson(res, QuestionidPojo.class);

			onSuccess(response_add_quiz);

			break;

		case ADD_QUIZ_IMAGE:
			T response_add_quiz_image = GsonTool
					.fromJson(res, BaseModel.class);
			onSuccess(response_add_quiz_image);
			break;

		case GET_ANSWER:
			T response_answer = GsonTool.fromJson(res, MineAnswerData.class);

			onSuccess(response_answer);
			break;

		case HOME_RECOMMEND_LIST:
			T response_recommend_list = GsonTool.fromJson(res, QuizList.class);
			onSuccess(response_recommend_list);
			break;

		case LABELLIST:
			T response_labellist = GsonTool.fromJson(res, TagList.class);
			onSuccess(response_labellist);
			break;

		case QUIZ_DETAIL:
			T response_quiz_detail = GsonTool.fromJson(res, QuizItemPojo.class);
			onSuccess(response_quiz_detail);
			break;
		case QUIZ_DETAIL_REPLYLIST:

			T response_quiz_detail_replylist = GsonTool.fromJson(res,
					QuizReplyPojo.class);
			onSuccess(response_quiz_detail_replylist);
			break;

		case HOME_QUESTION_LIST:
			T response_question_list = GsonTool.fromJson(res, QuizList.class);
			onSuccess(response_question_list);
			break;

		case GET_EXPERT:
			T response_get_experte = GsonTool.fromJson(res,
					ExpertListDatas.class);
			onSuccess(response_get_experte);
			break;
		case GET_REPLAY_LIST:
			T response_get_replay_list = GsonTool.fromJson(res,
					ReplayListDatas.class);
			onSuccess(response_get_replay_list);
			break;
		case GET_REPLAY:
			T response_get_replay = GsonTool
					.fromJson(res, ReplayIntegral.class);
			onSuccess(response_get_replay);
			break;
		case GET_COMMON_PROBLEM:
			T response_get_common_problem = GsonTool.fromJson(res,
					HelpUrl.class);
			onSuccess(response_get_common_problem);
			break;

		default:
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
		// Read once here; GET_ANSWER, GET_REPLAY_LIST and GET_REPLAY replace it with
		// ReqHandlerHelper.getUserId(false) before use.
		String userId = CacheData.getInstance().getUserId();
		String seniorId = CacheData.getInstance().getSeniorId();
		switch (reqCategory) {
		case ANSWER_QUIZ:
			AnswerQuiz answerQuiz = new AnswerQuiz();
			answerQuiz.setUserId(Long.valueOf(userId));
			answerQuiz.setQuestionId(questionId);
			try {
				// URL-encoded before it goes into the JSON, so a space becomes "+" and "é" becomes
				// "%C3%A9". Java always supports UTF-8, so the catch branch is not expected to
				// run.
				answerQuiz.setAnswer(URLEncoder.encode(answer, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("req", new GsonTool().toJson(answerQuiz));
			break;
		// Both payment categories build the same QuizPayJson from questionId, reward, payType,
		// couponId and useBalance. They differ only in path and in reply class: AlipayPojo for
		// this one, WeixinKey for the other.
		case QUIZ_ALPAY:
			QuizPayJson aljson = new QuizPayJson();
			aljson.setQuestionId(questionId);
			aljson.setTotalFee(reward);
			aljson.setPayType(payType);
			aljson.setCouponId(couponId);
			aljson.setUseBalance(useBalance);
			params.put("req", new GsonTool().toJson(aljson));
			break;
		case QUIZ_WECHAT:
			QuizPayJson wcjson = new QuizPayJson();
			wcjson.setQuestionId(questionId);
			wcjson.setTotalFee(reward);
			wcjson.setPayType(payType);
			wcjson.setCouponId(couponId);
			wcjson.setUseBalance(useBalance);
			params.put("req", new GsonTool().toJson(wcjson));
			break;
		case LABEL_MANAGER:

			// Sent as the raw string from CacheData, whereas ADD_LABEL parses it to a long.
			params.put("seniorId", seniorId);
			break;
		case ADD_LABEL:
			AddLabelPojo alp = new AddLabelPojo();
			// The senior id goes out as a number together with the ctag and school id lists in one
			// JSON body.
			alp.setSeniorId(Long.valueOf(seniorId));
			alp.setCtagId(ctagIdList);
			alp.setSchoolIds(schoolIds);
			params.put("req", new GsonTool().toJson(alp));
			break;
		case DELETE_LABEL:
			// Appending "" turns the long into text, so 7 is sent as "7".
			params.put("qtagId", qtagId + "");
			break;
		case ADD_QUIZ:
			// Without a user id nothing is added and the request is aborted.
			if (userId != null) {
				AddQuizPojo pojo = new AddQuizPojo();

				try {
					// Content is URL-encoded the same way as an answer before going into the JSON.
					pojo.setContent(URLEncoder.encode(content, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				pojo.setPicNum(picNum);
				pojo.setReward(reward);
				pojo.setTagIds(tagIds);
				pojo.setSchoolIds(schoolIds);
				pojo.setUserId(Long.valueOf(userId));
				params.put("req", new GsonTool().toJson(pojo));
			} else {
				abortRequest();
			}
			break;
		case ADD_QUIZ_IMAGE:
			try {
				// Putting a File can throw FileNotFoundException. In that case questionId is never
				// added, the request is aborted, and reportMissingFile receives the exception.
				params.put("file", imageFile);
				params.put("questionId", questionId + "");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				abortRequest();
				reportMissingFile(e);
			}
			break;
		case GET_ANSWER:
			// The id comes from ReqHandlerHelper here rather than CacheData. Parsing and
			// reprinting it normalises the text, so "0042" is sent as "42", while a non-numeric id
			// throws NumberFormatException.
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", Long.parseLong(userId) + "");
				params.put("questionId", questionId + "");
			} else {
				abortRequest();
			}
			break;
		case HOME_RECOMMEND_LIST:
			// userId is passed as read from CacheData; reward is formatted by String.valueOf, so
			// 5.0 is sent as "5.0".
			params.put("questionId", questionId + "");
			params.put("userId", userId);
			params.put("reward", String.valueOf(reward));
			break;
		case QUIZ_DETAIL:
			params.put("questionId", questionId + "");
			break;
		case QUIZ_DETAIL_REPLYLIST:
			params.put("questionId", questionId + "");
			params.put("replyId", replyId + "");
			break;
		case HOME_QUESTION_LIST:
			params.put("questionId", questionId + "");
			// Sent as text, so 1 becomes "1".
			params.put("isReward", isReward + "");
			params.put("userId", userId);
			break;
		case GET_EXPERT:
			params.put("week", week + "");
			break;
		case GET_REPLAY_LIST:
			// Same id lookup as GET_ANSWER, with pointId sent alongside it.
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", Long.parseLong(userId) + "");
				params.put("pointId", pointId + "");
			} else {
				abortRequest();
			}
			break;
		case GET_REPLAY:
			// Only the user id is sent; without one the request is aborted.
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", Long.parseLong(userId) + "");
			} else {
				abortRequest();
			}
			break;

		default:
			break;
		}

		// Returned even after abortRequest, in which case it may be empty.
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		// Caching is off for every category.
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		// Stays null only for a category without a case; all current constants have one.
		String url = null;
		switch (reqCategory) {
		case ANSWER_QUIZ:
			url = ANSWER_QUIX_URL;
			break;
		case QUIZ_ALPAY:
			url = QUIZ_ALPAY_URL;
			break;
		case QUIZ_WECHAT:
			url = QUIZ_WECHAT_URL;
			break;
		case LABEL_MANAGER:
			url = LABEL_MANAGER_URL;
			break;
		case ADD_LABEL:
			url = LABEL_ADD_URL_NEW;
			break;
		case DELETE_LABEL:
			url = LABEL_DELETE_URL;
			break;
		case ADD_QUIZ:
			url = REQUEST_ADD_QUIZ;
			break;
		case ADD_QUIZ_IMAGE:
			url = REQUEST_ADD_QUIZ_IMAGE;
			break;
		case GET_ANSWER:
			url = REQUEST_ANSWER_URL;
			break;
		case HOME_RECOMMEND_LIST:
			url = REQUEST_RECOMMEND_URL;
			break;
		case LABELLIST:
			url = REQUEST_LABELLIST_URL;
			break;
		case QUIZ_DETAIL:
			url = REQUEST_QUIZ_DETAIL;
			break;
		case QUIZ_DETAIL_REPLYLIST:
			url = REQUEST_QUIZ_DETAIL_REPLYLIST;
			break;
		case HOME_QUESTION_LIST:
			url = QUESTION_LIST_URL;
			break;
		case GET_EXPERT:
			url = REQUEST_EXPERT_URL;
			break;
		case GET_REPLAY_LIST:
			url = REQUEST_REPLAY_LIST_URL;
			break;
		case GET_REPLAY:
			url = REQUEST_REPLAY_URL;
			break;
		case GET_COMMON_PROBLEM:
			url = COMMON_PROBLEM_URL;
			break;

		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// GET is the default. POST is used only for the six categories that send a "req" body or a
		// file: ANSWER_QUIZ, QUIZ_ALPAY, QUIZ_WECHAT, ADD_LABEL, ADD_QUIZ and ADD_QUIZ_IMAGE.
		REQ_TYPE reqType = REQ_TYPE.GET;

		switch (reqCategory) {
		case ANSWER_QUIZ:
		case QUIZ_ALPAY:
		case QUIZ_WECHAT:
			reqType = REQ_TYPE.POST;
			break;
		case LABEL_MANAGER:
			reqType = REQ_TYPE.GET;
			break;
		case ADD_LABEL:
			reqType = REQ_TYPE.POST;
			break;
		case DELETE_LABEL:
			reqType = REQ_TYPE.GET;
			break;
		case ADD_QUIZ:
			reqType = REQ_TYPE.POST;
			break;
		case ADD_QUIZ_IMAGE:
			reqType = REQ_TYPE.POST;
			break;
		case GET_ANSWER:
			reqType = REQ_TYPE.GET;
			break;
		case HOME_RECOMMEND_LIST:
			reqType = REQ_TYPE.GET;
			break;
		case LABELLIST:
			reqType = REQ_TYPE.GET;
			break;
		case QUIZ_DETAIL:
			reqType = REQ_TYPE.GET;
			break;
		case QUIZ_DETAIL_REPLYLIST:
			reqType = REQ_TYPE.GET;
			break;
		case HOME_QUESTION_LIST:
			reqType = REQ_TYPE.GET;
			break;
		case GET_EXPERT:
			reqType = REQ_TYPE.GET;
			break;
		case GET_REPLAY_LIST:
			reqType = REQ_TYPE.GET;
			break;
		case GET_REPLAY:
			reqType = REQ_TYPE.GET;
			break;
		case GET_COMMON_PROBLEM:
			reqType = REQ_TYPE.GET;
			break;

		default:
			break;
		}

		return reqType;
	}

	public void setReqCategory(REQ_CATEGORY reqCategory) {
		this.reqCategory = reqCategory;
	}

	public REQ_CATEGORY getReqCategory() {
		return reqCategory;
	}

	/**
	 * Goes back to the first page and resends with the current category and fields.
	 */
	public void refresh(boolean isShowDialog) {
		pageNo = 1;
		request(isShowDialog);
	}

	/**
	 * Steps to the next page, for example from 3 to 4, then requests; pageNo is not lowered if
	 * that request fails.
	 */
	public void loadMore(boolean isShowDialog) {
		pageNo++;
		request(isShowDialog);
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setIsReward(int isReward) {
		this.isReward = isReward;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public void setTagIds(List<Long> tagIds) {
		this.tagIds = tagIds;
	}

	public void setSchoolIds(List<Long> schoolIds) {
		this.schoolIds = schoolIds;
	}

	public void setCtagIdList(List<Long> ctagIdList) {
		this.ctagIdList = ctagIdList;
	}

	public void setQtagId(long qtagId) {
		this.qtagId = qtagId;
	}

	public void setPointId(long pointId) {
		this.pointId = pointId;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayType() {
		return payType;
	}

	protected abstract void onFailure(int errorNo);

	/**
	 * The runtime class of response depends on the category chosen in success.
	 */
	protected abstract void onSuccess(T response);

}
