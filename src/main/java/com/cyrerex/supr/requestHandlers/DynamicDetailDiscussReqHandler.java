/*
 * Builds, sends and decodes one of two comment requests on a post's detail view: a top-level
 * comment (DISCUSS) or a reply to an existing comment (REPLY). The caller fills the setters and
 * picks a category with setmReqCategory. The overridden build methods then supply path, method,
 * cache setting and parameters, each switching on mReqCategory. On success the response text is
 * parsed into the model class for that category and handed to the subclass's onSuccess, while
 * failures reach onFailure as an error number only.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.DynamicDetailDisGetData;
import com.cyrerex.supr.pojo.DynamicDetailReplyGetData;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * Function  : 动态详情页"评论"请求处理
 */
public abstract class DynamicDetailDiscussReqHandler<T> extends AbstractReqHandler {

    //动态id
    private Long mShareId;
    //动态发布者id
    private Long mSharedManId;

    //评论内容
    private String mReviewContent = "";
    //我的昵称
    private String mMyNickName = "";

    //评论id
    private Long mDiscussId;
    //被回复者昵称
    private String mBeReplyNickname = "";
    //被回复者id
    private Long mBeReplyId;
    //回复id
    private Long mReplyId;

    /**
     * Defaults to DISCUSS, so a handler whose category is never set sends a top-level comment.
     * success() reads this field too, so changing it while a request is in flight makes the reply
     * parse as the other type.
     */
    REQ_CATEGORY mReqCategory = REQ_CATEGORY.DISCUSS;
    //接口地址
    private static final String URL_DISCUSS = "/home/index";
    /**
     * Both categories resolve to the same path; they differ only in the parameters buildParams()
     * sends and the class success() parses into.
     */
    private static final String URL_REPLY = "/home/index";

    public enum REQ_CATEGORY {
        DISCUSS, REPLY
    }

    public DynamicDetailDiscussReqHandler() {
        super.init();
    }

    @Override
    protected void success(String res) {
        switch (mReqCategory) {
            case DISCUSS:
                // Unchecked cast: T must fit DynamicDetailDisGetData for DISCUSS, or the
                // subclass's onSuccess call throws ClassCastException.
                T response = (T) GsonTool.fromJson(res, DynamicDetailDisGetData.class);
                onSuccess(response);
                break;
            case REPLY:
                // REPLY parses into DynamicDetailReplyGetData, so a handler used for both
                // categories needs a T both classes fit.
                T respons = (T) GsonTool.fromJson(res, DynamicDetailReplyGetData.class);
                onSuccess(respons);
                break;
        }
    }

    protected abstract void onSuccess(T response);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        // The Throwable and message are dropped; subclasses see only the numeric error code.
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        // validcode is added before the category check, so it is present even when the request is
        // aborted below.
        params.put("validcode", ValidPassportUtils.getPossportNow());

        switch (mReqCategory) {
            case DISCUSS: {
                // getUserId(false) serves only as the presence test; the value sent as
                // reviewPerson comes from a second, no-argument getUserId() call.
                String userId = ReqHandlerHelper.getUserId(false);
                if (userId != null) {
                    params.put("reviewPerson", ReqHandlerHelper.getUserId() + "");
                    // String concatenation turns an unset (null) id into the text "null" instead
                    // of failing, so setmShareId and setmSharedManId must be called first.
                    params.put("shareId", mShareId + "");
                    params.put("reviewContent", mReviewContent);
                    // The top-level comment's nickname comes from CacheData; mMyNickName is sent
                    // only by REPLY.
                    params.put("nickName", CacheData.getInstance().getNickName());
                    params.put("sharePeopleId", mSharedManId + "");
                } else {
                    abortRequest();
                }
                break;
            }

            case REPLY: {
                String userId = ReqHandlerHelper.getUserId(false);
                if (userId != null) {
                    params.put("nickName", mMyNickName);
                    params.put("reviewId", mDiscussId + "");
                    params.put("replyContent", mReviewContent + "");
                    params.put("replyPerson", userId + "");
                    params.put("beReplyPerson", mBeReplyId + "");
                } else {
                    abortRequest();
                }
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
        String url = null;
        switch (mReqCategory) {
            case DISCUSS:
                url = URL_DISCUSS;
                break;

            case REPLY:
                url = URL_REPLY;
                break;
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // Both categories send as GET; the default matters only for a category without a case.
        REQ_TYPE reqType = REQ_TYPE.GET;
        switch (mReqCategory) {
            case DISCUSS:
                reqType = REQ_TYPE.GET;
                break;

            case REPLY:
                reqType = REQ_TYPE.GET;
                break;
        }
        return reqType;
    }

    public void setmDiscussType(String mDiscussType) {
        this.mDiscussType = mDiscussType;
    }

    public void setmShareId(Long mShareId) {
        this.mShareId = mShareId;
    }

    public void setmSharedManId(Long mSharedManId) {
        this.mSharedManId = mSharedManId;
    }

    public void setmDiscussId(Long mDiscussId) {
        this.mDiscussId = mDiscussId;
    }

    public void setmBeReplyId(Long mBeReplyId) {
        this.mBeReplyId = mBeReplyId;
    }

    public void setmBeReplyNickname(String mBeReplyNickname) {
        this.mBeReplyNickname = mBeReplyNickname;
    }

    public void setmReplyId(Long mReplyId) {
        this.mReplyId = mReplyId;
    }

    public void setmReviewContent(String mReviewContent) {
        this.mReviewContent = mReviewContent;
    }

    public void setmMyNickName(String mMyNickName) {
        this.mMyNickName = mMyNickName;
    }

    /**
     * 讨论区域跟回复区域的选择
     */
    private String mDiscussType = "";

    /**
     * Call before request(); this one value picks URL, parameters and response type together.
     */
    public void setmReqCategory(REQ_CATEGORY mReqCategory) {
        this.mReqCategory = mReqCategory;
    }
}
