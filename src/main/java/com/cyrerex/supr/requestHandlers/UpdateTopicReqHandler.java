/*
 * Sends an edit of an existing consultation topic to the server. Callers fill the topic fields
 * through the setters and then start the request. buildParams joins those fields with the cached
 * user id into one UpdateTopicSendData object and puts its JSON under the key "params", and the
 * request is a POST to a fixed path with caching off. A reply body is parsed as UpYun and handed
 * to the subclass's onSuccess, while failures pass only the error number to onFailure. When no
 * user id is cached, the request is aborted.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SubmitTopicTime;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.pojo.UpdateTopicSendData;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the type the subclass expects in onSuccess, but success always builds it from an UpYun
 * parse, so T must be compatible with UpYun.
 */
public abstract class UpdateTopicReqHandler<T>  extends AbstractReqHandler{
	
	private static final String NEW_TOPIC_URL="/conversation/update";
	private String title;
	private String introducation;
	private long college;
	private long major;
	private long degree;
	private int type;
	/**
	 * Starts as an empty list, so an empty times list is sent if setTimes is never called;
	 * setTimes replaces the list reference rather than copying it.
	 */
	private List<SubmitTopicTime> times=new ArrayList<SubmitTopicTime>();
	private double remuneration;
	private long countryId;
	private long directionId;
	/**
	 * Stays 0 until setId is called; setId takes a boxed Long, so passing null throws
	 * NullPointerException on unboxing.
	 */
	private long id;
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * 构造函数
	 */
	public UpdateTopicReqHandler() {
		super.init();
	}
	/**
	 * 标题
	 * @param title
	 */

	public void setTitle(String title) {
		this.title = title;
		
	}
	/**
	 * 简介
	 * @param introducation
	 */
	public void setIntroducation(String introducation) {
		
		this.introducation = introducation;		
	}
	/**
	 * 院校
	 */
	public void setCollege(long college) {
		this.college = college;
		
	}
	/*
	 * 方向
	 */
	public void setMajor(long major) {
		this.major = major;
		
	}
	/**
	 * 年级
	 * @param degree
	 */
	public void setDegree(long degree) {
		this.degree=degree;		
	}
	/**
	 * 性质
	 * @param type
	 */
	public void setType(int type) {
		this.type=type;		
	}
	/**
	 * 酬劳
	 * @param remuneration
	 */
	public void setRemuneration(double remuneration) {
		this.remuneration=remuneration;
		
	}
	/**
	 * 意向国家
	 * @param countryId
	 */
	public void setCountryId(long countryId) {
		this.countryId=countryId;		
	}
	/**
	 * 意向方向
	 * @param directionId
	 */
	public void setDirectionId(long directionId) {
		this.directionId=directionId;		
		
	}
	
	public void setTimes(List<SubmitTopicTime> times){
		this.times=times;
	}
	@Override
	protected void success(String res) {
		// A null body goes to abortRequest instead of onSuccess, so the subclass does not get a
		// success callback for it.
		if(res!=null){
			// Unchecked cast: the parse result is an UpYun and only becomes T by cast, so a wrong
			// T fails later where the subclass uses it.
			T response = (T) GsonTool.fromJson(res, UpYun.class);
			onSuccess(response);
		}else{
			abortRequest();
		}		
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// Only the error number reaches the subclass; the throwable and message are dropped here.
		onFailure(errorNo);		
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String userId=ReqHandlerHelper.getUserId();
		// Without a cached user id the request is aborted and empty params are returned, so none
		// of the fields are read.
		if(userId!=null){
			UpdateTopicSendData data=new UpdateTopicSendData();
			// The cached id must be a decimal number, or Long.parseLong throws
			// NumberFormatException.
			data.setUserId(Long.parseLong(userId));
			data.setConversationId(id);
			// title and introducation must be set before the request because replaceAll is called
			// on them. Each straight double quote becomes “, so 'say "hi"' is sent as 'say “hi“'.
			data.setTitle(title.replaceAll("\"", "“"));
			data.setIntroducation(introducation.replaceAll("\"", "“"));
			data.setCollege(college);
			data.setMajor(major);
			data.setDegree(degree);
			// The type field is sent under the name ctype.
			data.setCtype(type);
			data.setRemuneration(remuneration);
			data.setCountryId(countryId);
			data.setDirectionId(directionId);
			data.setTimes(times);
			String s=new Gson().toJson(data);
			try {
				URLEncoder.encode(s,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The JSON string s is stored as built under "params".
			params.put("params", s);
			// Logs the full outgoing JSON at error level through MyLoger.
			MyLoger.error(s);
		}else{
			abortRequest();
			return params;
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
		url = NEW_TOPIC_URL;
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		
		return REQ_TYPE.POST;
	}

	protected abstract void onFailure(int errorNo);
	
	protected abstract void onSuccess(T model);

}
