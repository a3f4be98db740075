/*
 * Builds and decodes the 说吧 speaking requests, with one handler class serving eleven request kinds
 * chosen by the int type field. Each hook inherited from AbstractReqHandler switches on that same
 * type. buildUrl picks the path, and buildParams fills the query fields from the setter-held state
 * and the ids cached in CacheData. buildReqType picks GET or POST, and success parses the JSON
 * body into the model class for that kind before handing it to the subclass's onSuccess. The
 * setters take effect only when buildParams reads their fields.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.SpokenComplainList;
import com.cyrerex.supr.pojo.SpokenComplainReq;
import com.cyrerex.supr.pojo.SpokenDetailBean;
import com.cyrerex.supr.pojo.SpokenItemList;
import com.cyrerex.supr.pojo.SpokenQuestionList;
import com.cyrerex.supr.pojo.SpokenTypeList;
import com.cyrerex.supr.utils.GsonTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 说吧数据加载
 */
public abstract class SpokenRequest<T> extends AbstractReqHandler {

	/**
	 * 显示说吧主页
	 */
	public static final int SPOKEN_MAIN = 17;
	/**
	 * Paths are relative; buildUrl returns one of them per type and null for an unrecognized type.
	 */
	private static final String SPOKEN_MAIN_URL = "/languageCorrect/list";

	/**
	 * 显示我的说吧主页
	 */
	public static final int MY_SPOKEN = 18;
	private static final String MY_SPOKEN_URL = "/languageTest/getMyLanguageTestList";

	/**
	 * 显示说吧详情
	 */
	public static final int SPOKEN_DETAIL = 19;
	private static final String SPOKEN_DETAIL_URL = "/languageTest/detail";

	/**
	 * 显示说吧场景(根据用例分类)
	 */
	public static final int SPOKEN_TYPE = 20;
	private static final String SPOKEN_TYPE_URL = "/ieltsPart/getTextbookByPartId";

	/**
	 * 显示说吧题目(根据场景ID)
	 */
	public static final int SPOKEN_SBJ = 21;
	private static final String SPOKEN_SBJ_URL = "/ieltsPart/getQuestionByPartId";

	/**
	 * 创建说吧
	 */
	public static final int CREATE_SPOKEN = 22;
	private static final String CREATE_SPOKEN_URL = "/ieltsPart/createLanguage";

	/**
	 * 关闭说吧
	 */
	public static final int CLOSE_SPOKEN = 23;
	private static final String CLOSE_SPOKEN_URL = "/languageTest/stuClose";

	/**
	 * 优师端显示我的说吧
	 */
	public static final int SENIOR_MY_SPOKEN = 24;
	private static final String SENIOR_MY_SPOKEN_URL = "/languageCorrect/myCorrectRecord";

	/**
	 * 说吧投诉理由
	 */
	public static final int COMPLAIN_SPOKEN_REASON = 25;
	private static final String COMPLAIN_SPOKEN_REASON_URL = "/languageTest/getCauseList";

	/**
	 * 提交投诉
	 */
	public static final int COMPLAIN_SPOKEN = 32;
	/**
	 * Codes are not contiguous (25 then 32), and every switch matches them by exact value, so a
	 * new code must be added to each switch it applies to.
	 */
	private static final String COMPLAIN_SPOKEN_URL = "/languageTest/objection";

	/**
	 * 搜索学生的说吧
	 */
	public static final int STU_SPOKEN_LIST = 33;
	private static final String STU_SPOKEN_LIST_URL = "/languageTest/getLanguageTestList";

	/**
	 * Read by every hook, so changing it with setType after construction switches the URL, params,
	 * method and parser together.
	 */
	int type;
	/**
	 * Paging cursor, sent as releaseTime for most list kinds and as lastCreateDate for
	 * SENIOR_MY_SPOKEN; it stays 0 if never set.
	 */
	long releaseTime;
	long languageTestId;
	long partId;

	/**
	 * Complaint fields, read only when type is COMPLAIN_SPOKEN.
	 */
	long languageCorrectingId;
	int reasonId;
	String remark;

	/**
	 * 通过type来设置数据类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 投诉数据
	 * 
	 * @param languageCorrectingId
	 * @param reasonId
	 * @param remark
	 */
	public void setComplainData(long languageCorrectingId, int reasonId, String remark) {
		this.languageCorrectingId = languageCorrectingId;
		this.reasonId = reasonId;
		this.remark = remark;
	}

	public SpokenRequest(int type) {
		// init runs while type is still 0, so it cannot depend on the chosen kind.
		super.init();
		this.type = type;
	}

	/**
	 * 设置反馈时间
	 * 
	 * @param releaseTime
	 */
	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	/**
	 * 设置LanguageTestId
	 * 
	 * @param languageTestId
	 */
	public void setLanguageTestId(long languageTestId) {
		this.languageTestId = languageTestId;
	}

	/**
	 * 根据ieltsPartId获取场景
	 * 
	 * @param partId
	 */
	public void setPartId(long partId) {
		this.partId = partId;
	}

