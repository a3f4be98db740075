/*
 * Drives thirteen kinds of requests about dynamic posts: feed lists, detail, creating, photo
 * upload, likes, following a senior, replies, deletion and message counts. A caller sets the
 * fields a category needs, picks it with setReqCategory and calls request(), directly or through
 * refresh and loadMore. The overridden build methods supply URL, method, cache setting and
 * parameters, each switching on reqCategory. success() parses the reply into the model class for
 * that category and passes it to onSuccess; failures reach onFailure as an error number only.
 * Fields keep their values between requests, so a reused handler sends its last settings unless
 * they are reset.
 */
package com.cyrerex.supr.requestHandlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrerex.supr.AppClass;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.DynamicAddPojo;
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.DynamicMyListJson;
import com.cyrerex.supr.pojo.DynamicReplayJson;
import com.cyrerex.supr.pojo.DynamicReviewList;
import com.cyrerex.supr.pojo.NewMsgNum;
import com.cyrerex.supr.pojo.PostDynamicSuccessRes;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public abstract class DynamicReqHandler<T> extends AbstractReqHandler {
    /**
     * Starts at 1; loadMore adds one, while refresh and setPageNum set it directly.
     */
    private long pageNum = 1;
    private long coungryId = 0;

    /**
     * Has no default: setReqCategory must run before request(), because switching on a null enum
     * throws NullPointerException.
     */
    private REQ_CATEGORY reqCategory;
    /**
     * One path per category, chosen in buildUrl; the POST_ and GET_ prefixes do not decide the
     * HTTP method, buildReqType does.
     */
    private static final String POST_HOME_DYNAMIC = "/dynamic/list";
    private static final String POST_CREATE_DYNAMIC = "/dynamic/add";
    private static final String POST_DELETE_DYNAMIC = "/dynamic/deletetopic";
    private static final String REQUEST_SENIOR_URL = "/dynamic/seniortopiclist";
    private static final String POST_DYNAMIC_PHOTO = "/dynamic/upload";
    private static final String POST_LIKE = "/dynamic/praise"; //赞
    private static final String GET_CONCERN_URL = "/concern/set"; //关注前辈
    private static final String POST_DYNAMIC_MYLIST = "/dynamic/mytopicList";//获取我的动态列表
    private static final String GET_DYNAMIC_DETAIL = "/dynamic/topicDetail";//动态详情
    private static final String POST_REPLAY = "/dynamic/replytopic";//动态回复接口
    private static final String GET_DYNAMIC_NEWSLIST = "/dynamic/newslist";//消息列表
    private static final String GET_DYNAMIC_NUM = "/dynamic/newmsg";//动态消息数
    private static final String GET_DYNAMIC_DIAN = "/dynamic/replyremind";//动态评论数
    /**
     * Sent only by ADD_DYANMIC_PHOTO as the dynamicId parameter.
     */
    private long dynamicId;
    private String dyContent;
    private File img;
    private long picNum;
    /**
     * Shared by like, delete, detail, reply, senior list and my-list requests, so it must be reset
     * when a handler is reused for another post.
     */
    private long topicId;
    private List<Long> tagIds;
    private List<Long> schoolIds;
    private long seniorId;
    private long replyId;
    /**
     * Read only by HOME_DYNAMIC_LIST; setOrderByTime and setOrderTime both write it.
     */
    private long orderByTime;
    /**
     * Sent by the home and senior lists, DYNAMIC_MSGLIST and DYNAMIC_NUMBER; DYNAMIC_MYLIST sends
     * the separate type field instead.
     */
    private int topicType;
    private String link;

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    private int permission;

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public void setOrderByTime(long orderByTime) {
        this.orderByTime = orderByTime;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public void setSchoolIds(List<Long> schoolIds) {
        this.schoolIds = schoolIds;
    }

    public enum REQ_CATEGORY {
        HOME_DYNAMIC_LIST, SENIOR_LIST, POST_LIKE, GET_CONCERN, DELETE_DYNAMIC, CREATE_DYNAMIC, ADD_DYANMIC_PHOTO, DYNAMIC_MYLIST, DYNAMIC_DETAIL, DYNAMIC_REPLAY, DYNAMIC_MSGLIST, DYNAMIC_NUMBER, DYNAMIC_DIAN
    }

    public DynamicReqHandler() {
        super.init();
    }

    public void setOrderTime(long time) {
        this.orderByTime = time;
    }

    /**
     * Topic type for DYNAMIC_MYLIST only; stays 0 unless setType is called.
     */
    int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public String getDyContent() {
        return dyContent;
    }

    @Override
    protected void success(String res) {
        // Each unchecked cast needs a subclass T that fits the class parsed for its category:
        // DynamicDetailList for the home, senior and my lists, BaseModel for delete, photo, reply
        // and DYNAMIC_DIAN. A mismatch throws ClassCastException at the onSuccess call.
        switch (this.reqCategory) {
            case HOME_DYNAMIC_LIST: {
                T response = (T) GsonTool.fromJson(res, DynamicDetailList.class);
                onSuccess(response);
                break;
            }

            case SENIOR_LIST: {
                T response = (T) GsonTool.fromJson(res, DynamicDetailList.class);
                onSuccess(response);
                break;
            }
            case POST_LIKE: {
                T response = (T) GsonTool.fromJson(res, SupportStatus.class);
                onSuccess(response);
                break;
            }
            case GET_CONCERN: {
                T response = (T) GsonTool.fromJson(res, ConcernStatus.class);
                onSuccess(response);
                // Only a successful GET_CONCERN reply does more than call onSuccess: afterwards it
                // stores true under IsNeedRefleshAttenTab in the app-wide preferences file, and
                // commit() writes synchronously on the calling thread.
                SharedPreferences mPrefer = AppClass.globalContext
                        .getSharedPreferences("SharedPreferences",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mPrefer.edit();
                mEditor.putBoolean("IsNeedRefleshAttenTab", true);
                mEditor.commit();
                break;
            }
            case DELETE_DYNAMIC: {
                T response = (T) GsonTool.fromJson(res, BaseModel.class);
                onSuccess(response);
                break;
            }
            case CREATE_DYNAMIC: {
                T response = (T) GsonTool.fromJson(res, PostDynamicSuccessRes.class);
                onSuccess(response);
                break;
            }
            case ADD_DYANMIC_PHOTO: {
                T response = (T) GsonTool.fromJson(res, BaseModel.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_MYLIST: {
                T response = (T) GsonTool.fromJson(res, DynamicDetailList.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_DETAIL: {
                T response = (T) GsonTool.fromJson(res, TopicItemJson.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_REPLAY: {
                T response = (T) GsonTool.fromJson(res, BaseModel.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_MSGLIST: {
                T response = (T) GsonTool.fromJson(res, DynamicReviewList.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_NUMBER: {
                T response = (T) GsonTool.fromJson(res, NewMsgNum.class);
                onSuccess(response);
                break;
            }
            case DYNAMIC_DIAN: {
                T response = (T) GsonTool.fromJson(res, BaseModel.class);
                onSuccess(response);
                break;
            }
        }
    }

    protected abstract void onSuccess(T res);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        switch (this.reqCategory) {
            case HOME_DYNAMIC_LIST: {
                // No presence check here: if getUserId(false) returns null, the list is still
                // requested with a null user id inside reqJson.
                String userId = ReqHandlerHelper.getUserId(false);
                DynamicMyListJson json = new DynamicMyListJson();
                json.setUserId(userId);
                json.setOrderByTime(this.orderByTime);
                json.setTopicType(this.topicType);
                // The whole query travels as one JSON string under reqJson, serialized from
                // DynamicMyListJson.
                params.put("reqJson", GsonTool.toJson(json));
                break;

            } case SENIOR_LIST: {
                String userId = ReqHandlerHelper.getUserId(false);
                if (userId != null) {
                    DynamicMyListJson json = new DynamicMyListJson();
                    json.setUserId(userId);
                    json.setTopicId(this.topicId);
                    json.setSeniorId(this.seniorId);
                    json.setTopicType(this.topicType);
                    params.put("reqJson", GsonTool.toJson(json));
                } else {
                    abortRequest();
                }
                break;
            }
            case POST_LIKE: {
                // From here on the no-argument getUserId() is used; only the two list categories
                // above call getUserId(false).
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    params.put("userId", userId + "");
                    params.put("topicId", topicId + "");
                } else {
                    abortRequest();
                }
                break;
            }
            case GET_CONCERN: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {

                    params.put("userId", ReqHandlerHelper.getUserId() + "");
                    params.put("seniorId", seniorId + "");
                } else {
                    abortRequest();
                }
                break;
            }
            case DELETE_DYNAMIC: {//删除动态
                // Deletion sends only topicId, with no user id and no login check.
                params.put("topicId", topicId + "");
                break;
            }
            case CREATE_DYNAMIC: {//发送动态
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    DynamicAddPojo pojo = new DynamicAddPojo();
                    try {
                        // dyContent must be set, since URLEncoder.encode throws
                        // NullPointerException on null. Form encoding turns "a b&c" into
                        // "a+b%26c".
                        pojo.setDyContent(URLEncoder.encode(dyContent, "UTF-8"));
                        // TextUtils.isEmpty covers both null and "", so a missing link goes out as
                        // an empty url rather than being left off.
                        if (!TextUtils.isEmpty(link)) {
                            pojo.setUrl(URLEncoder.encode(link, "UTF-8"));
                        } else {
                            pojo.setUrl("");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    pojo.setUserId(ReqHandlerHelper.getUserId());
                    pojo.setPicNum(picNum);
                    // isShowGeography is always sent as 1; permission, picNum and the tag and
                    // school id lists come from their setters, with the lists null if never set.
                    pojo.setIsShowGeography(1);
                    pojo.setPermission(permission);
                    pojo.setTagIds(tagIds);
                    pojo.setSchoolIds(schoolIds);
                    new GsonTool();
                    params.put("reqJson", GsonTool.toJson(pojo));
                } else {
                    abortRequest();
                }
                break;
            }
            case ADD_DYANMIC_PHOTO: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    // Only this category sends validcode, next to the target dynamicId.
                    params.put("validcode", ValidPassportUtils.getPossportNow());
                    params.put("dynamicId", dynamicId + "");
                    try {
                        // If the file can't be opened, the request is aborted and the caller
                        // is told of the failure once this request has returned.
                        params.put("file", img);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        abortRequest();
                        reportMissingFile(e);
                    }
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_MYLIST: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    //表示加载数据
                    DynamicMyListJson json = new DynamicMyListJson();
                    json.setUserId(userId);
                    json.setTopicId(topicId);
                    // Uses type from setType, not topicType.
                    json.setTopicType(type);
                    params.put("reqJson", GsonTool.toJson(json));
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_DETAIL: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    params.put("userId", userId + "");
                    params.put("topicId", topicId + "");
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_REPLAY: {
                String userId = ReqHandlerHelper.getUserId();
                // The reply object is created before the check but serialized only when a user id
                // exists.
                DynamicReplayJson replay = new DynamicReplayJson();
                if (userId != null) {
                    replay.setUserId(userId);
                    try {
                        // ASCII double quotes become U+201C before encoding, so say "hi" is sent
                        // as say+%E2%80%9Chi%E2%80%9C; as with CREATE_DYNAMIC, dyContent must be
                        // non-null.
                        replay.setContent(URLEncoder.encode(dyContent.replaceAll("\"", "\u201c"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // replyId and topicId are primitives, so values never set go out as 0.
                    replay.setReplyId(replyId);
                    replay.setTopicId(topicId);
                    params.put("reqJson", GsonTool.toJson(replay));
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_MSGLIST: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    // userId is already a String, so it is put without the + "" the other
                    // categories use.
                    params.put("userId", userId);
                    params.put("topicType", topicType + "");
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_NUMBER: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    params.put("userId", userId);
                    params.put("topicType", topicType + "");
                } else {
                    abortRequest();
                }
                break;
            }
            case DYNAMIC_DIAN: {
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    // DYNAMIC_DIAN sends nothing but the user id.
                    params.put("userId", userId);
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
        switch (this.reqCategory) {
            case HOME_DYNAMIC_LIST:
                url = POST_HOME_DYNAMIC;
                break;
            case SENIOR_LIST:
                url = REQUEST_SENIOR_URL;
                break;
            case GET_CONCERN:
                url = GET_CONCERN_URL;
                break;
            case POST_LIKE:
                // Here POST_LIKE is the String path field; the enum constant of that name is in
                // scope unqualified only as a case label.
                url = POST_LIKE;
                break;
            case DELETE_DYNAMIC:
                url = POST_DELETE_DYNAMIC;
                break;
            case CREATE_DYNAMIC:
                url = POST_CREATE_DYNAMIC;
                break;
            case ADD_DYANMIC_PHOTO:
                url = POST_DYNAMIC_PHOTO;
                break;
            case DYNAMIC_MYLIST:
                url = POST_DYNAMIC_MYLIST;
                break;
            case DYNAMIC_DETAIL:
                url = GET_DYNAMIC_DETAIL;
                break;
            case DYNAMIC_REPLAY:
                url = POST_REPLAY;
                break;
            case DYNAMIC_MSGLIST:
                url = GET_DYNAMIC_NEWSLIST;
                break;
            case DYNAMIC_NUMBER:
                url = GET_DYNAMIC_NUM;
                break;
            case DYNAMIC_DIAN:
                url = GET_DYNAMIC_DIAN;
                break;
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // GET is the fallback; six categories switch to POST: home list, senior list, create,
        // photo upload, my list and reply. POST_LIKE, despite its name, stays GET.
        REQ_TYPE reqType = REQ_TYPE.GET;
        switch (this.reqCategory) {
            case HOME_DYNAMIC_LIST:
                reqType = REQ_TYPE.POST;
                break;
            case SENIOR_LIST:
                reqType = REQ_TYPE.POST;
                break;
            case GET_CONCERN:
                reqType = REQ_TYPE.GET;
                break;
            case POST_LIKE:
                reqType = REQ_TYPE.GET;
                break;
            case DELETE_DYNAMIC:
                reqType = REQ_TYPE.GET;
                break;
            case CREATE_DYNAMIC:
                reqType = REQ_TYPE.POST;
                break;
            case ADD_DYANMIC_PHOTO:
                reqType = REQ_TYPE.POST;
                break;
            case DYNAMIC_MYLIST:
                reqType = REQ_TYPE.POST;
                break;
            case DYNAMIC_DETAIL:
                reqType = REQ_TYPE.GET;
                break;
            case DYNAMIC_REPLAY:
                reqType = REQ_TYPE.POST;
                break;
            case DYNAMIC_MSGLIST:
                reqType = REQ_TYPE.GET;
                break;
            case DYNAMIC_NUMBER:
                reqType = REQ_TYPE.GET;
                break;
            case DYNAMIC_DIAN:
                reqType = REQ_TYPE.GET;
                break;
        }
        return reqType;
    }

    /**
     * Pre-increment means the first loadMore after refresh sends with pageNum 2; the category and
     * fields from the last request are reused as they stand.
     */
    public void loadMore() {
        ++this.pageNum;
        request();
    }

    /**
     * Resets the counter to 1 before sending, so the next loadMore asks for 2.
     */
    public void refresh() {
        this.pageNum = 1;
        request();
    }

    public void setCoungryId(long coungryId) {
        this.coungryId = coungryId;
    }

    public long getCoungryId() {
        return this.coungryId;
    }

    /**
     * Pick the category before each request(); URL, method, parameters and the parsed response
     * class all follow from it.
     */
    public void setReqCategory(REQ_CATEGORY reqCategory) {
        this.reqCategory = reqCategory;
    }

    public REQ_CATEGORY getReqCategory() {
        return this.reqCategory;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    public void setDyContent(String dyContent) {
        this.dyContent = dyContent;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setImg(File img) {
        this.img = img;
    }

    public void setPicNum(long picNum) {
        this.picNum = picNum;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setLink(String link) {
        this.link = link;

    }
}
