/*
 * Builds and decodes the server calls for a user's own questions, with one handler covering seven
 * operations chosen by the integer type given to the constructor. The overridden buildUrl,
 * buildParams, buildHttpConfig and buildReqType each switch on that stored type, so one code fixes
 * the endpoint, the parameters and the HTTP method together. A response reaches success, which
 * parses it into the bean that matches the same type and passes it to the subclass's onSuccess.
 * buildParams reads the id fields, so the setters must run before the request is built; failures
 * reach the subclass only as an error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.MyQuestionListBean;
import com.cyrerex.supr.pojo.QuestionAnswerList;
import com.cyrerex.supr.pojo.QuestionDetailBean;
import com.cyrerex.supr.pojo.UpdateTagBean;
import com.cyrerex.supr.utils.GsonTool;

import java.util.List;

/**
 * 解决我的问题
 */

public abstract class MyQuestionRequest<T> extends AbstractReqHandler {

	/**
	 * Type codes for the constructor. Each code picks the URL, the parameters, the response bean
	 * and the method in the switches below. A code outside 17–23 gets a null URL and empty
	 * parameters, and success never calls onSuccess for it.
	 */
	public static final int GET_MY_QUESTION = 17;		//获取我的提问
	public static final int QUERY_QUESTION = 18;		//查询问题详情
	public static final int GET_ANSWER_LIST = 19;		//获取问题的回答列表
	public static final int CLOSE_QUESTION = 20;		//关闭问题
	public static final int ADOPT_ANSWER = 21;			//采纳回答
	public static final int REFUND_MONEY = 22;			//退款
	/**
	 * The only type sent as POST; it carries a JSON body under the "req" key instead of plain
	 * fields.
	 */
	public static final int UPDATE_TAG = 23;

	private static final String GET_QUESTION_URL = "/question/ownquestion"; 		//获取我的提问
	private static final String QUERY_QUESTION_URL = "/question/detail";  			//查询问题详情
	private static final String GET_ANSWER_lIST_URL = "/question/replylist";		//获取问题的回答列表
	private static final String CLOSE_QUESTION_URL = "/question/close";				//关闭问题
	private static final String ADOPT_ANSWER_URL = "/questionReply/accept";			//采纳回答
	private static final String REFUND_MONEY_URL = "/question/refund";				//退款

    private static final String UPDATE_TAG_URL = "/question/updateQuestionTag";

	/**
	 * Stays 0 when setQuestionId is never called, and is then sent as the string "0".
	 */
	private long questionId; //问题ID
	private long replyId; //回答ID
	/**
	 * Package-private and set only by the constructor, so one instance always makes the same kind
	 * of call.
	 */
	int type;			//请求的类型

	/**
	 * Read only by the UPDATE_TAG branch of buildParams, as is schoolIds below.
	 */
	private List<Long> cTagId;	//修改的TagIds

    private List<Long> schoolIds;

    public List<Long> getSchoolIds() {
        return schoolIds;
    }

    public void setSchoolIds(List<Long> schoolIds) {
        this.schoolIds = schoolIds;
    }

