/*
 * Builds and handles one kind of senior-related server request at a time, chosen by the shared
 * reqCategory field. Callers set the category with setReqType, fill in the fields that category
 * needs through the setters, then call request, refresh or loadMore. Every override (buildUrl,
 * buildReqType, buildParams, success) switches on reqCategory, so it must be set beforehand; a
 * null category makes each switch throw NullPointerException. success parses the JSON body into
 * the class matching the category and passes it to onSuccess, while failure undoes a pending page
 * increment and calls onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AppointList;
import com.cyrerex.supr.pojo.DynamicList;
import com.cyrerex.supr.pojo.EditUpdatePojo;
import com.cyrerex.supr.pojo.Major;
import com.cyrerex.supr.pojo.SchoolInfromation;
import com.cyrerex.supr.pojo.SchoolList;
import com.cyrerex.supr.pojo.SeniorHomeDatas;
import com.cyrerex.supr.pojo.SeniorHomeTopic;
import com.cyrerex.supr.pojo.SeniorHomeTopicDetail;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.pojo.UpdateInfromation;
import com.cyrerex.supr.pojo.UpdatePojo;
import com.cyrerex.supr.pojo.WealthItemList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;
import com.google.gson.Gson;

/**
 * T is the type the subclass expects in onSuccess; success casts without checking, so T must match
 * the class parsed for the chosen category, or a ClassCastException surfaces where the caller uses
 * the value.
 */
public abstract class SeniorReqHandler<T> extends AbstractReqHandler {

	/**
	 * 大神主页请求地址
	 * */
	private static final String REQUEST_WEALTH_URL = "/user/wealth";// 获取财富列表
	private static final String REQUEST_SCHOOL_URL = "/school/detail";// 获取学校信息接口
	private static final String REQUEST_MAJORS_URL = "/base/major/detail";// 获取专业信息接口
	private static final String REQUEST_SCH_URL = "/senior/getSchools";// 获取大神申请筛选的学校列表
	private static final String REQUEST_MAJOR_URL = "/senior/getMajor";// 获取大神申请筛选的专业列表
	private static final String REQUEST_SENIOR_HOME_CENTER = "/senior/center";// 获取大神个人中心信息
	private static final String REQUEST_SENIOR_HOME_TOPIC = "/senior/conversation";// 获取大神Topic列表信息
	private static final String REQUEST_SENIOR_HOME_TOPIC_DYNAMIC = "/senior/topic";// 获取大神动态列表信息
	private static final String REQUEST_SENIOR_HOME_TOPIC_SDETAIL = "/senior/sdetail";// 获取大神单个话题详情
	private static final String REQUEST_CHOOSETIME_URL = "/appointment/appointmentTime";// 约谈选择时间
	private static final String REQUEST_SENIOR_WEALTH_URL = "/senior/balance";// 大神的账户详细信息
	private static final String REQUEST_UPDATE_SENIOR = "/upapply/updateApply";// 申请成为大神
	private static final String REQUEST_EDIT_UPDATE_STRING = "/upapply/editUpdateApply";// 修改大神信息
	private static final String REQUEST_DETAIL_INFROMATION_STRING = "/upapply/detial";// 获取未通过信息

	/**
	 * 参数
	 * */
	private long degreeId;

	// 财富请求操作参数id
	private long operationId;

	/**
	 * Selects the endpoint, the HTTP method, the parameters sent and the result class; it stays
	 * set across requests until setReqType changes it.
	 */
	private REQ_CATEGORY reqCategory;

	private long schoolId;
	/**
	 * Starts at 1 and is sent only by GET_SENIOR_HOME_TOPIC_DYNAMIC; GET_SENIOR_HOME_TOPIC always
	 * sends page "1" whatever this holds.
	 */
	private long pageNo = 1;
	/**
	 * True only between loadMore and the next success or failure, so failure knows whether pageNo
	 * was advanced and must be rolled back.
	 */
	private boolean isLoadMore;

	private long majorId;

	// 大神ID
	private long seniorID;

	/**
	 * 大神对话id
	 */
	private long conversationId = -1;

	private int currentLocation;

	private String phone;

	private String email;

	private long updateApplyId;

	private long applyId;

	public enum REQ_CATEGORY {
		REQ_SCHOOL, REQ_MAJOR, GET_SENIOR_HOME_SENTER, GET_SENIOR_HOME_TOPIC, GET_SENIOR_HOME_TOPIC_DYNAMIC,
		/**
		 * 大神主页单个话题详情
		 * */
		GET_SENIOR_HOME_TOPIC_SDETAIL, GET_WEALTH, GET_SCHOOL, GET_MAJORS,
		/**
		 * 约谈选择时间
		 * */
		GET_CHOOSE_TIME,
		/**
		 * 获取大神账户详情
		 * */
		GET_SENIOR_BALANCE,

