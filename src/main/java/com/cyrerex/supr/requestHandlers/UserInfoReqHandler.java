/*
 * Builds and handles the app's account, profile and search requests. One handler instance is set
 * to an ACCOUNT_CATEGORY and given whatever fields that category reads. Each override (buildUrl,
 * buildReqType, buildParams, success) switches on that category to pick the path, the HTTP method,
 * the form fields and the response model. Parameters are read at build time from setter-backed
 * fields, the filter map, and user or senior ids from CacheData or ReqHandlerHelper; a missing id
 * calls abortRequest. Responses are parsed with GsonTool into the category's model and passed to
 * onSuccess, while failures pass only the error number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AccountInfo;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.DynamicScreenJson;
import com.cyrerex.supr.pojo.PerfectInfoJson;
import com.cyrerex.supr.pojo.PerfectList;
import com.cyrerex.supr.pojo.ProfessDirectionList;
import com.cyrerex.supr.pojo.ScreenJson;
import com.cyrerex.supr.pojo.ScreenJsonNew;
import com.cyrerex.supr.pojo.ScreenList;
import com.cyrerex.supr.pojo.SeniorIntro;
import com.cyrerex.supr.pojo.SeniorSearchJson;
import com.cyrerex.supr.pojo.SeniorSearchJsonNew;
import com.cyrerex.supr.pojo.Senior_mine;
import com.cyrerex.supr.pojo.SroceItemList;
import com.cyrerex.supr.pojo.StudentDetail;
import com.cyrerex.supr.pojo.StudentDetailJson;
import com.cyrerex.supr.pojo.StudentDetailList;
import com.cyrerex.supr.pojo.StudentItem;
import com.cyrerex.supr.pojo.SupersList;
import com.cyrerex.supr.pojo.UpdateAccountInfo;
import com.cyrerex.supr.pojo.Upload;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.pojo.WelcomeStudent;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * T is the response model the subclass expects. success casts the parsed object to T without a
 * check, so T must match the model the chosen category parses, for example AccountInfo for
 * GET_INFO or SupersList for both senior searches.
 */
public abstract class UserInfoReqHandler<T> extends AbstractReqHandler {
	/**
	 * Each constant selects one path, method, parameter set and response model across the four
	 * switches. Several share a path: GET_SCREEN and GET_TOPIC_SEARCH both go to
	 * /conversation/search, and GET_UPDATE_STUDENT and GET_UPDATESUTDENT both go to
	 * /user/updateStudent but parse different models.
	 */
	public enum ACCOUNT_CATEGORY {
		POST_INTRO, GET_INFO,GET_UPDATE_SENIOR,GET_UPDATE_STUDENT,GET_UPDATE_SENIOR_PHOTO,
		GET_ADD_DIRECTION,GET_SENIOR_MSG,GET_UPDATESUTDENT,GET_MEMBEL,GET_STUDENT,GET_UPDATE_NAME,GET_SCREEN,GET_TOPIC_SEARCH,
		POST_DYNAMIC_SEARCH,GET_PERFECT,GET_DEGREE,GET_SENIOR_INFO_URL,GET_SENIOR_INFO_URL_NEW,GET_STUDENT_DETAIL,GET_CHANGE_STUDENT
	};

