/*
 * Submits a student's score for a consultation to one of two endpoints, chosen by the type string
 * given to the constructor. For type "1", the score, the schoice id and the cached student id go
 * together as one JSON string under reqJson, sent by POST. For "2", the choice id and the score go
 * as separate GET parameters. buildUrl, buildParams and buildReqType all branch on that same
 * string, and the reply is parsed as BaseModel for onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.StudentValueSchoolJson;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 学生评价结果
 */
public abstract class StudentValueMethodReqHandler<T> extends AbstractReqHandler {

	private static final String URL1 = "/schoolChoice/evaluate";
	private static final String URL2 = "/languageChoice/evaluate";

	/**
	 * 留学咨询 id
	 */
	private long choiceConsultanceId;
	/**
	 * 发送学校Id
	 */
	private long schoiceConsultanceId;
	/**
	 * 评价分数
	 */
	private int evaluateScore;
	/**
	 * 留学类型，1为留学，2为语言
	 */
	private String type;

	public void setChoiceConsultanceId(long choiceConsultanceId) {
		this.choiceConsultanceId = choiceConsultanceId;
	}

	public void setSchoiceConsultanceId(long schoiceConsultanceId) {
		this.schoiceConsultanceId = schoiceConsultanceId;
	}

	public void setEvaluateScore(int evaluateScore) {
		this.evaluateScore = evaluateScore;
	}

	public StudentValueMethodReqHandler(String type) {
		super.init();
		this.type = type;
	}

	@Override
	protected void success(String res) {
		if (res == null) {
			abortRequest();
			return;
		}
		T response = null;

		response = GsonTool.fromJson(res, BaseModel.class);
		onSuccess(response);

	}

	/**
	 * 评价结果反馈 success回调
	 * 
	 * @param response
	 */
	protected abstract void onSuccess(T response);

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	/**
	 * 评价结果反馈 failure 回调
	 * 
	 * @param errorNo
	 */
	protected abstract void onFailure(int errorNo);

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// A missing user id aborts the request and returns empty params.
		String userId = ReqHandlerHelper.getUserId();
		if (userId == null) {
			abortRequest();
			return params;
		}
		if ("1".equals(type)) {
			StudentValueSchoolJson json = new StudentValueSchoolJson();
			// Type "1" reads schoiceConsultanceId, not choiceConsultanceId, so callers must set
			// the field that matches their type.
			json.setChoiceConsultanceId(schoiceConsultanceId);
			json.setEvaluateScore(evaluateScore);
			// Integer.parseInt throws NumberFormatException if the cached student id is null or
			// not numeric.
			json.setStudentId(Integer.parseInt(CacheData.getInstance().getStudentId()));
			params.put("reqJson", GsonTool.toJson(json));
		} else if ("2".equals(type)) {
			params.put("choiceConsultanceId", choiceConsultanceId + "");
			params.put("evaluateScore", evaluateScore + "");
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
		// Any other type yields an empty path, and buildParams then adds no parameters.
		return "1".equals(type) ? URL1 : ("2".equals(type) ? URL2 : "");
	}

	/**
	 * 1.留学POST 2.语言GET
	 */
	@Override
	protected REQ_TYPE buildReqType() {
		// Types other than "1" and "2" fall back to POST.
		return "1".equals(type) ? REQ_TYPE.POST : ("2".equals(type) ? REQ_TYPE.GET : REQ_TYPE.POST);
	}
}
