/*
 * Handles user account and lookup requests for the app, with one handler class serving many kinds
 * of request. setCategory must be called first, because success, buildParams, buildUrl and
 * buildReqType all switch on category, and a switch on a null enum throws NullPointerException.
 * The chosen category fixes the path, the HTTP method, the parameters and the response type.
 * Successful login and registration replies are copied into the CacheData singleton. pageNo is
 * shared state that loadMore and refresh change before they call request.
 */
package com.cyrerex.supr.requestHandlers;

import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CheckPhone;
import com.cyrerex.supr.pojo.CollegeSearchList;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.pojo.PersionSearchList;
import com.cyrerex.supr.pojo.ResetPwJson;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.MD5Utils;
import com.google.gson.Gson;
import com.upyun.utils.DbCacheHelp;

import java.util.HashSet;

/**
 * T is whatever type the current category's reply is parsed into. The subclass must cast it to
 * match the category it set.
 */
public abstract class UserReqHandler<T> extends AbstractReqHandler {
	private static final String REQUEST_LOGIN_URL = "/user/loginNew";
	private static final String REQUEST_REGISTER_URL = "/user/register";
	private static final String REQUEST_EMAIL_REGISTER_URL = "/user/emailRegister";
	private static final String REQUEST_FORGOT_URL = "/user/forgot";
	private static final String REQUEST_RCODE_URL = "/user/rcode";
	
	private static final String REQUEST_FCODE_URL = "/user/fcode";
	private static final String REQUEST_CHECK_URL = "/user/checkMobile";
	private static final String REQUEST_COLLEGE_URL="/school/search";
	private static final String REQUEST_PERSION_URL="/base/major/list";
	private static final String REQUEST_DIRECTION_URL="/base/major";
	
	private static final String RESET_PASSWORD = "/user/password";
	
	/**
	 * The GET_/POST_ prefixes do not decide the HTTP method; buildReqType does. For example,
	 * GET_LOGIN is sent as POST and POST_RCODE is sent as GET.
	 */
	public enum CUSTOMER_CATEGORY {
		GET_LOGIN,POST_REGISTER,POST_EMAILREGISTER,GET_FORGOT,POST_RCODE,POST_FCODE,GET_CHECK,GET_COLLEGE,GET_PERSION
		,GET_COLLEGE_SEARCH,GET_PERSION_SEARCH,GET_DIRECTION,GET_MODIFY
	}
	
	/**
	 * Selects the behaviour of every switch in this class and must be non-null before a request.
	 */
	private CUSTOMER_CATEGORY category;
	/**
	 * One-based page index sent by the paged categories; it is changed only by loadMore and
	 * refresh.
	 */
	private long pageNo=1;
	private String username;
	private String code;
	private String phone;
	private String password;
	private String name;
	private String newPwd;
	private long directionId;
	
	protected abstract void onFailure(int errorNo);
	
	protected abstract void onSuccess(T model);
	
	public UserReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// Every reply is parsed as User first. Only the register, email-register and modify cases
		// read this object, and the other cases parse again into their own type.
		User reqResp = GsonTool.fromJson(res, User.class);
		