	@Override
	protected void success(String res) {
		// A null body ends the request through abortRequest, and neither callback is invoked.
		if (res == null) {
			abortRequest();
			return;
		}
		T response = null;
		// Several kinds share a model: the four list kinds parse to SpokenItemList, SPOKEN_TYPE
		// and CREATE_SPOKEN to SpokenTypeList, and CLOSE_SPOKEN and COMPLAIN_SPOKEN to BaseModel;
		// an unrecognized type invokes no callback.
		switch (type) {
		case SPOKEN_MAIN:
		case MY_SPOKEN:
		case SENIOR_MY_SPOKEN:
		case STU_SPOKEN_LIST:
			response = GsonTool.fromJson(res, SpokenItemList.class);
			onSuccess(response);
			break;
		case SPOKEN_DETAIL:
			response = GsonTool.fromJson(res, SpokenDetailBean.class);
			onSuccess(response);
			break;
		case SPOKEN_SBJ:
			response = GsonTool.fromJson(res, SpokenQuestionList.class);
			onSuccess(response);
			break;
		case SPOKEN_TYPE:
		case CREATE_SPOKEN:
			response = GsonTool.fromJson(res, SpokenTypeList.class);
			onSuccess(response);
			break;
		case CLOSE_SPOKEN:
		case COMPLAIN_SPOKEN:
			response = GsonTool.fromJson(res, BaseModel.class);
			onSuccess(response);
			break;
		case COMPLAIN_SPOKEN_REASON:
			response = GsonTool.fromJson(res, SpokenComplainList.class);
			onSuccess(response);
			break;
		default:
			break;
		}
	}

	/**
	 * 说吧 success回调
	 * 
	 * @param response
	 */
	protected abstract void onSuccess(T response);

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// Only the error number reaches the subclass; the throwable and the message are dropped.
		onFailure(errorNo);
	}

	/**
	 * 说吧 failure 回调
	 * 
	 * @param errorNo
	 */
	protected abstract void onFailure(int errorNo);

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String userId = CacheData.getInstance().getUserId();
		// Without a cached user id, the parameter set stays empty for every kind.
		if (userId == null) {
			return params;
		}
		switch (type) {
		case SPOKEN_MAIN:
			params.put("releaseTime", releaseTime + "");
			// Page size is fixed at 10 for the paged lists.
			params.put("pageSize", "10");
			params.put("seniorId", CacheData.getInstance().getSeniorId());
			break;
		// This kind sends only the cursor, with no page size or owner id.
		case STU_SPOKEN_LIST:
			params.put("releaseTime", releaseTime + "");
			break;
		case MY_SPOKEN:
			// userId is reused to hold the student id, so this kind identifies the caller by
			// studentId.
			userId = CacheData.getInstance().getStudentId();
			params.put("releaseTime", releaseTime + "");
			params.put("pageSize", "10");
			params.put("studentId", userId);
			break;
		case SENIOR_MY_SPOKEN:
			String seniorId = CacheData.getInstance().getSeniorId();
			// Same cursor value as the other lists, but under the key lastCreateDate.
			params.put("lastCreateDate", releaseTime + "");
			params.put("pageSize", "10");
			params.put("seniorId", seniorId);
			break;
		case SPOKEN_DETAIL:
			params.put("languageTestId", languageTestId + "");
			break;
		case SPOKEN_TYPE:
			params.put("partId", partId + "");
			break;
		case SPOKEN_SBJ:
			params.put("partId", partId + "");
			// SPOKEN_SBJ is the only kind that adds the user id as a plain parameter.
			params.put("userId", CacheData.getInstance().getUserId());
			break;
		case CLOSE_SPOKEN:
			params.put("languageTestId", languageTestId + "");
			break;
		case COMPLAIN_SPOKEN:
			String ecodeContent = null;
			try {
				// The remark is URL-encoded as UTF-8 before it is placed in the JSON, so "a b"
				// becomes "a+b"; if UTF-8 were unsupported, the raw remark is sent instead.
				ecodeContent = URLEncoder.encode(remark, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				ecodeContent = remark;
				e.printStackTrace();
			}
			// All complaint fields, including the user id, travel as one JSON string under the
			// single req parameter.
			String jsonReq = GsonTool.toJson(new SpokenComplainReq(languageCorrectingId, reasonId, ecodeContent, userId));
			params.put("req", jsonReq);
			break;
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

	@Override
	protected String buildUrl() {
		// Stays null when the type matches no case.
		String url = null;
		switch (type) {
		case SPOKEN_MAIN:
			url = SPOKEN_MAIN_URL;
			break;
		case MY_SPOKEN:
			url = MY_SPOKEN_URL;
			break;
		case SPOKEN_DETAIL:
			url = SPOKEN_DETAIL_URL;
			break;
		case SPOKEN_TYPE:
			url = SPOKEN_TYPE_URL;
			break;
		case SPOKEN_SBJ:
			url = SPOKEN_SBJ_URL;
			break;
		case CREATE_SPOKEN:
			url = CREATE_SPOKEN_URL;
			break;
		case CLOSE_SPOKEN:
			url = CLOSE_SPOKEN_URL;
			break;
		case SENIOR_MY_SPOKEN:
			url = SENIOR_MY_SPOKEN_URL;
			break;
		case COMPLAIN_SPOKEN_REASON:
			url = COMPLAIN_SPOKEN_REASON_URL;
			break;
		case COMPLAIN_SPOKEN:
			url = COMPLAIN_SPOKEN_URL;
			break;
		case STU_SPOKEN_LIST:
			url = STU_SPOKEN_LIST_URL;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Resolves to POST only for COMPLAIN_SPOKEN; every other kind, including SPOKEN_SBJ, uses
		// GET.
		return type == SPOKEN_SBJ ? REQ_TYPE.GET : (type == COMPLAIN_SPOKEN ? REQ_TYPE.POST : REQ_TYPE.GET);
	}
}