    /**
     * init runs before the type is stored, so the base class is prepared before any build method
     * can read the type.
     */
    public MyQuestionRequest(int requestType) {
		super.init();
		type = requestType;
	}
	public void setQuestionId(long questionId){
		this.questionId = questionId;
	}
	public void setQuestionReply(long replyId){
		this.replyId = replyId;
	}
	public void setCtagId(List<Long> cTagId){
		this.cTagId = cTagId;
	}
	@Override
	protected void success(String responseString) {
		// A null response goes to abortRequest, and neither onSuccess nor onFailure runs.
		if (null == responseString) super.abortRequest();
		else {
            // The cast to T is unchecked. If a subclass declares a T other than the bean for its
            // type, the mismatch shows up as a ClassCastException when its onSuccess receives the
            // value. For example, type 17 yields MyQuestionListBean, while types 20 to 23 all
            // yield BaseModel.
            T cast = null;
            switch (type) {
                case GET_MY_QUESTION:
                    cast = (T) GsonTool.fromJson(responseString, MyQuestionListBean.class);
                    onSuccess(cast);
                    break;
                case QUERY_QUESTION:
                    cast = (T) GsonTool.fromJson(responseString, QuestionDetailBean.class);
                    onSuccess(cast);
                    break;
                case GET_ANSWER_LIST:
                    cast = (T) GsonTool.fromJson(responseString, QuestionAnswerList.class);
                    onSuccess(cast);
                    break;
                case CLOSE_QUESTION:
                    cast = (T) GsonTool.fromJson(responseString, BaseModel.class);
                    onSuccess(cast);
                    break;
                case ADOPT_ANSWER:
                    cast = (T) GsonTool.fromJson(responseString, BaseModel.class);
                    onSuccess(cast);
                    break;
                case REFUND_MONEY:
                    cast = (T) GsonTool.fromJson(responseString, BaseModel.class);
                    onSuccess(cast);
                    break;
                case UPDATE_TAG:
                    cast = (T) GsonTool.fromJson(responseString, BaseModel.class);
                    onSuccess(cast);
                    break;
            }
        }
	}

	/**
	 * The throwable and the message are dropped, so callers can tell failures apart only by
	 * errorNo.
	 */
	@Override
	protected void failure(Throwable error, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// The user id is only a gate here: if it is null the parameters stay empty, but this
		// method does not abort the request. Only GET_MY_QUESTION actually sends the id.
		String userId = CacheData.getInstance().getUserId();
		if (null != userId) {
			switch (type) {
                // For example, with user "7" and question 42 this sends userId=7 and
                // questionId=42.
                case GET_MY_QUESTION:
                    params.put("userId", userId);
                    params.put("questionId", questionId + "");
                    break;
                case REFUND_MONEY:
                    params.put("questionId", questionId + "");
                    break;
                case CLOSE_QUESTION:
                    params.put("questionId", questionId + "");
                    break;
                case QUERY_QUESTION:
                    params.put("questionId", questionId + "");
                    break;
                // Adopting an answer needs only the reply id; the question id is not sent.
                case ADOPT_ANSWER:
                    params.put("replyId", replyId + "");
                    break;
                case GET_ANSWER_LIST:
                    params.put("questionId", questionId + "");
                    params.put("replyId", replyId + "");
                    break;
                // The question id, the tag ids and the school ids are packed into one
                // UpdateTagBean and serialized to JSON. This matches the POST method chosen in
                // buildReqType.
                case UPDATE_TAG:
                    UpdateTagBean updateTag = new UpdateTagBean();
                    updateTag.setQuestionId(questionId);
                    updateTag.setCtagId(cTagId);
                    updateTag.setSchoolIds(schoolIds);
                    params.put("req",GsonTool.toJson(updateTag));
                    break;
                default:
                    break;
            }
		}
		return params;
	}

	/**
	 * Caching is turned off for every type, so each call reaches the server.
	 */
	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig config = new HttpConfig();
		config.setUseCache(false);
		return config;
	}
	/**
	 * An unmatched type leaves the URL null.
	 */
	@Override
	protected String buildUrl() {
		String url = null;
		switch (type) {
		case GET_MY_QUESTION:
			url = GET_QUESTION_URL;
			break;
		case REFUND_MONEY:
			url = REFUND_MONEY_URL;
			break;
		case CLOSE_QUESTION:
			url = CLOSE_QUESTION_URL;
			break;
		case QUERY_QUESTION:
			url = QUERY_QUESTION_URL;
			break;
		case ADOPT_ANSWER:
			url = ADOPT_ANSWER_URL;
			break;
		case GET_ANSWER_LIST:
			url = GET_ANSWER_lIST_URL;
			break;
        case UPDATE_TAG:
            url = UPDATE_TAG_URL;
            break;
		}

		return url;
	}

	/**
	 * All types use GET except UPDATE_TAG.
	 */
	@Override
	protected REQ_TYPE buildReqType() {
        if(type == UPDATE_TAG){
            return REQ_TYPE.POST;
        }
        return REQ_TYPE.GET;
	}

	protected abstract void onSuccess(T data);
	protected abstract void onFailure(int errorNo);
	}
