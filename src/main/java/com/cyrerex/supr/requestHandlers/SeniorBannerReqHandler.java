/*
 * Fetches the banner list of recommended seniors with a GET request that has no parameters. It
 * parses the reply into SeniorLoopPicListInfo and passes it to onSuccess. A null reply aborts the
 * request, and failures reach onFailure with the error number only.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SeniorLoopPicListInfo;
import com.cyrerex.supr.utils.GsonTool;

public abstract class SeniorBannerReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL = "/senior/bannerRecommendSenior";

	public SeniorBannerReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if(res == null){
			//服务器异常  升天喽~
			abortRequest();
		}
		else{
			// The unchecked cast assumes the subclass's T accepts SeniorLoopPicListInfo.
			T bean = (T)GsonTool.fromJson(res, SeniorLoopPicListInfo.class);
			onSuccess(bean);
		}
		
	}
	
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		// Always empty, and there is no user-id check here, unlike the list handler.
		HttpParams params = new HttpParams();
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
