/*
 * Fetches one page of the recommended senior list with GET. The setters store seniorId, sequence
 * and rankValue, which are sent as decimal strings and stay 0 if never set. The request is aborted
 * when ReqHandlerHelper has no user id. The reply is parsed into SeniorListGetData and passed to
 * onSuccess, and a null reply aborts instead.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SeniorListGetData;
import com.cyrerex.supr.utils.GsonTool;

// url： /senior/recommendList
public abstract class SeniorListReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL = "/senior/recommendList";
	
	private int sequence;		//翻页页码
	/**
	 * Sent unchanged as the rankValue parameter.
	 */
	private int rankValue;
	private long seniorId;		//二级页面--推荐专家--后经过排序算法后排在头部的专家id

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	public SeniorListReqHandler(){
		super.init();
	}
	
	@Override
	protected void success(String res) {
		if(res == null){
			//服务器异常  升天喽~
			abortRequest();
		}
		else{
			// The unchecked cast assumes the subclass's T accepts SeniorListGetData.
			T bean = (T)GsonTool.fromJson(res, SeniorListGetData.class);
			onSuccess(bean);
		}
		
	}
	
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// Without a user id the request is aborted and the empty params are returned.
		if(ReqHandlerHelper.getUserId() == null){
			abortRequest();
		}
		else{
			// Numbers are turned into strings by concatenation, so seniorId 12 and sequence 2 are
			// sent as "12" and "2".
			params.put("seniorId", seniorId + "");
			params.put("sequence", sequence+"");
			params.put("rankValue", rankValue+"");
			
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
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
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
