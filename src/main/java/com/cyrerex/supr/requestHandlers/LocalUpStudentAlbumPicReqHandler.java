/*
 * Uploads a local image to the student album. buildParams sends the user id and the file at the
 * stored path in a POST, and the JSON reply is parsed into LocalUpStudentAlbumPicGetData for
 * onSuccess. setPath must be called before request, because the File is built from the path only
 * when params are made.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.LocalUpStudentAlbumPicGetData;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 本地加载 上传到服务器 服务器精彩瞬间图片路径
 * 
 * @param <T>
 */
public abstract class LocalUpStudentAlbumPicReqHandler<T> extends
		AbstractReqHandler {

	private static final String URL = "/user/uploadStudentAlbumImg";
	private String path;

	public LocalUpStudentAlbumPicReqHandler() {
		super.init();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res,
					LocalUpStudentAlbumPicGetData.class);
			onSuccess(response);
		} else {
			// A null reply aborts instead of calling onSuccess.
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
		// This upload sends the user id, where the senior album upload sends the senior id; it is
		// put even when null.
		String userId = ReqHandlerHelper.getUserId();
		
		params.put("userId", userId);
		// new File throws NullPointerException if setPath was never called.
		File img = new File(path);
		try {
			// If the file cannot be put, the request is aborted.
			params.put("file", img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			abortRequest();
			// After the exception is reported, the params still return, holding only the userId
			// field.
			reportMissingFile(e);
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
		return REQ_TYPE.POST;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

}