		/**
		 * 申请成为大神
		 * */
		POST_UPDATE_SENIOR,
		/**
		 * 修改大神信息
		 * */
		EDIT_UPDATE,

		/**
		 * 获取不通过用户信息
		 * */
		GET_UPDATE_INFRO;
	}

	public SeniorReqHandler() {
		super.init();
	}

	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 大神主页主题Topic
	 * */
	public void setConversationId(long conversationId) {
		// Until this is called the field keeps -1, which GET_SENIOR_HOME_TOPIC then sends as "-1".
		this.conversationId = conversationId;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void success(String res) {
		// Cleared before parsing so that a later failure does not decrement pageNo for a page that
		// already loaded.
		isLoadMore = false;
		// Stays null only for the default branch, where onSuccess is not called at all.
		T response = null;
		switch (reqCategory) {
		case REQ_SCHOOL:
			response = (T) GsonTool.fromJson(res, SchoolList.class);
			onSuccess(response);
			break;
		case REQ_MAJOR:
			response = (T) GsonTool.fromJson(res, SubMajorList.class);
			onSuccess(response);
			break;
		/**
		 * 大神主页个人中心信息
		 * */
		case GET_SENIOR_HOME_SENTER:
			response = (T) GsonTool.fromJson(res, SeniorHomeDatas.class);
			onSuccess(response);
			break;
		/**
		 * 大神主页
		 * */
		case GET_SENIOR_HOME_TOPIC:
			response = (T) GsonTool.fromJson(res, SeniorHomeTopic.class);
			onSuccess(response);
			break;
		case GET_SENIOR_HOME_TOPIC_DYNAMIC:
			response = (T) GsonTool.fromJson(res, DynamicList.class);
			onSuccess(response);
			break;
		/**
		 * 大神主页单个话题详情
		 * */
		case GET_SENIOR_HOME_TOPIC_SDETAIL:
			response = (T) GsonTool.fromJson(res, SeniorHomeTopicDetail.class);
			onSuccess(response);
			break;
		case GET_WEALTH:
			response = (T) GsonTool.fromJson(res, WealthItemList.class);
			// 得到响应解析json
			onSuccess(response);
			break;
		case GET_SCHOOL:
			response = (T) GsonTool.fromJson(res, SchoolInfromation.class);
			// 得到学校数据信息
			onSuccess(response);
			break;
		case GET_MAJORS:
			response = (T) GsonTool.fromJson(res, Major.class);
			// 得到专业数据信息
			onSuccess(response);
			break;
		case GET_CHOOSE_TIME:
			response = (T) GsonTool.fromJson(res, AppointList.class);
			// 得到约谈时间信息
			onSuccess(response);
			break;
		// Parses into the same WealthItemList class as GET_WEALTH, so one callback type serves
		// both the wealth list and the balance.
		case GET_SENIOR_BALANCE:
			response = (T) GsonTool.fromJson(res, WealthItemList.class);
			// 得到大神账户详情
			onSuccess(response);
			break;
		case POST_UPDATE_SENIOR:
			// Both submission categories, POST_UPDATE_SENIOR and EDIT_UPDATE, parse into UpYun.
			response = (T) GsonTool.fromJson(res, UpYun.class);
			onSuccess(response);
			break;
		case EDIT_UPDATE:
			response = (T) GsonTool.fromJson(res, UpYun.class);
			onSuccess(response);
			break;
		case GET_UPDATE_INFRO:
			response = (T) GsonTool.fromJson(res, UpdateInfromation.class);
			// 得到未通过的申请信息
			onSuccess(response);
			break;
		// Reached only by a category with no case here; no callback fires and the caller never
		// hears back.
		default:
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// Example: pageNo is 3, loadMore raises it to 4 and the request fails; this sets it back
		// to 3 so the next loadMore asks for page 4 again.
		if (isLoadMore) {
			pageNo--;
			isLoadMore = false;
		}
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// 添加必要的参数
		String userId;
		switch (reqCategory) {
		case GET_WEALTH:
			// When no user id is available, abortRequest is called and the switch breaks, so the
			// returned params map is empty.
			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			params.put("userId", userId);
			// Page size is fixed at 10 and no page number is sent, so this call always returns the
			// first page for the given operationId.
			params.put("pageSize", "10");
			params.put("operationId", operationId + "");
			// The validation code is computed anew on each build, so rebuilt params carry a fresh
			// value.
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;
		case GET_SENIOR_BALANCE:
			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			params.put("userId", userId);
			params.put("pageSize", "10");
			params.put("operationId", operationId + "");
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;

		case GET_SCHOOL:
			params.put("schoolId", schoolId + "");
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;
		case GET_MAJORS:
			params.put("majorId", majorId + "");
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;
		case GET_CHOOSE_TIME:

			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			params.put("userId", userId);
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;
		case REQ_SCHOOL:
			// The senior id comes from the CacheData singleton rather than the seniorID field;
			// when it is null neither seniorId nor validcode is added, and the request goes out
			// without them.
			String cityR = CacheData.getInstance().getSeniorId();

			if (cityR != null) {
				params.put("seniorId", cityR);
				params.put("validcode", ValidPassportUtils.getPossportNow());
			}
			break;
		case REQ_MAJOR:
			String cityT = CacheData.getInstance().getSeniorId();

			if (cityT != null) {
				params.put("seniorId", cityT);
				params.put("validcode", ValidPassportUtils.getPossportNow());
			}
			// schoolId is sent whether or not a cached senior id exists, defaulting to 0 when
			// setSchoolId was never called.
			params.put("schoolId", schoolId + "");
			break;
		case GET_SENIOR_HOME_SENTER:
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				// The null check uses getUserId(false), while the value sent comes from the
				// no-argument getUserId with "" appended.
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("seniorId", seniorID + "");
				params.put("validcode", ValidPassportUtils.getPossportNow());
			} else {
				abortRequest();
			}
			break;
		case GET_SENIOR_HOME_TOPIC:
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("seniorId", seniorID + "");
				params.put("pageSize", "10");
				// Page number is hard-coded here; only conversationId distinguishes which
				// conversation page is fetched.
				params.put("pageNo", "1");
				params.put("conversationId", conversationId + "");
				params.put("validcode", ValidPassportUtils.getPossportNow());
			} else {
				abortRequest();
			}
			break;
		case GET_SENIOR_HOME_TOPIC_DYNAMIC:
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("seniorId", seniorID + "");
				params.put("pageSize", "10");
				// Uses the field, so refresh sends 1 and each loadMore sends the next page.
				params.put("pageNo", pageNo + "");
				params.put("validcode", ValidPassportUtils.getPossportNow());
			} else {
				abortRequest();
			}
			break;
		/**
		 * 大神单个话题详情
		 * */
		case GET_SENIOR_HOME_TOPIC_SDETAIL:
			userId = ReqHandlerHelper.getUserId(false);
			if (userId != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("seniorId", seniorID + "");
				params.put("validcode", ValidPassportUtils.getPossportNow());
			} else {
				abortRequest();
			}
			break;
		case POST_UPDATE_SENIOR:
			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			// The whole submission is serialized to one JSON string under the "params" key;
			// Long.valueOf throws NumberFormatException if the user id is not numeric.
			UpdatePojo updatePojo = new UpdatePojo();
			updatePojo.setUserId(Long.valueOf(userId));
			updatePojo.setSchoolId(schoolId);
			updatePojo.setMajorId(majorId);
			updatePojo.setPhone(phone);
			// email must be non-null before this runs, or replaceAll throws NullPointerException;
			// straight double quotes are replaced with a typographic opening quote before
			// serialization.
			updatePojo.setEmail(email.replaceAll("\"", "“"));
			updatePojo.setDegreeId(degreeId);
			updatePojo.setCurrentLocation(currentLocation);
			Gson gson = new Gson();
			String updatePost = gson.toJson(updatePojo);
			params.put("params", updatePost);
			break;
		case EDIT_UPDATE:
			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			// Same payload as POST_UPDATE_SENIOR with updateApplyId added to identify the
			// application being edited.
			EditUpdatePojo editUpdatePojo = new EditUpdatePojo();
			editUpdatePojo.setUserId(Long.valueOf(userId));
			editUpdatePojo.setSchoolId(schoolId);
			editUpdatePojo.setMajorId(majorId);
			editUpdatePojo.setPhone(phone);
			editUpdatePojo.setUpdateApplyId(updateApplyId);
			editUpdatePojo.setEmail(email.replaceAll("\"", "“"));
			editUpdatePojo.setDegreeId(degreeId);
			editUpdatePojo.setCurrentLocation(currentLocation);

			Gson gson1 = new Gson();
			String editupdatePost = gson1.toJson(editUpdatePojo);
			params.put("params", editupdatePost);
			break;
		case GET_UPDATE_INFRO:
			userId = ReqHandlerHelper.getUserId(false);
			// 获取用户Id，如果获取不到的话，则需要把这次请求abort
			if (userId == null) {
				abortRequest();
				break;
			}
			// Unlike the other user-id categories, no validcode is added here.
			params.put("userId", userId);
			params.put("applyId", applyId + "");
			break;
		}
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		// Caching is off for every category, so each call goes to the server.
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		// Stays empty only for a category with no case below.
		String url = "";
		switch (reqCategory) {
		case REQ_SCHOOL:
			url = REQUEST_SCH_URL;
			break;
		case REQ_MAJOR:
			url = REQUEST_MAJOR_URL;
			break;
		case GET_SENIOR_HOME_SENTER:// 大神主页个人主页
			url = REQUEST_SENIOR_HOME_CENTER;
			break;
		case GET_SENIOR_HOME_TOPIC:// 大神主页
			url = REQUEST_SENIOR_HOME_TOPIC;
			break;
		case GET_SENIOR_HOME_TOPIC_DYNAMIC:
			url = REQUEST_SENIOR_HOME_TOPIC_DYNAMIC;
			break;
		case GET_SENIOR_HOME_TOPIC_SDETAIL:// 大神主页单个话题详情
			url = REQUEST_SENIOR_HOME_TOPIC_SDETAIL;
			break;
		/**
		 * 约谈选择时间
		 * */
		case GET_CHOOSE_TIME:
			url = REQUEST_CHOOSETIME_URL;
			break;
		case GET_WEALTH:
			url = REQUEST_WEALTH_URL;
			break;
		case GET_SCHOOL:
			url = REQUEST_SCHOOL_URL;
			break;
		case GET_MAJORS:
			url = REQUEST_MAJORS_URL;
			break;
		case GET_SENIOR_BALANCE:
			url = REQUEST_SENIOR_WEALTH_URL;
			break;
		case POST_UPDATE_SENIOR:
			url = REQUEST_UPDATE_SENIOR;
			break;
		case EDIT_UPDATE:
			url = REQUEST_EDIT_UPDATE_STRING;
			break;
		case GET_UPDATE_INFRO:
			url = REQUEST_DETAIL_INFROMATION_STRING;
			break;

		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Only POST_UPDATE_SENIOR and EDIT_UPDATE use POST; every other listed category uses GET,
		// and an unlisted category returns null.
		REQ_TYPE reqType = null;
		switch (reqCategory) {
		case REQ_SCHOOL:
		case REQ_MAJOR:
		case GET_SENIOR_HOME_SENTER:
		case GET_SENIOR_HOME_TOPIC:
		case GET_SENIOR_HOME_TOPIC_DYNAMIC:
		case GET_SENIOR_HOME_TOPIC_SDETAIL:
		case GET_WEALTH:
		case GET_SCHOOL:
		case GET_MAJORS:
		case GET_CHOOSE_TIME:
		case GET_SENIOR_BALANCE:
			reqType = REQ_TYPE.GET;
			break;
		case POST_UPDATE_SENIOR:
			reqType = REQ_TYPE.POST;
			break;
		case EDIT_UPDATE:
			reqType = REQ_TYPE.POST;
			break;
		case GET_UPDATE_INFRO:
			reqType = REQ_TYPE.GET;
			break;
		}
		return reqType;
	}

