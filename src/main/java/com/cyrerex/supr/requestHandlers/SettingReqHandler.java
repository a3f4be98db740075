/*
 * Builds, sends and decodes a family of account and settings requests, chosen by a
 * SETTING_CATEGORY value. buildUrl, buildReqType and buildParams each switch on the same category
 * to pick the path, the HTTP method and the form fields. success switches on it again to parse the
 * response body into the matching result type. Callers set the category and the fields that
 * category reads, then send the request. A subclass gets the parsed object through onSuccess and
 * only the error number through onFailure. All categories share the fields, and nothing but
 * refresh resets them, so values from an earlier request stay on the instance.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.BoundEmail;
import com.cyrerex.supr.pojo.BoundPhone;
import com.cyrerex.supr.pojo.CoursesInfo;
import com.cyrerex.supr.pojo.FeedBack;
import com.cyrerex.supr.pojo.FeekBackPojo;
import com.cyrerex.supr.pojo.MineSeniorHomeList;
import com.cyrerex.supr.pojo.SeniorDetail;
import com.cyrerex.supr.pojo.StudentDetailList;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.pojo.Upload;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class SettingReqHandler<T> extends AbstractReqHandler {
	//advice
	private static final String REQUEST_ADVICE_URL = "/user/advice";
	private static final String REQUEST_UPLOAD_URL = "/senior/upload";
	private static final String REQUEST_STUDENT_UPLOAD_URL = "/user/upload";
	//senior home
	private static final String REQUEST_SENIOR_HOME = "/senior/zone";
	//get courses
	private static final String REQUEST_COURSES_URL = "/class/regist";
	//get upyun signature - senior
	private static final String REQUEST_UPYUN_URL_SENIOR = "/senior/setHeader";
	//get logged in senior/student detail information
	private static final String REQUEST_INFORMATION_URL = "/senior/detial";
	//get upyun signature - student
	private static final String REQUEST_UPYUN_URL_STU = "/user/setStuHeader";
	//change senior's information
	private static final String REQUEST_CHANGE_SENIOR_URL = "/user/updateSenior";
	//complain feedback
	private static final String REQUEST_FEEDBACK_URL = "/appointment/complain";
	//bound phone
	private static final String REQUEST_BOUND_PHONE = "/user/bindPhone";
	//bound email
	private static final String REQUEST_BOUND_EMAIL = "/senior/bindEmail";

	/**
	 * These profile fields, together with userName and skilled, are read only by
	 * POST_SENIOR_CHANGE, which copies them into a User and sends it as reqJson.
	 */
	private long cityId;
	private long provinceId;
	private int sex;	
	private long countryId;
	private long directionId;
	private long schoolId;
	private long majorId;
	/**
	 * Read only by POST_BOUND_EMAIL.
	 */
	private String email;

	public void setEmail(String email) {
		this.email = email;
	}

	private int age;
	private String skilled;
	public enum SETTING_CATEGORY{
		POST_ADVICE, GET_UPLOAD, GET_SENIOR_HOME,
		GET_UPLOAD_STUDENT,GET_COURSES, GET_UPYUN_SENIOR,
		GET_INFORMATION, GET_UPYUN_STU, POST_SENIOR_CHANGE,
		GET_FEEDBACK, POST_BOUND_PHONE, POST_BOUND_EMAIL;
	}
	/**
	 * Must be set before any build or success call: each switch below throws NullPointerException
	 * when it is given a null enum.
	 */
	private SETTING_CATEGORY category;
	/**
	 * Starts at 1 and is sent only by GET_SENIOR_HOME; refresh resets it to 1 and loadMore adds
	 * one.
	 */
	private long pageNo=1;
	private long userId;
	private long classId;
	/**
	 * GET_SENIOR_HOME sends this under the key userId, not seniorId.
	 */
	private long seniorId;
	private String userName;
	private String phone;
	/**
	 * Sent as otherReason in the GET_FEEDBACK JSON; oldPhone, phone and validateCode below go only
	 * into the POST_BOUND_PHONE JSON.
	 */
	private String reason;
	private String oldPhone;
	/**
	 * contactType, contactInfo and suggestion are read only by POST_ADVICE.
	 */
	private int contactType;
	private String contactInfo;
	private String suggestion;
	private String validateCode;
	/**
	 * Rebuilt from path on each upload buildParams call, so path must be set first; new File(null)
	 * throws NullPointerException.
	 */
	private File file;
	private String path;
	public SettingReqHandler(){
		super.init();
	}
	@Override
	protected void success(String res) {
		switch (category) {
		case POST_ADVICE:			
			FeedBack feedBack=GsonTool.fromJson(res, FeedBack.class);
			onSuccess((T) feedBack);
			break;
		case GET_UPLOAD:
			Upload upload=GsonTool.fromJson(res, Upload.class);
			onSuccess((T) upload);
			break;
		case GET_UPLOAD_STUDENT:
			Upload upload_s=GsonTool.fromJson(res, Upload.class);
			onSuccess((T) upload_s);
			break;
		case GET_SENIOR_HOME:
			MineSeniorHomeList mineList=GsonTool.fromJson(res, MineSeniorHomeList.class);
			onSuccess((T) mineList);
			break;
		case GET_COURSES:
			CoursesInfo courseList=GsonTool.fromJson(res, CoursesInfo.class);
			onSuccess((T) courseList);
			break;
		case GET_UPYUN_SENIOR:
			UpYun upYun=GsonTool.fromJson(res, UpYun.class);
			onSuccess((T) upYun);
			break;
		case GET_INFORMATION:
			SeniorDetail detail=GsonTool.fromJson(res, SeniorDetail.class);
			onSuccess((T) detail);
			break;
		case GET_UPYUN_STU:
			UpYun upYun_stu=GsonTool.fromJson(res, UpYun.class);
			onSuccess((T) upYun_stu);
			break;
		case POST_SENIOR_CHANGE:
			StudentDetailList studentDetailList=GsonTool.fromJson(res, StudentDetailList.class);
			onSuccess((T) studentDetailList);
			break;
		case GET_FEEDBACK:
			// These three cases parse with the raw BaseModel class, so the String type argument
			// never reaches the parser; only the variable's declared type says String.
			BaseModel<String> feedback=GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) feedback);
			break;
		case POST_BOUND_PHONE:
			BaseModel<String> boundPhone=GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) boundPhone);
			break;
		case POST_BOUND_EMAIL:
			BaseModel<String> boundEmail=GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) boundEmail);
			break;
		default:
			break;
		}
	}

	protected abstract void onFailure(int errorNo);
	protected abstract void onSuccess(T res);


	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure( errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		switch (category) {
		case POST_ADVICE:
			// POST_ADVICE, GET_COURSES and both UPYUN cases take the id from ReqHandlerHelper,
			// while the id-checked cases further down read it from CacheData.
			String userId=ReqHandlerHelper.getUserId();
			params.put("validcode",ValidPassportUtils.getPossportNow());
			if (userId!=null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				params.put("contactType", contactType+"");
				// String concatenation turns a null contactInfo into the text "null" instead of
				// leaving the key out.
				params.put("contactInfo", contactInfo+"");
				params.put("suggestion", suggestion);
			} else {
				abortRequest();
			}
			break;
		case GET_UPLOAD:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			// The senior id for the upload comes from CacheData, not from setSeniorId.
			params.put("seniorId", CacheData.getInstance().getSeniorId());
			file = new File(path);
			try {
				params.put("uploadFile", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				abortRequest();
				reportMissingFile(e);
			}
			break;
		case GET_SENIOR_HOME:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			params.put("userId", seniorId+"");
			// Page size is fixed at 10, so only pageNo changes between refresh and loadMore.
			params.put("pageSize", "10");
			params.put("pageNo", pageNo+"");
			break;
		case GET_UPLOAD_STUDENT:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			params.put("studentId", CacheData.getInstance().getStudentId());
			file = new File(path);
			try {
				params.put("uploadFile", file);
			} catch (FileNotFoundException e) {					
				e.printStackTrace();
				abortRequest();
				reportMissingFile(e);
			}
			break;
		case GET_COURSES:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			String userId_c=ReqHandlerHelper.getUserId();
			if (userId_c!=null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				params.put("classId", classId+"");	
			} else {
				abortRequest();
			}
			break;
		case GET_UPYUN_SENIOR:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			String userId_u=ReqHandlerHelper.getUserId();
			if (userId_u!=null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
			} else {
				abortRequest();
			}
			break;
		case GET_INFORMATION:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			// The cached id string is sent as it is, without being parsed to a number.
			String userId_i=CacheData.getInstance().getUserId();
			if (userId_i!=null) {
				params.put("userId", userId_i);
			} else {
				abortRequest();
			}
			break;
		case GET_UPYUN_STU:
			params.put("validcode",ValidPassportUtils.getPossportNow());
			String userId_ups=ReqHandlerHelper.getUserId();
			if (userId_ups!=null) {
				params.put("userId", ReqHandlerHelper.getUserId()+"");
			} else {
				abortRequest();
			}
			break;
		case POST_SENIOR_CHANGE:
			String userId_ch=CacheData.getInstance().getUserId();		
			if (userId_ch!=null) {
				User user=new User();
				// Long.parseLong throws NumberFormatException if the cached id isn't a decimal
				// number; GET_FEEDBACK and both bound cases parse it the same way.
				user.setUserId(Long.parseLong(userId_ch));
				user.setUserName(userName);
				user.setSex(sex);
				user.setProvinceId(provinceId);
				user.setCityId(cityId);
				user.setSchoolId(schoolId);
				user.setMajorId(majorId);
				user.setSkilled(skilled);
				user.setCountryId(countryId);
				user.setDirectionId(directionId);			
				// The whole profile goes out as one JSON string. Long and int fields that were
				// never set are written as 0, and a default Gson leaves out null strings.
				params.put("reqJson", new Gson().toJson(user));
			} else {
				abortRequest();
			}
			break;
		case GET_FEEDBACK:
			String userId_f=CacheData.getInstance().getUserId();
			if (userId_f!=null) {
				FeekBackPojo feekBackPojo=new FeekBackPojo();
				feekBackPojo.setUserId(Long.parseLong(userId_f));
				// The type is always 2 for this category; only the reason text varies.
				feekBackPojo.setType(2);
				feekBackPojo.setOtherReason(reason);				
				String json=new Gson().toJson(feekBackPojo);
				// This case uses the key feekBackPojo, while the other JSON cases use reqJson.
				params.put("feekBackPojo", json);
			} else {
				abortRequest();
			}
			break;
		case POST_BOUND_PHONE:
			String userId_b=CacheData.getInstance().getUserId();
			if (userId_b!=null) {
				BoundPhone boundPhone=new BoundPhone();
				boundPhone.setUserId(Long.parseLong(userId_b));
				boundPhone.setOldPhone(oldPhone);
				boundPhone.setPhone(phone);
				boundPhone.setValidateCode(validateCode);
				String phoneJson=new Gson().toJson(boundPhone);
				params.put("reqJson", phoneJson);
			} else {
				abortRequest();
			}
			break;
		case POST_BOUND_EMAIL:
			String userId_e=CacheData.getInstance().getUserId();
			if (userId_e!=null) {
				BoundEmail boundEmail=new BoundEmail();
				boundEmail.setUserId(Long.parseLong(userId_e));
				boundEmail.setEmail(email);
				String emailJson=new Gson().toJson(boundEmail);
				params.put("reqJson", emailJson);
			} else {
				abortRequest();
			}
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
		// Every constant has its own path. The two upload categories differ: the senior upload
		// goes under /senior and the student upload under /user.
		String url = null;
		switch (category) {
		case POST_ADVICE:
			url = REQUEST_ADVICE_URL;
			break;
		case GET_UPLOAD:
			url = REQUEST_UPLOAD_URL;
			break;
		case GET_SENIOR_HOME:
			url = REQUEST_SENIOR_HOME;
			break;
		case GET_UPLOAD_STUDENT:
			url = REQUEST_STUDENT_UPLOAD_URL;
			break;
		case GET_COURSES:
			url = REQUEST_COURSES_URL;
			break;
		case GET_UPYUN_SENIOR:
			url = REQUEST_UPYUN_URL_SENIOR;
			break;
		case GET_INFORMATION:
			url = REQUEST_INFORMATION_URL;
			break;
		case GET_UPYUN_STU:
			url = REQUEST_UPYUN_URL_STU;
			break;
		case POST_SENIOR_CHANGE:
			url = REQUEST_CHANGE_SENIOR_URL;
			break;
		case GET_FEEDBACK:
			url = REQUEST_FEEDBACK_URL;
			break;
		case POST_BOUND_PHONE:
			url = REQUEST_BOUND_PHONE;
			break;
		case POST_BOUND_EMAIL:
			url = REQUEST_BOUND_EMAIL;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// A category's prefix does not set its method. GET_UPLOAD, GET_UPLOAD_STUDENT,
		// GET_SENIOR_HOME and GET_FEEDBACK go out as POST. Only GET_COURSES, GET_UPYUN_SENIOR,
		// GET_INFORMATION and GET_UPYUN_STU use GET.
		REQ_TYPE reqType = null;
		switch (category) {
		case POST_ADVICE:
			reqType = REQ_TYPE.POST;
			break;
		case GET_UPLOAD:
			reqType = REQ_TYPE.POST;
			break;
		case GET_SENIOR_HOME:
			reqType = REQ_TYPE.POST;
			break;
		case GET_UPLOAD_STUDENT:
			reqType = REQ_TYPE.POST;
			break;
		case GET_COURSES:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPYUN_SENIOR:
			reqType = REQ_TYPE.GET;
			break;
		case GET_INFORMATION:
			reqType = REQ_TYPE.GET;
			break;
		case GET_UPYUN_STU:
			reqType = REQ_TYPE.GET;
			break;
		case POST_SENIOR_CHANGE:
			reqType = REQ_TYPE.POST;
			break;
		case GET_FEEDBACK:
			reqType = REQ_TYPE.POST;
			break;
		case POST_BOUND_PHONE:
			reqType = REQ_TYPE.POST;
			break;
		case POST_BOUND_EMAIL:
			reqType = REQ_TYPE.POST;
			break;
		default:
			break;
		}
		return reqType;
	}

	/**
	 * A handler can be switched to another category, but fields set for the earlier one are kept
	 * and sent again wherever the new category reads them.
	 */
	public void setCategory(SETTING_CATEGORY category) {
		this.category = category;
	}

	/**
	 * Load more senior home list items
	 */
	public void loadMore() {		
		// Only GET_SENIOR_HOME reads pageNo. For example, after refresh one loadMore sends pageNo
		// "2"; for other categories the counter just grows.
		pageNo++;
		request();
	}
	
	/**
	 * Refresh senior home list items
	 */
	public void refresh() {
		// Resetting to 1 before request() makes the next GET_SENIOR_HOME call send the first page
		// again.
		pageNo=1;
		request();
	}
	/**
	 * get user id
	 */
	public long getUserId() {
		return userId;
	}
	/**
	 * set user id
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}



	public void setContactType(int contactType) {
		this.contactType = contactType;
	}


	public void setContactInfo(String contactInfo) {
		this.contactInfo =contactInfo;
	}


	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setUserName(String userName) {
		this.userName=userName;
	}

	public void setSex(int sex) {
		this.sex=sex;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId=provinceId;
	}

	public void setCityId(long cityId) {
		this.cityId=cityId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId=schoolId;
	}

	public void setMajorId(long majorId) {
		this.majorId=majorId;
	}

	public void setAge(int age) {
		this.age=age;
	}

	public void setSkilled(String skilled) {
		this.skilled=skilled;
	}

	public void setDirectionId(long directionId) {
		this.directionId=directionId;
	}

	public void setCountryId(long countryId) {
		this.countryId=countryId;
	}

	public void setReason(String reason) {
		this.reason=reason;		
	}

	public void setOldPhone(String oldPhone) {
		this.oldPhone =oldPhone;		
	}

	public void setPhone(String phone) {
		this.phone=phone;		
	}

	public void setValidateCode(String validateCode) {
		this.validateCode=validateCode;
	}
}