	/**
	 * Read by every switch below and null until setCategory runs. Switching on a null enum throws
	 * NullPointerException, so the category must be set before any build or success call.
	 */
	private ACCOUNT_CATEGORY category;
	/**
	 * Set to 1 by refresh and incremented by loadMore before each request.
	 */
	private int pageNo;
	private long provinceId;
	private String nickName; 
	private String zone;
	private String school;
	private String name,travelTime,countryIds;
	private List<ProfessDirectionList> datas;
	private String photoString,userName,introduction;
	private File file;
	private long msgId;
	private String tagIds;
	/**
	 * Starts as an empty string rather than null, so POST_DYNAMIC_SEARCH still sends an empty
	 * topicTypes value when setTopicTypes was never called.
	 */
	private String topicTypes = "";
	private int sequence;
	private int rankValue;
	/**
	 * rankValue and sequence are copied only into the GET_SENIOR_INFO_URL_NEW request body.
	 */
	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}


	/**
	 * Sent only by GET_TOPIC_SEARCH, and 0 when never set.
	 */
	private long lastRecommendDate;

	/**
	 * Copied into the studentDetail body only for GET_CHANGE_STUDENT.
	 */
	private int isAll;

	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}

	public void setLastRecommendDate(long lastRecommendDate) {
		this.lastRecommendDate = lastRecommendDate;
	}

	/**
	 * Filter values keyed by names such as countryId, majorId, degreeId, start, end, type,
	 * seniorId and topicId. GET_SCREEN, GET_TOPIC_SEARCH, POST_DYNAMIC_SEARCH and both senior
	 * searches dereference the map, so it must be set before those requests are built. A key that
	 * is absent gives null from Map.get.
	 */
	private Map<String, Integer> request_filter;

	public void setTopicTypes(String topicTypes) {
		this.topicTypes = topicTypes;
	}

	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	private int age;
	/**
	 * Runs the base class init before the caller sets any field.
	 */
	public UserInfoReqHandler(){
		super.init();
	}
	
	
	/**
	 * buildUrl returns these relative paths unchanged.
	 */
	private static final String REQUEST_PERFECT_URL = "/user/complete";
	private static final String REQUEST_SENIOR_INTRO_URL = "/senior/introduction";
	private static final String REQUEST_INFO_URL = "/user/info";
	private static final String REQUEST_UPDATE_SENIOR_URL = "/user/updateSenior";
	private static final String REQUEST_UPDATE_STUDENT_URL = "/user/updateStudent";
	private static final String REQUEST_UPDATE_SENIOR_PHOTO_URL = "/senior/upload";
	private static final String REQUEST_ADD_DIRECTION_URL = "/base/directions";
	private static final String REQUEST_GET_MSG_URL = "/senior/index";
	private static final String REQUEST_GET_UPDATE_URL = "/user/updateStudent";
	private static final String REQUEST_GET_MEMBEL_URL = "/user/point";
	private static final String REQUEST_GET_STUDENT_URL = "/user/index";
	private static final String REQUEST_GET_UPDATE_NAME_URL = "/user/cgName";
	private static final String REQUEST_GET_SCREEN_URL = "/conversation/search";
	private static final String REQUEST_GET_DEGREE_URL = "/senior/degree";
	private static final String REQUEST_GET_SENIOR_INFO_URL = "/senior/searchSenior";
	private static final String REQUEST_STUDENT_DETAIL_URL = "/user/studetail";
	private static final String REQUEST_CHANGE_STUDENT_URL = "/user/updateStu";
	private static final String REQUEST_POST_DYNAMIC_SCREEN_URL = "/dynamic/searchalltopics";



	/**
	 * Parses the body into the model class for the current category and passes it to onSuccess.
	 * Every constant has a case here, so the default branch is reached by none of them.
	 */
	@Override
	protected void success(String data) {
		T result = null;
		switch (category) {
		case POST_INTRO:
			// The cast to T is unchecked. It compiles for any T, and a mismatched model only shows
			// up where the subclass uses the value.
			result = (T) GsonTool.fromJson(data,
					BaseModel.class);
			onSuccess(result);
			break;
		case GET_INFO:
			result = (T) GsonTool.fromJson(data,
					AccountInfo.class);
			onSuccess(result);
			
			break;
		case GET_UPDATE_SENIOR:
			result = (T) GsonTool.fromJson(data,
					UpdateAccountInfo.class);
			onSuccess(result);			
			break;
		case GET_UPDATE_STUDENT:
			result = (T) GsonTool.fromJson(data,
					UpdateAccountInfo.class);
			onSuccess(result);			
			break;
		case GET_UPDATE_SENIOR_PHOTO:
			result = (T) GsonTool.fromJson(data,
					Upload.class);
			onSuccess(result);
			break;
		case GET_ADD_DIRECTION:
			result = (T) GsonTool.fromJson(data,
					ProfessDirectionList.class);
			onSuccess(result);
			break;
		case GET_SENIOR_MSG:
			
			result = (T) GsonTool.fromJson(data,
					Senior_mine.class);
			onSuccess(result);
			break;
		case GET_UPDATESUTDENT:
			result = (T) GsonTool.fromJson(data,
					WelcomeStudent.class);
			onSuccess(result);
			break;
		case GET_MEMBEL:
			result = (T) GsonTool.fromJson(data,
					SroceItemList.class);
			onSuccess(result);
			break;
		case GET_STUDENT:
			result = (T) GsonTool.fromJson(data,
					StudentItem.class);
			onSuccess(result);
			break;
		case GET_UPDATE_NAME:
			result = (T) GsonTool.fromJson(data,
					BaseModel.class);
			onSuccess(result);
			break;
		case GET_SCREEN:
			result = (T) GsonTool.fromJson(data,
					ScreenList.class);
			onSuccess(result);
			break;
		case GET_TOPIC_SEARCH:
			result = (T) GsonTool.fromJson(data,
					ScreenList.class);
			onSuccess(result);
			break;
		case POST_DYNAMIC_SEARCH:
			result = (T) GsonTool.fromJson(data,
					DynamicDetailList.class);
			onSuccess(result);
			break;
		case GET_PERFECT:
			result = (T) GsonTool.fromJson(data,
					PerfectList.class);
			onSuccess(result);
			break;
		case GET_DEGREE:
			// Stores the raw response text in CacheData before parsing, so readers of the
			// education cache get the unparsed JSON string.
			CacheData.getInstance().setEducation(data);
			result = (T) GsonTool.fromJson(data,
					DegreeList.class);
			onSuccess(result);
			break;
		case GET_SENIOR_INFO_URL:
			result = (T) GsonTool.fromJson(data,
					SupersList.class);
			onSuccess(result);
			break;
		case GET_SENIOR_INFO_URL_NEW:
			result = (T) GsonTool.fromJson(data,
					SupersList.class);
			onSuccess(result);
			break;
		case GET_STUDENT_DETAIL:
			result = (T) GsonTool.fromJson(data,
					StudentDetail.class);
			onSuccess(result);
			break;
		case GET_CHANGE_STUDENT:
			result = (T) GsonTool.fromJson(data,
					StudentDetailList.class);
			onSuccess(result);
			break;
		default:
			break;
		}
	}
	/**
	 * Drops the Throwable and the message, so subclasses see only the numeric error code.
	 */
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	/**
	 * Fills the form fields for the current category. Most id-dependent categories call
	 * abortRequest and add no id-based fields when the id is missing, but the params object is
	 * returned either way. GET_DEGREE has no case and sends no parameters, and GET_ADD_DIRECTION
	 * sends only validcode.
	 */
	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String id;
		Gson gson;
		String reqjson;
		SeniorIntro sension;
		// Created for every category but filled and sent only by GET_UPDATE_NAME.
		User user = new User();
		switch (category) {
		case POST_INTRO:
			// The boolean form of getUserId is used here and in GET_CHANGE_STUDENT; the other
			// helper-based cases call the no-argument form.
			id = ReqHandlerHelper.getUserId(false);
			if(id != null){
				sension = new SeniorIntro();
				sension.setUserId(Long.parseLong(id));
				sension.setIntroduction(introduction);
				gson = new Gson();
				reqjson = gson.toJson(sension);
				// The whole SeniorIntro goes as one JSON string in the reqjson field, not as
				// separate form fields.
				params.put("reqjson", reqjson);
			}else{
				abortRequest();
			}
			
			break;
		case GET_INFO:
			// validcode is added before the id check, so it is present even when the request is
			// aborted.
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				// Appending an empty string leaves the id text unchanged. The helper is called a
				// second time instead of reusing id.
				params.put("userId", ReqHandlerHelper.getUserId()+"");
			} else {
				abortRequest();
			}
			break;
		case GET_UPDATE_SENIOR:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				// Numeric fields are sent as decimal text, and unset ones go out as 0; for
				// example, sex 0 becomes "0".
				params.put("sex", sex+"");
				params.put("cityId", cityId+"");
				params.put("countryId", countryId+"");
				params.put("provinceId", provinceId+"");
				params.put("schoolId", schoolId+"");
				params.put("majorId", majorId+"");
				params.put("userName", userName);
			} else {
				abortRequest();
			}
			break;
		case GET_UPDATE_STUDENT:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				params.put("sex", sex+"");
				params.put("provinceId", provinceId+"");
				params.put("cityId", cityId+"");
				// Unlike the senior update, this sends school and major by name and leaves out
				// countryId. Names that were never set stay null.
				params.put("schoolName", schoolName);
				params.put("majorName", majorName);
				params.put("userName", userName);
			} else {
				abortRequest();
			}
			break;
		case GET_UPDATE_SENIOR_PHOTO:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getSeniorId();
			// Building the File does not check that the path exists. A null photoString makes the
			// File constructor throw NullPointerException before the id check runs.
			file = new File(photoString);
			if (id != null) {
				params.put("seniorId", id);
				try {
					// A missing file is detected when the file is added, which throws
					// FileNotFoundException. The request is aborted first, and then the failure is
					// reported through reportMissingFile.
					params.put("file", file);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					abortRequest();
					reportMissingFile(e1);
				}
				
			} else {
				abortRequest();
			}
			break;
		case GET_ADD_DIRECTION:
			// Sends only validcode, with no id check.
			params.put("validcode", ValidPassportUtils.getPossportNow());
			break;
		case GET_SENIOR_MSG:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			// Takes the senior id from CacheData, while the photo upload takes it from
			// ReqHandlerHelper.
			id = CacheData.getInstance().getSeniorId();
			if (id != null) {
				params.put("seniorId", id);
			} else {
				abortRequest();
			}
			break;
		case GET_UPDATESUTDENT:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = CacheData.getInstance().getUserId();
			if (id != null) {
				params.put("userId", id+"");
			} else {
				abortRequest();
			}
			break;
		case GET_MEMBEL:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				// Page size is fixed at 10. msgId is sent as given and is 0 when setMsgId was
				// never called.
				params.put("pageSize", "10"+"");
				params.put("msgId", msgId+"");
			} else {
				abortRequest();
			}
			break;
		case GET_STUDENT:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
			} else {
				abortRequest();
			}
			break;
		case GET_UPDATE_NAME:
			id = CacheData.getInstance().getUserId();
			if (id != null) {
				user.setUserId(Long.parseLong(id));
				user.setName(name);
				gson = new Gson();
				reqjson = gson.toJson(user);
				// The JSON goes under the key resJson; other categories use reqjson, reqJson,
				// ReqJson or studentDetail.
				params.put("resJson", reqjson);
			} else {
				abortRequest();
			}
			break;
		case GET_SCREEN: 
			// Copies the filter values into the body and fixes pageSize at 10. start and end come
			// from the map, so paging follows the filter values the caller supplies.
			ScreenJson screenJson = new ScreenJson();
			screenJson.setConversationId(request_filter.get("conversationId"));
			screenJson.setCountryId(request_filter.get("countryId"));
			screenJson.setDegreeId(request_filter.get("degreeId"));
			screenJson.setEnd(request_filter.get("end"));
			screenJson.setMajorId(request_filter.get("majorId"));
			screenJson.setPageSize(10);
			screenJson.setStart(request_filter.get("start"));
			screenJson.setType(request_filter.get("type"));;
			gson = new Gson();
			reqjson = gson.toJson(screenJson);
			params.put("ReqJson", reqjson);
			// Logs the same JSON at error level, so the body is serialized twice: once for the
			// request and once for the log.
			Log.e("筛选话题参数", new Gson().toJson(screenJson));
			break;

		case GET_TOPIC_SEARCH:
			ScreenJsonNew screenJsonNew = new ScreenJsonNew();
			screenJsonNew.setCountryId(request_filter.get("countryId"));
			screenJsonNew.setDirectionId(request_filter.get("directionId"));
			screenJsonNew.setMajorId(request_filter.get("majorId"));
			screenJsonNew.setDegreeId(request_filter.get("degreeId"));
			screenJsonNew.setPageSize(10);
			// The free-text name field becomes the title search term, and lastRecommendDate is
			// sent with the filter values.
			screenJsonNew.setTitle(name);
			screenJsonNew.setConversationId(request_filter.get("conversationId"));
			screenJsonNew.setLastRecommendDate(lastRecommendDate);
			reqjson = new Gson().toJson(screenJsonNew);
			params.put("ReqJson",reqjson);
			Log.e("筛选话题参数", new Gson().toJson(screenJsonNew));
			break;
			
		case POST_DYNAMIC_SEARCH: 
			DynamicScreenJson dynamicScreenJson = new DynamicScreenJson();
			dynamicScreenJson.setCountryId(request_filter.get("countryId"));
			dynamicScreenJson.setDirectionId(request_filter.get("directionId"));
			dynamicScreenJson.setMajorId(request_filter.get("majorId"));
			dynamicScreenJson.setDegreeId(request_filter.get("degreeId"));
			// name is reused as the keyword, and tagIds and topicTypes come from their setters.
			dynamicScreenJson.setKeyword(name);
			dynamicScreenJson.setTagIds(tagIds);
			dynamicScreenJson.setTopicTypes(topicTypes);
			// A null user id aborts the request; a non-numeric one makes Long.parseLong throw
			// NumberFormatException.
			id = ReqHandlerHelper.getUserId();
			if (id != null) {
				dynamicScreenJson.setUserId(Long.parseLong(id));
			} else {
				abortRequest();
			}
			dynamicScreenJson.setTopicId(request_filter.get("topicId"));
			reqjson = new Gson().toJson(dynamicScreenJson);
			params.put("ReqJson",reqjson);
			Log.e("筛选话题参数", new Gson().toJson(dynamicScreenJson));
			break;
		case GET_PERFECT:
			id = CacheData.getInstance().getUserId();
			if (id != null) {
				PerfectInfoJson json = new PerfectInfoJson();
				// The user id goes into this body as a string, while the other JSON bodies parse
				// it to a number.
				json.setUserId(id);
				json.setCountryIds(countryIds);
				json.setDirectionId(directionId);
				json.setDegreeId(degreeId);
				json.setTravelTime(travelTime);
				// Serialized with GsonTool rather than a new Gson, so any settings GsonTool
				// applies also apply here.
				reqjson = GsonTool.toJson(json);
				params.put("reqJson", reqjson);
			} else {
				abortRequest();
			}
			break;
		case GET_SENIOR_INFO_URL:
			// The id goes through Integer.parseInt, so an id above 2147483647, such as 3000000000,
			// throws NumberFormatException, whereas the cases that use Long.parseLong accept it.
			String senid = CacheData.getInstance().getUserId();
			SeniorSearchJson sj = new SeniorSearchJson();
			sj.setCountryId(request_filter.get("countryId"));
			sj.setMajorId(request_filter.get("majorId"));
			sj.setType(request_filter.get("type"));
			sj.setStart(request_filter.get("start"));
			sj.setEnd(request_filter.get("end"));
			sj.setDegreeId(request_filter.get("degreeId"));
			sj.setSeniorId(request_filter.get("seniorId"));
			sj.setPageSize(10);
			if(senid != null){
				sj.setUserId(Integer.parseInt(senid));

			}
			else{
				abortRequest();

			}
			reqjson = new Gson().toJson(sj);
			params.put("reqJson",reqjson);
			Log.e("筛选学长参数", new Gson().toJson(sj));
			break;
			
		// Uses the same path as GET_SENIOR_INFO_URL but a different body: direction, name,
		// sequence and rankValue replace type, start and end.
		case GET_SENIOR_INFO_URL_NEW:
			String senid1 = CacheData.getInstance().getUserId();
			SeniorSearchJsonNew sj1 = new SeniorSearchJsonNew();
			sj1.setCountryId(request_filter.get("countryId"));
			sj1.setDirectionId(request_filter.get("directionId"));
			sj1.setMajorId(request_filter.get("majorId"));
			sj1.setDegreeId(request_filter.get("degreeId"));
			sj1.setSeniorId(request_filter.get("seniorId"));
			sj1.setPageSize(10);
			sj1.setName(name);
			sj1.setSequence(sequence);
			sj1.setRankValue(rankValue);
			if(senid1 != null){
				sj1.setUserId(Integer.parseInt(senid1));

			}
			else{
				abortRequest();

			}
			reqjson = new Gson().toJson(sj1);
			params.put("reqJson",reqjson);
			Log.e("筛选学长参数new", new Gson().toJson(sj1));
			break;
		case GET_STUDENT_DETAIL:
			params.put("validcode", ValidPassportUtils.getPossportNow());
			id = CacheData.getInstance().getUserId();
			// Checks the id from CacheData but sends the id from ReqHandlerHelper, so both sources
			// need a value.
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
			} else {
				abortRequest();
			}
			break;
		case GET_CHANGE_STUDENT:
			id = ReqHandlerHelper.getUserId(false);
			if(id != null){
				// Bundles the editable student profile fields, including isAll, into one JSON
				// string under studentDetail. Unset numbers go out as 0, and null strings are left
				// out by Gson's default settings.
				StudentDetailJson json = new StudentDetailJson();
				json.setUserId(id);
				json.setNickName(nickName);
				json.setSex(sex);
				json.setZone(zone);
				json.setCityId(cityId);
				json.setProvinceId(provinceId);
				json.setSchool(school);
				json.setCountryIds(countryIds);
				json.setDirectionId(directionId);
				json.setTravelTime(travelTime);
				json.setDegreeId(degreeId);
				json.setIsAll(isAll);
				String json1 = new Gson().toJson(json);
				params.put("studentDetail", json1);
			}else{
				abortRequest();
			}
			break;
		default:
			break;
		}

		return params;
	}

	/**
	 * Disables response caching for every category.
	 */
	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	/**
	 * Returns the relative path for the category. Every constant maps to one path, and several
	 * share the same path.
	 */
	@Override
	protected String buildUrl() {
		String url = null;
		switch (category) {
		case POST_INTRO:
			url = REQUEST_SENIOR_INTRO_URL;
			break;
		case GET_INFO:
			url = REQUEST_INFO_URL;
			break;
		case GET_UPDATE_SENIOR:
			url = REQUEST_UPDATE_SENIOR_URL;
			break;
		case GET_UPDATE_STUDENT:
			url = REQUEST_UPDATE_STUDENT_URL;
			break;
		case GET_UPDATE_SENIOR_PHOTO:
			url = REQUEST_UPDATE_SENIOR_PHOTO_URL;
			break;
		case GET_ADD_DIRECTION:
			url = REQUEST_ADD_DIRECTION_URL;
			break;
		case GET_SENIOR_MSG:
			url = REQUEST_GET_MSG_URL;
			break;
		case GET_UPDATESUTDENT:
			url = REQUEST_UPDATE_STUDENT_URL;
			break;
		case GET_MEMBEL:
			url = REQUEST_GET_MEMBEL_URL;
			break;
		case GET_STUDENT:
			url = REQUEST_GET_STUDENT_URL;
			break;
		case GET_UPDATE_NAME:
			url = REQUEST_GET_UPDATE_NAME_URL;
			break;
		case GET_SCREEN:
			url = REQUEST_GET_SCREEN_URL;
			break;
		case GET_TOPIC_SEARCH:
			url = REQUEST_GET_SCREEN_URL;
			break;
		case POST_DYNAMIC_SEARCH:
			url = REQUEST_POST_DYNAMIC_SCREEN_URL;
			break;
		case GET_PERFECT:
			url = REQUEST_PERFECT_URL;
			break;
		case GET_DEGREE:
			url = REQUEST_GET_DEGREE_URL;
			break;
		case GET_SENIOR_INFO_URL:
			url = REQUEST_GET_SENIOR_INFO_URL;
			break;
		case GET_SENIOR_INFO_URL_NEW:
			url = REQUEST_GET_SENIOR_INFO_URL;
			break;
		case GET_STUDENT_DETAIL:
			url = REQUEST_STUDENT_DETAIL_URL;
			break;
		case GET_CHANGE_STUDENT:
			url = REQUEST_CHANGE_STUDENT_URL;
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * The GET_ or POST_ prefix in a constant's name does not decide the method: GET_UPDATE_NAME,
	 * GET_SCREEN, GET_PERFECT and others are sent as POST. This table alone sets the method.
	 */
	@Override
	protected REQ_TYPE buildReqType() {
		REQ_TYPE reqType = null;
		switch (category) {
		case POST_INTRO:
			reqType = REQ_TYPE.POST;
			break;
		case GET_INFO:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPDATE_SENIOR:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPDATE_STUDENT:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPDATE_SENIOR_PHOTO:
			reqType = REQ_TYPE.POST;
			break;
		case GET_ADD_DIRECTION:
			reqType = REQ_TYPE.GET;
			break;
		case GET_SENIOR_MSG:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPDATESUTDENT:
			reqType = REQ_TYPE.GET;
			break;
		case GET_MEMBEL:
			reqType = REQ_TYPE.GET;
			break;
		case GET_STUDENT:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPDATE_NAME:
			reqType = REQ_TYPE.POST;
			break;
		case GET_SCREEN:
			reqType = REQ_TYPE.POST;
			break;
		case GET_TOPIC_SEARCH:
			reqType = REQ_TYPE.POST;
			break;
		case POST_DYNAMIC_SEARCH:
			reqType = REQ_TYPE.POST;
			break;
		case GET_PERFECT:
			reqType = REQ_TYPE.POST;
			break;
		case GET_DEGREE:
			reqType = REQ_TYPE.GET;
			break;
		case GET_SENIOR_INFO_URL:
			reqType = REQ_TYPE.POST;
			break;
		case GET_SENIOR_INFO_URL_NEW:
			reqType = REQ_TYPE.POST;
			break;
		case GET_STUDENT_DETAIL:
			reqType = REQ_TYPE.GET;
			break;
		case GET_CHANGE_STUDENT:
			reqType = REQ_TYPE.POST;
			break;
		default:
			break;
		}
		return reqType;
	}

	/**
	 * 设置查询类型
	 * @param customer
	 */
	public void setCategory(ACCOUNT_CATEGORY customer){
		this.category = customer;
		
	}
	
	/**
	 * These ids and sex are read by the update and profile-change requests and default to 0.
	 */
	private long cityId;
	private long schoolId;
	private long majorId;
	private int sex;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getMajorId() {
		return majorId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Subclasses implement these. onSuccess receives the model parsed in success, and onFailure
	 * receives only the error number.
	 */
	protected abstract void onSuccess(T data);
	protected abstract void onFailure(int errorNo);
	public ACCOUNT_CATEGORY getCategory() {
		return category;
	}
	

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * Read only by GET_UPDATE_STUDENT.
	 */
	private String schoolName,majorName;
	
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	private long countryId;

	public void setPhotoString(String photoString) {
		this.photoString = photoString;
	}

	/**
	 * Also logs the value through MyLoger at error level. Depending on the category, name serves
	 * as the user name, topic title, keyword or senior name.
	 */
	public void setName(String name) {
		this.name = name;
		MyLoger.error(name+"name");
	}

	public void setDatas(List<ProfessDirectionList> datas) {
		this.datas = datas;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		MyLoger.error(nickName+"nickName");

	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setSchool(String school) {
		this.school = school;
	}
	
	/**
	 * Read by GET_PERFECT and GET_CHANGE_STUDENT.
	 */
	private long degreeId,directionId;
	
	public void setAge(int age) {
		this.age = age;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}


	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
		MyLoger.error(travelTime+"travelTime");

	}

	public void setCountryIds(String countryIds) {
		this.countryIds = countryIds;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * The map is stored by reference, so changes the caller makes later show up in the next build.
	 */
	public void setRequest_filter(Map<String, Integer> request_filter) {
		this.request_filter = request_filter;
	}

	/**
	 * Resets pageNo to 1 and then starts a request through the base class's request method.
	 */
	public void refresh(boolean showdialog) {
		pageNo = 1;
		request(showdialog);

	}

	/**
	 * Advances pageNo by one before requesting, so on a new handler the first loadMore sets it to
	 * 1 and the next sets it to 2.
	 */
	public void loadMore(boolean showdialog) {
		pageNo = pageNo + 1;
		request(showdialog);
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
}
