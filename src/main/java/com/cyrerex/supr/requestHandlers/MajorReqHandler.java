/*
 * Abstract handler for major-related GET calls, where one instance serves six request kinds picked
 * by the category field. Callers set the category and the ids or types that kind needs, then call
 * request, refresh or loadMore. The overridden buildUrl and buildParams turn the category into a
 * path and query parameters, and success parses the response into that category's model before
 * handing it to the subclass's onSuccess. Failures reach onFailure with only the error number. The
 * category must be set first, because switching on a null enum throws NullPointerException.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.ConsData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.SubMajorHostList;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * 
 * 
 * @description 专业请求handler
 */
public abstract class MajorReqHandler<T> extends AbstractReqHandler {

    // 请求的类别

    public enum REQ_CATEGORY {
	/**
	 * Each constant picks a path in buildUrl; NORMAL has a path but no branch in buildParams, so
	 * it goes out with an empty parameter set.
	 */
	BASE, LIST, NORMAL ,POST_CUSTOM ,POST_LIKE,HOST_MAJOR
    }

    // 专业信息的请求url
    private static final String REQ_URL = "/major";
    private static final String BASE_REQ_URL = "/base/major";
    private static final String REQ_LIST = "/base/major/list";
    private static final String POST_CUSTOM = "/custom/major"; // 提交专业
    private static final String POST_LIKE = "/base/major/like";
    private static final String HOST_MAJOR = "/base/hotMajor";

    // 列表页数
    private long pageNo = 1;

    // 请求list专业时的方向ID
    private int directionId;

    // 国家id
    private int countryId;

    private int majorId;
    private ConsData.LIKE_TYPES likeType;

    // 提交专业时的关注类型
    private ConsData.ATTENTION_TYPE attentionType;

    /**
     * These hold the types worked out while building POST_CUSTOM and POST_LIKE parameters, so
     * success can report the value actually sent rather than parse the response body.
     */
    private Integer afterAttentionType;
    private Integer afterLikeType;

    // 请求的类别////
    private REQ_CATEGORY reqCategory;

    public MajorReqHandler() {
	super.init();
    }

    public void setCountryId(int countryId) {
	this.countryId = countryId;
    }

    /**
     * The casts are unchecked, so T must match the current category's model: DrctList for BASE,
     * SubMajorList for LIST, SubMajorHostList for HOST_MAJOR, and Integer for the two post kinds.
     * A mismatch shows up as a ClassCastException when the value reaches the subclass.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void success(String res) {
	T t;
	switch (reqCategory) {
	case BASE:
	    t = (T) GsonTool.fromJson(res, DrctList.class);
	    onSuccess(t);
	    break;
	case LIST:
	    t = (T) GsonTool.fromJson(res, SubMajorList.class);
	    onSuccess(t);
	    break;
	case POST_CUSTOM:
	    // The response text is ignored; this passes on the value that buildParams stored for this
	    // request.
	    onSuccess((T) this.afterAttentionType);
	    break;
	case POST_LIKE:
	    onSuccess((T) this.afterLikeType);
	    break;
	case HOST_MAJOR:
	    t = (T) GsonTool.fromJson(res, SubMajorHostList.class);
	    onSuccess(t);
	    break;
	default:
	    break;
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
	switch (reqCategory) {

	case BASE:
	    // BASE, POST_CUSTOM and POST_LIKE need a logged-in user; without one abortRequest is
	    // called and the empty parameter set is still returned.
	    if (userId != null) {
		params.put("userId", ReqHandlerHelper.getUserId() + "");
		params.put("validcode", ValidPassportUtils.getPossportNow());
		// Only BASE is paged, with a fixed page size of 10 and the pageNo moved by refresh and
		// loadMore.
		params.put("pageSize", 10 + "");
		params.put("pageNo", pageNo + "");
	    } else {
		abortRequest();
	    }
	    break;
	case LIST:
	    params.put("directionId", directionId + "");
	    break;
	case POST_CUSTOM:
	    if (userId != null) {
		// The converted attention type is sent as customType and also kept for success.
		this.afterAttentionType = ReqHandlerHelper
			.preAttentionType(this.attentionType);
		params.put("userId", ReqHandlerHelper.getUserId() + "");
		params.put("validcode", ValidPassportUtils.getPossportNow());
		params.put("customType", "" + this.afterAttentionType);
		params.put("majorId", this.majorId + "");
	    } else {
		abortRequest();
	    }
	    break;
	case POST_LIKE:
	    if (userId != null) {
		this.afterLikeType = ReqHandlerHelper.preLikeType(likeType);
		params.put("userId", ReqHandlerHelper.getUserId() + "");
		params.put("validcode", ValidPassportUtils.getPossportNow());
		params.put("likeType", "" + this.afterLikeType);
		params.put("majorId", this.majorId + "");
	    } else {
		abortRequest();
	    }
	    break;
	// Hot majors need no user, only the country id and the validation code.
	case HOST_MAJOR:
	    params.put("countryId", this.countryId + "");
	    params.put("validcode", ValidPassportUtils.getPossportNow());
	    break;
	default:
	    break;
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
	switch (reqCategory) {
	case BASE:
	    url = BASE_REQ_URL;
	    break;
	case LIST:
	    url = REQ_LIST;
	    break;
	case NORMAL:
	    url = REQ_URL;
	    break;
	case POST_CUSTOM:
	    url = POST_CUSTOM;
	    break;
	case POST_LIKE:
	    url = POST_LIKE;
	    break;
	case HOST_MAJOR:
	    url = HOST_MAJOR;
	    break;
	default:
	    break;
	}

	return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
	return REQ_TYPE.GET;
    }

    // 上拉刷新
    public void loadMore() {
	// pageNo is sent only for BASE requests, so paging has no effect on other categories.
	pageNo++;
	request();
    }

    // 下拉刷新
    public void refresh() {
	pageNo = 1;
	request();
    }

    public REQ_CATEGORY getReqCategory() {
	return reqCategory;
    }

    public void setReqCategory(REQ_CATEGORY reqCategory) {
	this.reqCategory = reqCategory;
    }

    public void setDirectionId(int directionId) {
	this.directionId = directionId;
    }

    public void setMajorId(int majorId) {
	this.majorId = majorId;
    }

    public int getMajorId() {
	return this.majorId;
    }

    public void setLikeType(ConsData.LIKE_TYPES likeType) {
	this.likeType = likeType;
    }

    public void setAttentionType(ConsData.ATTENTION_TYPE attentionType) {
	this.attentionType = attentionType;
    }

    /**
     * 
     * @description 请求成功回调
     * @param t
     */
    protected abstract void onSuccess(T t);

    /**
     * 
     * @description 请求失败回调
     * @param errorCode
     */
    protected abstract void onFailure(int errorCode);

}
