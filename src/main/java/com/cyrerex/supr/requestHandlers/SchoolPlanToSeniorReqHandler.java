/*
 * Asks the other party, identified by easeName, for help with either a school plan or a language
 * plan. The type string, "1" or "2", is passed to the constructor or to setType. It chooses the
 * JSON body class, the choice id that goes into it and the path. Both kinds are sent as POST, and
 * the reply is parsed as BaseModel before reaching onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LanguagePlanToSeniorJson;
import com.cyrerex.supr.pojo.SchoolPlanToSeniorJson;
import com.cyrerex.supr.utils.GsonTool;

// url： /schoolChoice/help
public abstract class SchoolPlanToSeniorReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL1 = "/schoolChoice/help";
	private static final String URL2 = "/languageChoice/help";
	
	/**
	 * Compared with "1" and "2" by equals; any other value, including null, gives an empty path
	 * and no body.
	 */
	private String type;		// "1":学校规划   "2":语言规划
	//传个字段，判断是语言还是学校
	
	public void setType(String type) {
		this.type = type;
	}

	private String easeName;	// 二者对方的环信id
	/**
	 * Only sent when type is "1"; it defaults to 0 if never set.
	 */
	private long schoolChoiceId;
	/**
	 * Only sent when type is "2"; it defaults to 0 if never set.
	 */
	private long languageChoiceId;
	
	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}

	public void setSchoolChoiceId(long schoolChoiceId) {
		this.schoolChoiceId = schoolChoiceId;
	}


	public SchoolPlanToSeniorReqHandler(String type){
		super.init();
		this.type = type;
	}
	
	public void setEaseName(String s){
		this.easeName = s;
	}

	public String getEaseName(){
		return easeName;
	}


	@Override
	protected void success(String res) {
		if(res != null){
			// The cast assumes the subclass's T accepts a BaseModel. A null reply aborts the
			// request instead of calling onSuccess.
			T bean = (T)GsonTool.fromJson(res, BaseModel.class);
			onSuccess(bean);
		}
		else{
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
		// Both branches put the body under the same "reqJson" key; only the object class and the
		// id field differ.
		if ("1".equals(type)) {
			SchoolPlanToSeniorJson o = new SchoolPlanToSeniorJson();
			o.setEaseName(easeName);
			o.setSchoolChoiceId(schoolChoiceId);
			params.put("reqJson", GsonTool.toJson(o));
		}else if ("2".equals(type)) {
			LanguagePlanToSeniorJson o = new LanguagePlanToSeniorJson();
			o.setLanguageChoiceId(languageChoiceId);
			o.setEaseName(easeName);
			
			params.put("reqJson", GsonTool.toJson(o));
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
		return "1".equals(type) ? URL1 : ("2".equals(type) ? URL2 : "" );
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Every branch gives POST, so the method does not depend on type.
		return "1".equals(type) ? REQ_TYPE.POST : ("2".equals(type) ? REQ_TYPE.POST : REQ_TYPE.POST);
	}
	
	/**
	 * 请求失败回调方法
	 * @param errorNo 错误号 （0为异常或者code非200）
	 */
	protected abstract void onFailure(int errorNo);
	/**
	 * //请求成功回调方法
	 * @param bean T 自定义的纯净结果（splitter处理完）；异常或者code非200自动截取返回0错误，请调出
	 */
	protected abstract void onSuccess(T bean);
	

}