	/**
	 * Receives the error number from failure after any page rollback is done.
	 */
	protected abstract void onFailure(int errorNo);

	/**
	 * Receives the parsed result, already cast to T; not called for the default branch of success.
	 */
	protected abstract void onSuccess(T data);

	/**
	 * 设置操作类型
	 * 
	 * @param reqCategory
	 */
	public void setReqType(REQ_CATEGORY reqCategory) {
		// Must be called before request, refresh or loadMore, since every build step and success
		// read this field.
		this.reqCategory = reqCategory;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void refresh(boolean showLoading) {
		// Resets to the first page and clears isLoadMore, so a failed refresh leaves pageNo at 1.
		pageNo = 1;
		isLoadMore = false;
		request(showLoading);
	}

	public void loadMore(boolean showLoading) {
		// pageNo is advanced before request so buildParams sends the new page; failure reverses
		// this increment if the request fails.
		pageNo++;
		isLoadMore = true;
		request(showLoading);
	}

	public void setSeniorID(long seniorID) {
		this.seniorID = seniorID;
	}

	/**
	 * 传过去专业id
	 * */
	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	/**
	 * 传过去操作Id
	 * */
	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}

	/**
	 * 传过去电话号码
	 * */

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 传过去updateApplyId
	 * */
	public void setUpdateApplyId(long updateApplyId) {
		this.updateApplyId = updateApplyId;
	}

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}

	/**
	 * 传过去邮箱
	 * */

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 传过去学位
	 * */

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}

}
