/*
 * Uploads recorded voice files for a correction id by POST to /languageCorrect/saveCorrectVoice.
 * buildParams adds the id as text, then one file part per VoiceData entry. If a local file is
 * missing, the request is aborted, the error is reported, and no later files are added. The reply
 * is parsed into BaseModel and cast to T for onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 用户提交纠正的作业
 *
 * @param <T>
 */
public abstract class CorrectUpVoiceReqHandler<T> extends AbstractReqHandler {
   /*** Api接口 **/
	private static final String URL = "/languageCorrect/saveCorrectVoice";

	/** 	纠正的ID **/
	private long correctId;
	/** 	录音列表 **/
	private List<VoiceData> mVoiceList;
	
	public CorrectUpVoiceReqHandler() {
		super.init();
	}
	
	public void setCorrectId(long correctId) {
		this.correctId = correctId;
	}


	/**
	 * Must be set before the request is built, because buildParams iterates over it.
	 */
	public void setmVoiceList(List<VoiceData> mVoiceList) {
		this.mVoiceList = mVoiceList;
	}


	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res,BaseModel.class);
			onSuccess(response);
		} else {
			abortRequest();
		}
	}

	protected abstract void onSuccess(T response);

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	protected abstract void onFailure(int errorNo);
	
	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// The id is sent as its decimal text, so 77 becomes "77".
		params.put("correctId", new StringBuilder(String.valueOf(correctId)).toString());
		
			// The index names the part, so the third recording goes out as file2.
			for (int i = 0; i < mVoiceList.size(); i++) {
				File voice = new File(mVoiceList.get(i).getLocalPath());
				try {
					// The upload name is the entry's time with ".amr" appended; the local path
					// only locates the file.
					params.put("file" + i, voice, mVoiceList.get(i).getTime() + ".amr");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					abortRequest();
					reportMissingFile(e);
					// The loop stops at the first missing file. Parts already added stay in
					// params, and params is still returned.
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
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.POST;
	}

}
