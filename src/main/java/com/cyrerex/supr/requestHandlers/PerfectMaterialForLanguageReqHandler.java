/*
 * Sends the student's leisure foreign-language material to the server as one POST. Callers fill
 * the fields through the setters, then the base class uses the build methods for path, method,
 * cache setting and parameters, and passes the reply to success or failure. buildParams packs
 * every field plus the logged-in user id into one JSON string under reqJson. A reply body is
 * parsed as PerfectMaterialForLanguageGetData for onSuccess, and errors reach onFailure with only
 * their number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.PerfectMaterialForLanguageGetData;
import com.cyrerex.supr.pojo.PerfectMaterialForLanguageJson;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 休闲外语 完善材料
 */
public abstract class PerfectMaterialForLanguageReqHandler<T> extends AbstractReqHandler {
	private final static String	URL	= "/languageChoice/saveChoice";

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStuRealName(String stuRealName) {
		this.stuRealName = stuRealName;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setLanguageId(long languageId) {
		this.languageId = languageId;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}

	/**
	 * These fields are read only in buildParams, so the setters must be called before the request
	 * is sent; any numeric field left unset is sent as 0.
	 */
	private String	phone;				//电话
	private String	stuRealName;		//真实姓名
	private long	cityId;				//所在城市
	private long	provinceId;		//所在省份
	private long	languageId;			//所属语种
	private int	scoreType;			//成绩类型
	private int	testTime;			//考试次数
	private long	languageChoiceId;			//语种选项
	private String	remark;			//备注
	private long	seniorId;			//学长Id

	public PerfectMaterialForLanguageReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			// The cast to T is unchecked under erasure, so a subclass whose T is not a supertype
			// of PerfectMaterialForLanguageGetData fails with ClassCastException only where it
			// uses the value.
			T response = (T) GsonTool.fromJson(res, PerfectMaterialForLanguageGetData.class);
			onSuccess(response);
		}
		else {
			// A null body does not reach onFailure; only abortRequest is called.
			abortRequest();
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// Only the error number is forwarded; the throwable and message are dropped here.
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();

		// Without a logged-in user id nothing is added and abortRequest is called, so the returned
		// params stay empty.
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			PerfectMaterialForLanguageJson personInfoListJson = new PerfectMaterialForLanguageJson();
			personInfoListJson.setCityId(cityId);
			personInfoListJson.setLanguageChoiceId(languageChoiceId);
			personInfoListJson.setLanguageId(languageId);
			personInfoListJson.setProvinceId(provinceId);
			personInfoListJson.setRemark(remark);
			personInfoListJson.setScoreType(scoreType);
			personInfoListJson.setSeniorId(seniorId);
			personInfoListJson.setStuRealName(stuRealName);
			personInfoListJson.setPhone(phone);
			personInfoListJson.setTestTime(testTime);
			// The user id must be numeric text, for example "1024" becomes 1024L; Long.parseLong
			// throws NumberFormatException otherwise.
			personInfoListJson.setUserId(Long.parseLong(userId));
			// All fields travel as one JSON form value under reqJson rather than as separate
			// parameters.
			params.put("reqJson", GsonTool.toJson(personInfoListJson));
		}
		else {
			abortRequest();
		}

		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig
				.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.POST;
	}

	protected abstract void onFailure(int status);

	protected abstract void onSuccess(T responseInfo);
}