		switch (category) {
		
		/*
		 * 登陆
		 */
		case GET_LOGIN:
			User resp = GsonTool.fromJson(res, User.class);
			if (resp.getCode() == 0) {
				// When isfirst is 0, the chat session, CacheData and the DB cache are cleared
				// before the new account's values are written. Doing it in the other order would
				// wipe the values just stored.
				if(resp.getIsfirst()==0){
					EMChatManager.getInstance().logout(null);
					CacheData.getInstance().cleanCache();
					DbCacheHelp.getInstance().deleteAll();
				}
				// Numeric ids are cached as strings by concatenation, so a userId of 42 is stored
				// as "42".
				CacheData.getInstance().setUserId(resp.getUserId()+"");
				CacheData.getInstance().setUserType(resp.getUserType()+"");
				CacheData.getInstance().setStudentId(resp.getStudentId()+"");
				CacheData.getInstance().setSeniorId(resp.getSeniorId()+"");
				CacheData.getInstance().setNickName(resp.getNickname());
				CacheData.getInstance().setHeader(resp.getHeader());
				// Username and password come from this handler's fields, that is, what the caller
				// sent, not from the reply.
				CacheData.getInstance().setUserName(username);
				CacheData.getInstance().setPassword(password);
				CacheData.getInstance().setEasonName(resp.getEaseName());
				CacheData.getInstance().setEasonPassword(resp.getEasePwd());
				// Any non-zero positionType marks the user as admin.
				CacheData.getInstance().setIsAdmin(resp.getPositionType()!=0);
				// majorName, degreeCname and schoolName must be non-null in a successful reply,
				// since trim is called on them.
				CacheData.getInstance().setPushMajor(resp.getMajorName().trim());
				CacheData.getInstance().setPushDegreeName(resp.getDegreeCname().trim());
				// The lists are copied into HashSets, so duplicate countries or directions
				// collapse into one entry; both lists must be non-null.
				CacheData.getInstance().setPushIntentCountry(new HashSet<String>(resp.getIntentCountrys()));
				CacheData.getInstance().setPushIntentDriction(new HashSet<String>(resp.getIntentDirections()));
				CacheData.getInstance().setPushSchool(resp.getSchoolName().trim());
				
				// directionId is cached only for userType 4, and other user types keep whatever
				// value was cached before.
				if(resp.getUserType()==4){
					CacheData.getInstance().setDirectionId(resp.getDirectionId()+"");
				}
				CacheData.getInstance().setIsExpert(resp.getHonor());
			}
			// onSuccess runs even when code is non-zero, so the subclass has to check getCode
			// itself.
			onSuccess((T) resp);
			break;
		/*
		 * 注册
		 */
		case POST_REGISTER:
			// Registration caches a smaller set than login: no seniorId, admin flag, expert flag
			// or push fields.
			if (reqResp.getCode() == 0) {
				CacheData.getInstance().setUserId(reqResp.getUserId()+"");
				CacheData.getInstance().setUserType(reqResp.getUserType()+"");
				CacheData.getInstance().setStudentId(reqResp.getStudentId()+"");
				CacheData.getInstance().setNickName(reqResp.getNickname());
				CacheData.getInstance().setHeader(reqResp.getHeader());		
				CacheData.getInstance().setEasonName(reqResp.getEaseName());
				CacheData.getInstance().setEasonPassword(reqResp.getEasePwd());
				
				CacheData.getInstance().setUserName(username);
				CacheData.getInstance().setPassword(password);
			}
			onSuccess((T) reqResp);
			break;
		/*
		 * 邮箱注册
		 */
		case POST_EMAILREGISTER:
			if (reqResp.getCode() == 0) {
				CacheData.getInstance().setUserId(reqResp.getUserId()+"");
				CacheData.getInstance().setUserType(reqResp.getUserType()+"");
				CacheData.getInstance().setStudentId(reqResp.getStudentId()+"");
				CacheData.getInstance().setNickName(reqResp.getNickname());
				CacheData.getInstance().setHeader(reqResp.getHeader());
				CacheData.getInstance().setEasonName(reqResp.getEaseName());
				CacheData.getInstance().setEasonPassword(reqResp.getEasePwd());
				
				CacheData.getInstance().setUserName(username);
				CacheData.getInstance().setPassword(password);
			}
			onSuccess((T) reqResp);
			break;	
		/*
		 * 忘记密码
		 */
		case GET_FORGOT:
			User fogResp = GsonTool.fromJson(res, User.class);
			onSuccess((T) fogResp);
			break;
		/*
		 * 获取注册验证码
		 */
		case POST_RCODE:
			Pcode pCode = GsonTool.fromJson(res, Pcode.class);
			// The returned pcode is kept in this handler and can be read back through getCode.
			setCode(pCode.getPcode());
			onSuccess((T) pCode);
			break;
		/*
		 * 获取忘记密码验证码
		 */
		case POST_FCODE:
			Pcode pCode1 = GsonTool.fromJson(res, Pcode.class);
			setCode(pCode1.getPcode());
			onSuccess((T) pCode1);
			break;
		case GET_CHECK:
			T resp1 =(T) GsonTool.fromJson(res, CheckPhone.class);
			onSuccess(resp1);
			break;
		case GET_COLLEGE:
		// Listing and searching colleges share one reply type; they differ only in the parameters
		// sent.
		case GET_COLLEGE_SEARCH:
			T resp2 =(T) GsonTool.fromJson(res, CollegeSearchList.class);
			onSuccess(resp2);
			break;
		case GET_PERSION:
		case GET_PERSION_SEARCH:
			T resp4 =(T) GsonTool.fromJson(res, PersionSearchList.class);
			onSuccess(resp4);
			break;
		case GET_DIRECTION:
			// The raw JSON text is cached before it is parsed.
			CacheData.getInstance().setDirection(res);
			T resp5 =(T) GsonTool.fromJson(res, DrctList.class);
			onSuccess(resp5);
			break;
		case GET_MODIFY:
			if (reqResp.getCode() == 0) {
				// After a successful change, the cached password becomes the MD5 hash of the
				// trimmed new password. That is the same value buildParams sends as freshPwd, so
				// the cache matches the new server password.
				CacheData.getInstance().setPassword(MD5Utils.getInstance().getStringHash(newPwd.trim()));
			}
			T resp6 =(T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(resp6);
			break;
		// Any unlisted category gets no callback at all.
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
		User user = new User();
		
		switch (category) {
		case GET_LOGIN:
			user.setUserName(username);
			user.setPassword(password);
			// fromType 1 is set for login and phone registration only, not for email registration
			// or forgot.
			user.setFromType(1);
			params.put("ReqJson", new Gson().toJson(user));
			break;
		case POST_REGISTER:
			user.setUserName(username);
			user.setPassword(password);
			user.setFromType(1);
			params.put("ReqJson", new Gson().toJson(user));
			break ;
		case POST_EMAILREGISTER:
			// For email registration, the username field carries the email address.
			user.setEmail(username);
			user.setEmailPassword(password);
			params.put("ReqJson", new Gson().toJson(user));
			break;
		case GET_FORGOT:
			user.setUserName(username);
			user.setPassword(password);
			params.put("ReqJson", new Gson().toJson(user));
			break;
		case POST_RCODE:
			params.put("phone", phone);
			break;
		case POST_FCODE:
			params.put("phone", phone);
			break;
		case GET_CHECK:
			params.put("userName", username);
			break;
		case GET_COLLEGE:
			// College listing asks for 10 rows per page, while GET_PERSION asks for 100.
			params.put("pageSize", "10");
			params.put("pageNo", pageNo+"");
			break;
		case GET_PERSION:
			String userId=ReqHandlerHelper.getUserId();
			if(userId!=null){
				params.put("userId", ReqHandlerHelper.getUserId()+"");
				params.put("directionId", directionId+"");
				params.put("pageSize", "100");
				params.put("pageNo", pageNo+"");
			}else{
				// Without a user id, GET_PERSION aborts and returns empty params.
				abortRequest();
				return params;
			}
			break;
		case GET_COLLEGE_SEARCH:
			params.put("name", name);
			params.put("pageSize", "10");
			params.put("pageNo", pageNo+"");
			break;
		case GET_PERSION_SEARCH:
			params.put("pageSize", "10");
			params.put("pageNo", pageNo+"");
			break;
		case GET_MODIFY:
			ResetPwJson reserPwJson=new ResetPwJson();
			String userId1=ReqHandlerHelper.getUserId();
			if(userId1!=null){
				reserPwJson.setUserId(Long.parseLong(ReqHandlerHelper.getUserId()));
				// The current password is sent as the caller set it, while the new one is trimmed
				// and MD5-hashed here.
				reserPwJson.setPassword(password);
				reserPwJson.setFreshPwd(MD5Utils.getInstance().getStringHash(newPwd.trim()));
				params.put("ReqJson", new Gson().toJson(reserPwJson));
			}else{
				// This branch aborts without an early return and falls through to return the empty
				// params.
				abortRequest();
			}
			break;
		// GET_DIRECTION has no case, so it sends no parameters.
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
		String url = null;
		switch (category) {
		case GET_LOGIN:
			url = REQUEST_LOGIN_URL;
			break;
		case POST_REGISTER:
			url = REQUEST_REGISTER_URL;
			break;
		case POST_EMAILREGISTER:
			url = REQUEST_EMAIL_REGISTER_URL;
			break;
		case GET_FORGOT:
			url = REQUEST_FORGOT_URL;
			break;
		case POST_RCODE:
			url = REQUEST_RCODE_URL;
			break;
		case POST_FCODE:
			url = REQUEST_FCODE_URL;
			break;
		case GET_CHECK:
			url = REQUEST_CHECK_URL;
			break;
		case GET_COLLEGE:
			url = REQUEST_COLLEGE_URL;
			break;
		case GET_PERSION:
			url = REQUEST_PERSION_URL;
			break;
		// Search categories reuse the list paths, so college search and college list both go to
		// REQUEST_COLLEGE_URL.
		case GET_COLLEGE_SEARCH:
			url = REQUEST_COLLEGE_URL;
			break;
		case GET_PERSION_SEARCH:
			url = REQUEST_PERSION_URL;
			break;
		case GET_DIRECTION:
			url = REQUEST_DIRECTION_URL;
			break;
		case GET_MODIFY:
			url= RESET_PASSWORD;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		REQ_TYPE reqType = null;
		switch (category) {
		case GET_LOGIN:
			reqType = REQ_TYPE.POST;
			break;
		case POST_REGISTER:
			reqType = REQ_TYPE.POST;
			break;
		case POST_EMAILREGISTER:
			reqType = REQ_TYPE.POST;
			break;
		case GET_FORGOT:
			reqType = REQ_TYPE.POST;
			break;
		// Both verification-code requests are sent as GET despite their POST_ names.
		case POST_RCODE:
			reqType = REQ_TYPE.GET;
			break;
		case POST_FCODE:
			reqType = REQ_TYPE.GET;
			break;
		case GET_CHECK:
			reqType = REQ_TYPE.GET;
			break;
		case GET_COLLEGE:
			reqType = REQ_TYPE.GET;
			break;
		case GET_PERSION:
			reqType = REQ_TYPE.GET;
			break;
		case GET_COLLEGE_SEARCH:
			reqType = REQ_TYPE.GET;
			break;
		case GET_PERSION_SEARCH:
			reqType = REQ_TYPE.GET;
			break;
		case GET_DIRECTION:
			reqType = REQ_TYPE.GET;
			break;
		case GET_MODIFY:
			reqType=REQ_TYPE.POST;
			break;
		default:
			break;
		}
		return reqType;
	}
	public void loadMore() {
		// Advances the page before requesting, so a list on page 1 fetches page 2 next.
		pageNo+=1;
		request();
	}

	public void refresh() {
		// Resets to the first page, so the next paged request starts again at 1.
		pageNo=1;
		request();
	}
	public void setCategory(CUSTOMER_CATEGORY customer) {
		this.category = customer;
	}
	
	public void setUsername(String username){
		this.username = username;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
	
	public void setDirectionId(long directionId){
		this.directionId = directionId;
		
	}
	public void setName(String name){
		this.name=name;
		
	}
	/**
	 * Must be non-null for GET_MODIFY, because both buildParams and success call trim on it.
	 */
	public void setNewPwd(String psw){
		this.newPwd=psw;		
	}
}
