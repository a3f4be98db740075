/*
 * Submits a finished oral language test as one POST to /languageTest/createLanguageTest.
 * buildParams packs the logged-in user's id, the URL-encoded remarks and the two ids set by the
 * caller into an OralTextJson, sent as reqJson. success parses the reply as
 * FinishOralTextReqGetData for onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.FinishOralTextReqGetData;
import com.cyrerex.supr.pojo.OralTextJson;
import com.cyrerex.supr.utils.GsonTool;

import java.net.URLEncoder;

public abstract class FinishOralTextReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/languageTest/createLanguageTest";

	private long lquestionId;
	private long lanTestId;
	private String remarks;

	public FinishOralTextReqHandler() {
		super.init();
	}

	public void setLQuestionId(long lquestionId) {
		this.lquestionId = lquestionId;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setLanTestId(long lanTestId) {
		this.lanTestId = lanTestId;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, FinishOralTextReqGetData.class);
			onSuccess(response);
		} else {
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

		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			OralTextJson o = new OralTextJson();
			// The user id must be numeric text; otherwise Long.parseLong throws
			// NumberFormatException out of buildParams.
			o.setUserId(Long.parseLong(userId));

			try {
				// A null remarks makes encode throw, so "" is sent; for example, "good job" goes
				// out as "good+job".
				o.setRemarks(URLEncoder.encode(remarks, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				o.setRemarks("");
			}
			// Either id left unset is sent as 0.
			o.setLquestionId(lquestionId);
			o.setLanTestId(lanTestId);

			params.put("reqJson", GsonTool.toJson(o));
		} else {
			// Without a user id, abortRequest is called and the returned params hold no reqJson.
			abortRequest();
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

	protected abstract void onSuccess(T res);

	protected abstract void onFailure(int errorno);

}
