/*
 * One handler serves sixteen school-choice and language-training endpoints. The int type code
 * given to the constructor or to setType selects the path in buildUrl, the HTTP method in
 * buildReqType, the parameters in buildParams and the model class used to parse the reply in
 * success. Callers fill, through the setters, only the fields their type reads, and must do so
 * before the parameters are built, since buildParams reads those fields directly. Replies are
 * parsed with GsonTool and cast unchecked to T, so the subclass's T must match the model of the
 * type in use; failures pass only the error number on to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ChoiceSchoolPost;
import com.cyrerex.supr.pojo.LanguageTrainModel;
import com.cyrerex.supr.pojo.LanguageTrainPost;
import com.cyrerex.supr.pojo.PlanDetailModel;
import com.cyrerex.supr.pojo.PlanItemListModel;
import com.cyrerex.supr.pojo.PushServiceModel;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.List;

public abstract class EvaluatePlanRequest<T> extends AbstractReqHandler {

	/**
	 * Paths are relative, and each is paired with the int code of the same name below; buildUrl
	 * maps code to path.
	 */
	private static final String SENIOR_EVALUATE_TEXT_URL = "/schoolChoiceSenior/voiceCommentsSchool";
	private static final String SENIOR_LANGUAGE_TEXT_URL = "/languageChoiceSenior/voiceCommentsLanguage";
	private static final String CAN_CHOOSE_SERVICE_URL = "/schoolChoice/isPushService";
	private static final String CAN_CREATE_CHOOSE_SCHOOL_URL = "/schoolChoice/isCreate";
	private static final String CAN_CREATE_LANGUAGE_URL = "/languageChoice/isCreate";
	private static final String SENIOR_EVALUATE_VOICE_URL = "/schoolChoiceSenior/upload";
	private static final String SENIOR_LANHUAGE_VOICE_URL = "/languageChoiceSenior/upload";
	private static final String GET_TRAIN_PERMISSON_URL = "/languageChoice/myCommentsLanguage";
	private static final String LANGUAGE_TRAIN_DETAIL_URL = "/languageChoice/choiceDetail";
	private static final String GET_EVALUATE_PERMISSON_URL = "/schoolChoice/myCommentsSchool";
	private static final String PUSH_SERVICE_BEFORE_URL = "/schoolChoice/pushService";
	private static final String SENIOR_MY_RECORD_URL = "/schoolChoiceSenior/mySchoolChoiceList";
	private static final String CHOOSE_SCHOOL_DETAIL_URL = "/schoolChoice/detail";
	private static final String SENIOR_EVA_PLAN_URL = "/schoolChoice/schoolChoiceList";
	private static final String LANGUAGE_LANGUAGE_MY_URL = "/languageChoiceSenior/myLanguageChoiceList";
	private static final String LANGUAGE_LANGUAGE_LIST_URL="/languageChoice/languageChoiceList";

	/**
	 * Request codes stored in type are not sequential. A value outside this set gets a null URL, a
	 * GET method, no parameters and no callback on success.
	 */
	public static final int SENIOR_EVALUATE_TEXT = 22;
	public static final int SENIOR_LANGUAGE_TEXT = 24;
	public static final int CAN_CHOOSE_SERVICE = 17;
	public static final int CAN_CREATE_CHOOSE_SCHOOL = 37;// 是否已填选校规划表
	public static final int CAN_CREATE_LANGUAGE = 38;// 是否已填语训规划表
	public static final int GET_EVALUATE_PERMISSON = 21;
	public static final int PUSH_SERVICE_BEFORE = 36;// 购买服务前
	public static final int SENIOR_MY_RECORD = 19;
	public static final int SENIOR_EVA_PLAN = 18;
	public static final int CHOOSE_SCHOOL_DETAIL = 20;// 选校计划书详情
	public static final int SENIOR_LANHUAGE_VOICE = 25;
	public static final int SENIOR_EVALUATE_VOICE = 23;
	public static final int GET_TRAIN_PERMISSON = 32;
	public static final int LANGUAGE_TRAIN_DETAIL = 33;
	public static final int LANGUAGE_LANGUAGE_LIST=34;
	public static final int LANGUAGE_LANGUAGE_MY=35;

	/**
	 * Read by the two create checks, PUSH_SERVICE_BEFORE and CAN_CHOOSE_SERVICE; every other type
	 * ignores it.
	 */
	String studentUserId;
	String suggest;
	/**
	 * Read only by the two voice-upload types, which call size() on it without a null check; each
	 * entry supplies a local file path and a time used to name the uploaded part.
	 */
	private List<VoiceData> mVoiceList;
	/**
	 * The id fields default to 0 when their setter is never called, and buildParams then sends
	 * them as "0".
	 */
	long schoolChoiceId;
	long schoolChoiceSeniorId;
	long languageChoiceId;
	long languageChoiceSeniorId;
	int type;
	/**
	 * Both start at -1, so a list request whose time was never set sends "-1" for stuSubmitTime or
	 * createDate.
	 */
	long stuSubmitTime = -1L;
	long createDate = -1L;

	/**
	 * The constructor calls init() before storing type. setType can later switch the same instance
	 * to another endpoint, as long as the fields that type reads are set again.
	 */
	public EvaluatePlanRequest( int type) {
		super.init();
		this.type = type;
	}

	public void setStudentUserId(String studentUserId) {
		this.studentUserId = studentUserId;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setStuSubmitTime(long stuSubmitTime) {
		this.stuSubmitTime = stuSubmitTime;
	}

	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}

	public void setLanguageChoiceSeniorId(long languageChoiceSeniorId) {
		this.languageChoiceSeniorId = languageChoiceSeniorId;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public void setmVoiceList(List<VoiceData> mVoiceList) {
		this.mVoiceList = mVoiceList;
	}

	public void setSchoolChoiceId(long schoolChoiceId) {
		this.schoolChoiceId = schoolChoiceId;
	}

	public void setSchoolChoiceSeniorId(long schoolChoiceSeniorId) {
		this.schoolChoiceSeniorId = schoolChoiceSeniorId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void success(String res) {
		// A null reply calls abortRequest, and neither onSuccess nor onFailure is called from
		// here.
		if (res != null) {
			switch (type) {
			case SENIOR_EVALUATE_VOICE:
			case SENIOR_LANGUAGE_TEXT:
			case SENIOR_EVALUATE_TEXT:
			case GET_EVALUATE_PERMISSON:
				// The cast to T is unchecked. A subclass whose T is another class fails with a
				// ClassCastException only where it treats the value as its own type, not at this
				// line.
				T response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case CAN_CHOOSE_SERVICE:
				response = (T) GsonTool.fromJson(res, PushServiceModel.class);
				onSuccess(response);
				break;
			case CHOOSE_SCHOOL_DETAIL:
				response = (T) GsonTool.fromJson(res, PlanDetailModel.class);
				onSuccess(response);
				break;
			// The plan list and the senior's own records share PlanItemListModel, as do the two
			// language list types further down.
			case SENIOR_EVA_PLAN:
			case SENIOR_MY_RECORD:
				response = (T) GsonTool.fromJson(res, PlanItemListModel.class);
				onSuccess(response);
				break;
			case GET_TRAIN_PERMISSON:
			case CAN_CREATE_CHOOSE_SCHOOL:
			case CAN_CREATE_LANGUAGE:
			case PUSH_SERVICE_BEFORE:
				response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case SENIOR_LANHUAGE_VOICE:
				response = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response);
				break;
			case LANGUAGE_TRAIN_DETAIL:
				response = (T) GsonTool.fromJson(res, LanguageTrainModel.class);
				onSuccess(response);
				break;
			case LANGUAGE_LANGUAGE_LIST:
			case LANGUAGE_LANGUAGE_MY:
				response = (T) GsonTool.fromJson(res, PlanItemListModel.class);
				onSuccess(response);
				break;
			}
		} else {
			abortRequest();

		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// When CacheData has no user id, no parameters are added and abortRequest is not called,
		// so an empty HttpParams is returned.
		String userId = CacheData.getInstance().getUserId();
		if (userId != null) {
			switch (type) {
			case CAN_CREATE_CHOOSE_SCHOOL:
			case CAN_CREATE_LANGUAGE:
			case PUSH_SERVICE_BEFORE:
				// These three types send the student's id, not the logged-in user's, under
				// "userId". The + "" turns an unset studentUserId into the text "null".
				params.put("userId", studentUserId+"");
				break;
			case CAN_CHOOSE_SERVICE:
				// The logged-in user goes as seniorUserId, next to the raw studentUserId.
				params.put("seniorUserId", userId);
				params.put("studentUserId", studentUserId);
				break;
			case SENIOR_EVA_PLAN:
				params.put("userId", userId);
				// Page size is fixed at "10" and the time is sent as given.
				params.put("stuSubmitTime", stuSubmitTime + "");
				params.put("pageSize","10");
				break;
			case CHOOSE_SCHOOL_DETAIL:
				params.put("schoolChoiceId", schoolChoiceId + "");
				break;
			case SENIOR_MY_RECORD:
				params.put("userId", userId);
				// Same paging shape as SENIOR_EVA_PLAN, but keyed by createDate instead of
				// stuSubmitTime.
				params.put("createDate", createDate + "");
				params.put("pageSize","10");
				break;
			case GET_EVALUATE_PERMISSON:
				params.put("schoolChoiceId", schoolChoiceId + "");
				params.put("userId", userId);
				break;
			case GET_TRAIN_PERMISSON:
				params.put("languageChoiceId", languageChoiceId + "");
				params.put("userId", userId);
				break;
			case LANGUAGE_TRAIN_DETAIL:
				params.put("languageChoiceId", languageChoiceId + "");
				break;
			case LANGUAGE_LANGUAGE_LIST:
				params.put("userId", userId);
				params.put("stuSubmitTime", stuSubmitTime + "");
				params.put("pageSize","10");
				break;
			case LANGUAGE_LANGUAGE_MY:
				params.put("userId", userId);
				params.put("createDate", createDate + "");
				params.put("pageSize","10");
				break;
			case SENIOR_EVALUATE_TEXT:
				ChoiceSchoolPost postBean = new ChoiceSchoolPost();
				try {
					// suggest is URL-encoded as UTF-8 before it is placed in the JSON, so "a b&c"
					// becomes "a+b%26c". A null suggest makes encode throw, and an empty
					// suggestion is sent instead.
					postBean.setSuggest(URLEncoder.encode(suggest, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					postBean.setSuggest("");
				}
				postBean.setSchoolChoiceSeniorId(schoolChoiceSeniorId);
				// The whole body travels as a single reqJson form parameter, not as separate
				// fields.
				params.put("reqJson", GsonTool.toJson(postBean));
				break;
			case SENIOR_EVALUATE_VOICE:
				params.put("schoolChoiceSeniorId", schoolChoiceSeniorId + "");

				// Each recording is sent as file0, file1 and so on, named by its getTime() value
				// plus ".amr"; a time of 1500 gives "1500.amr". The first missing file ends the
				// loop and aborts the request. mVoiceList must be set
				// before this type builds its parameters.
				for (int i = 0; i < mVoiceList.size(); i++) {
					File voice = new File(mVoiceList.get(i).getLocalPath());
					try {
						params.put("file" + i, voice, mVoiceList.get(i).getTime() + ".amr");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Parts added for earlier recordings stay in params after abortRequest.
						// reportMissingFile receives the exception before the loop stops.
						abortRequest();
						reportMissingFile(e);
						break;
					}
				}
				break;
			case SENIOR_LANGUAGE_TEXT:
				LanguageTrainPost bean = new LanguageTrainPost();
				try {
					// Same encoding and empty-string fallback as the school text type, wrapped in
					// LanguageTrainPost with the language senior id.
					bean.setSuggest(URLEncoder.encode(suggest, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					bean.setSuggest("");
				}
				bean.setLanguageChoiceSeniorId(languageChoiceSeniorId);
				params.put("reqJson", GsonTool.toJson(bean));
				break;
			case SENIOR_LANHUAGE_VOICE:
				params.put("languageChoiceSeniorId", languageChoiceSeniorId + "");
				// Uses the same file0, file1 part naming and the same abort on a missing file as
				// the school voice upload, keyed by languageChoiceSeniorId.
				for (int i = 0; i < mVoiceList.size(); i++) {
					File voice = new File(mVoiceList.get(i).getLocalPath());
					try {
						params.put("file" + i, voice, mVoiceList.get(i).getTime() + ".amr");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						abortRequest();
						reportMissingFile(e);
						break;
					}
				}
				break;
			}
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
		// Stays null for a code not listed. For example, type 34 returns
		// "/languageChoice/languageChoiceList".
		String url = null;
		switch (type) {
		case CAN_CREATE_LANGUAGE:
			url = CAN_CREATE_LANGUAGE_URL;
			break;
		case CAN_CREATE_CHOOSE_SCHOOL:
			url = CAN_CREATE_CHOOSE_SCHOOL_URL;
			break;
		case SENIOR_EVALUATE_TEXT:
			url = SENIOR_EVALUATE_TEXT_URL;
			break;
		case SENIOR_LANGUAGE_TEXT:
			url = SENIOR_LANGUAGE_TEXT_URL;
			break;
		case CAN_CHOOSE_SERVICE:
			url = CAN_CHOOSE_SERVICE_URL;
			break;
		case SENIOR_EVA_PLAN:
			url = SENIOR_EVA_PLAN_URL;
			break;
		case SENIOR_MY_RECORD:
			url = SENIOR_MY_RECORD_URL;
			break;
		case CHOOSE_SCHOOL_DETAIL:
			url = CHOOSE_SCHOOL_DETAIL_URL;
			break;
		case GET_EVALUATE_PERMISSON:
			url = GET_EVALUATE_PERMISSON_URL;
			break;
		case PUSH_SERVICE_BEFORE:
			url = PUSH_SERVICE_BEFORE_URL;
			break;
		case SENIOR_LANHUAGE_VOICE:
			url = SENIOR_LANHUAGE_VOICE_URL;
			break;
		case SENIOR_EVALUATE_VOICE:
			url = SENIOR_EVALUATE_VOICE_URL;
			break;
		case GET_TRAIN_PERMISSON:
			url = GET_TRAIN_PERMISSON_URL;
			break;
		case LANGUAGE_TRAIN_DETAIL:
			url = LANGUAGE_TRAIN_DETAIL_URL;
			break;
		case LANGUAGE_LANGUAGE_LIST:
			url = LANGUAGE_LANGUAGE_LIST_URL;
			break;
		case LANGUAGE_LANGUAGE_MY:
			url = LANGUAGE_LANGUAGE_MY_URL;
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Only codes 22, 23, 24 and 25 use POST: the two text comments and the two voice uploads.
		// Every other code, unknown ones included, uses GET.
		return ((type == SENIOR_EVALUATE_TEXT) || (type == SENIOR_EVALUATE_VOICE) || (type == SENIOR_LANGUAGE_TEXT) || (type == SENIOR_LANHUAGE_VOICE)) ? REQ_TYPE.POST
				: REQ_TYPE.GET;
	}

	/**
	 * Receives the model that success chose for the current type, cast to T.
	 */
	protected abstract void onSuccess(T res);

	/**
	 * Receives only errorNo; the Throwable and the message given to failure are dropped.
	 */
	protected abstract void onFailure(int errorno);

}
