/*
 * Drives one family of server calls, chosen by a TOPIC_CATEGORY value, through the hooks inherited
 * from AbstractReqHandler. buildUrl maps the category to a path, buildReqType picks GET or POST,
 * and buildParams fills the query fields. success decodes the reply body into that category's
 * result class and passes it to the subclass's onSuccess. The category, and any ids or times a
 * call needs, are stored in fields by the setters and must be set before refresh or loadMore
 * starts a request, because every hook switches on the same category field. Failures are reduced
 * to the error number and handed to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.AppointDetail;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CourseJson;
import com.cyrerex.supr.pojo.LoopPicListInfo;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.pojo.TopicConcernsInfo;
import com.cyrerex.supr.pojo.TopicListInfo;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

/**
 * T is fixed by the subclass and should be the result class that success decodes for the category
 * in use. For example, GET_ONE, GET_HOME_TOPIC_INDEX and GET_CONCERNS decode to TopicListInfo,
 * while GET_NEW_TOPIC, GET_AGREE and POST_CHANGE_APPOINTMENT_TIME decode to BaseModel.
 */
public abstract class TopicReqHandler<T> extends AbstractReqHandler {
    //请求的不同类型
    public enum TOPIC_CATEGORY {
        GET_ONE,//获取公共话题list
        GET_HOME_TOPIC_INDEX,//获取公共话题list
        GET_CONCERNS,//获取我关注的人的更新情况
        GET_CONCERNS_INFO,//获取我关注的人的详情
        GET_NEW_TOPIC,//发布新的话题
        GET_ALIPAY,//支付宝获取key
        GET_WEIXIN,//微信获取key
        LOOP_PIC,//首页，上方轮播图数据
        GET_TIPICE_COLLECT,//收藏
        GET_MY_LEFT_MONEY,//获得我的剩余提箱
        GET_AGREE,//同意约课
        GET_CLASSROOM,//获取我的课程安排
        GET_PUB_CLASSROOM,//获取广场课程安排
        GET_APPOINT_DETAILS,//查看约课详情
        POST_CHANGE_APPOINTMENT_TIME,//修改约课时间
    }

    /**
     * Each path is returned unchanged by buildUrl for one category. None carries a host or query
     * string, so parameters travel only through buildParams.
     */
    private static final String TOPIC_ONE_URL = "/conversation/secondRcmd";//获取公共话题
    private static final String TOPIC_HOME_INDEX = "/conversation/homeTopicIndex";//获取公共话题
    private static final String REQUEST_CONCERNS = "/conversation/concerns";//获取我关注的人的更新情况
    private static final String REQUEST_CONCERNS_INFO = "/conversation/detial";//获取我关注的人的详情
    private static final String REQUEST_CONCERSTATION_ADD = "/conversation/add";//添加新的话题
    private static final String REQUEST_ALIPAY_KEY = "/alipay/key";//获取支付宝key
    private static final String REQUEST_WEIXIN_KEY = "/weixin/key";//获取微信key
    private static final String REQUEST_LOOP_PIC = "/conversation/firstRcmd";//获取轮播图数据
    private static final String REQUEST_COLLECT_KEY = "/conversation/collection";//收藏话题
    private static final String GET_MY_LEFT_MONEY_URL = "/senior/balance";//获得我的剩余提箱
    private static final String REQUEST_AGREE = "/appointment/agree";//同意约课
    private static final String REQUEST_PUBLIC_CLASSROOM = "/appointment/pubClassroom";//获取广场课程安排
    private static final String REQUEST_CLASSROOM = "/appointment/classroom";//获取我的课程安排
    private static final String GET_APPOINTMENT_DETAILS = "/appointment/detial";
    private static final String POST_CHANGE_APPOINTMENT_TIME = "/appointment/editAppoint";
    /**
     * Read by every hook. It is null until setCategory is called, and switching on a null enum
     * throws NullPointerException.
     */
    private TOPIC_CATEGORY category;
    /**
     * Reset to 1 by refresh and raised by one on each loadMore.
     */
    private long pageNo = 1;
    /**
     * Sent as the recommendDate parameter by GET_ONE and GET_HOME_TOPIC_INDEX. Until
     * setRecommendDate is called, the string sent is "-1".
     */
    private long recommendDate = -1;
    public long topicId;//话题Id
    public long conversationId;//谈话ID
    public long lastModifyDate;//最后回复时间
    /**
     * GET_PUB_CLASSROOM sends this value under the key conversationId, not under its own name.
     */
    public long PublicId;//广场课程ID
    /**
     * Sent as appointId by GET_AGREE and GET_CLASSROOM and as appointmentId by
     * GET_APPOINT_DETAILS. POST_CHANGE_APPOINTMENT_TIME copies it into the JSON body. It stays 0
     * until setAppointId is called.
     */
    private long appointId;
    private int conversationType;//问题的类型
    /**
     * startTime through date are read only by POST_CHANGE_APPOINTMENT_TIME, which copies them into
     * a CourseJson. If their setters are never called, the strings are null and the longs are 0.
     */
    private String startTime;
    private String endTime;
    private long startGmtTime;
    private long endGmtTime;
    private String date;

    {
        // This instance initializer runs after the AbstractReqHandler constructor and after the
        // field initializers above it. So pageNo and recommendDate already hold 1 and -1 when init
        // runs, and any subclass constructor body runs afterwards.
        super.init();
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Each case decodes the reply into the category's result class and hands it to onSuccess. A
     * null body calls abortRequest instead, so onSuccess is never reached with a null reply.
     */
    @Override
    protected void success(String res) {
        switch (category) {
            case GET_ONE:
                if (res != null) {
                    T response = GsonTool.fromJson(res, TopicListInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_HOME_TOPIC_INDEX:
                if (res != null) {
                    T response = GsonTool.fromJson(res, TopicListInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_CONCERNS:
                if (res != null) {
                    T response = GsonTool.fromJson(res, TopicListInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_CONCERNS_INFO:
                if (res != null) {
                    T response = GsonTool.fromJson(res, TopicConcernsInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            // Categories that only report an outcome (GET_NEW_TOPIC, GET_AGREE and
            // POST_CHANGE_APPOINTMENT_TIME) all decode to BaseModel.
            case GET_NEW_TOPIC:
                if (res != null) {
                    T response = GsonTool.fromJson(res, BaseModel.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_ALIPAY:
                if (res != null) {
                    T response = GsonTool.fromJson(res, AlipayPojo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_WEIXIN:
                if (res != null) {
                    T response = GsonTool.fromJson(res, WeixinKey.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case LOOP_PIC:
                if (res != null) {
                    T response = GsonTool.fromJson(res, LoopPicListInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_TIPICE_COLLECT:
                if (res != null) {
                    T response = GsonTool.fromJson(res, TopicCollect.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_MY_LEFT_MONEY:
                if (res != null) {
                    T response = GsonTool.fromJson(res, MyLeftMoneyGetData.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_AGREE:
                if (res != null) {
                    T response = GsonTool.fromJson(res, BaseModel.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            // Both classroom categories decode to ThreeMangClassroom, although buildParams sends
            // appointId for one and PublicId for the other.
            case GET_CLASSROOM:
                if (res != null) {
                    T response = GsonTool.fromJson(res, ThreeMangClassroom.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_PUB_CLASSROOM:
                if (res != null) {
                    T response = GsonTool.fromJson(res, ThreeMangClassroom.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            case GET_APPOINT_DETAILS:
                if (res != null) {
                    T response = GsonTool.fromJson(res, AppointDetail.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }

                break;
            case POST_CHANGE_APPOINTMENT_TIME:
                if (res != null) {
                    T response = GsonTool.fromJson(res, BaseModel.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
        }
    }

    /**
     * Only the error number reaches the subclass. The throwable and the message are dropped, and
     * there is no per-category handling as in success.
     */
    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    /**
     * Builds a fresh HttpParams on each call. Most categories first check
     * ReqHandlerHelper.getUserId for null and call abortRequest when it is. The method still
     * returns params in that case, left empty, so the return value alone does not show that the
     * request was aborted.
     */
    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        switch (category) {
            case GET_ONE:
                String userIdGetone = ReqHandlerHelper.getUserId();
                if (userIdGetone != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    // pageSize is fixed at "10" for GET_ONE and GET_CONCERNS, as it is for
                    // GET_HOME_TOPIC_INDEX below.
                    params.put("pageSize", "10");
                    params.put("recommendDate", String.valueOf(recommendDate));
                } else {
                    abortRequest();
                }
                break;
            // The home index sends no userId and never calls abortRequest, so it works without a
            // stored user id.
            case GET_HOME_TOPIC_INDEX:
                params.put("pageSize", "10");
                params.put("recommendDate", String.valueOf(recommendDate));
                break;
            case GET_CONCERNS:
                String userId = ReqHandlerHelper.getUserId();
                if (userId != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("pageSize", "10");
                    // Sends whatever conversationId was last set, which is 0 by default.
                    params.put("conversationId", String.valueOf(conversationId));
                } else {
                    abortRequest();
                }
                break;
            case GET_CONCERNS_INFO:
                String userIdInfo = ReqHandlerHelper.getUserId();
                if (userIdInfo != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("conversationId", String.valueOf(conversationId));
                } else {
                    abortRequest();
                }
                break;
            // GET_NEW_TOPIC and LOOP_PIC send an empty parameter set and never call abortRequest.
            case GET_NEW_TOPIC:

                break;
            // Both payment-key categories fall through to the same userId-only parameters.
            case GET_ALIPAY:
            case GET_WEIXIN:
                String userIds = ReqHandlerHelper.getUserId();
                if (userIds != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                } else {
                    abortRequest();
                }
                break;
            case LOOP_PIC:

                break;
            // Collecting sends three values: userId, conversationId and topicId. Both ids are
            // taken from the fields as last set, each 0 by default.
            case GET_TIPICE_COLLECT:
                String userIdc = ReqHandlerHelper.getUserId();
                if (userIdc != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("conversationId", String.valueOf(conversationId));
                    params.put("topicId", String.valueOf(topicId));
                } else {
                    abortRequest();
                }
                break;
            case GET_MY_LEFT_MONEY:
                String userId111 = ReqHandlerHelper.getUserId();
                if (userId111 != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    // conversationType is an int field, so an unset value is sent as "0".
                    params.put("conversationType", String.valueOf(conversationType));
                } else {
                    abortRequest();
                }
                break;
            // GET_AGREE falls through into GET_CLASSROOM, so both send userId plus appointId.
            case GET_AGREE:
            case GET_CLASSROOM:
                String userId31 = ReqHandlerHelper.getUserId();
                if (userId31 != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("appointId", String.valueOf(appointId));
                } else {
                    abortRequest();
                }
                break;
            case GET_PUB_CLASSROOM:
                String userIdp = ReqHandlerHelper.getUserId();
                if (userIdp != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("conversationId", String.valueOf(PublicId));
                } else {
                    abortRequest();
                }

                break;
            case GET_APPOINT_DETAILS:
                String userIdgA = ReqHandlerHelper.getUserId();
                if (userIdgA != null) {
                    params.put("userId", String.valueOf(ReqHandlerHelper.getUserId()));
                    params.put("appointmentId", String.valueOf(appointId));
                } else {
                    abortRequest();
                }

                break;
            // The appointment change is sent as a single reqJson field holding the CourseJson
            // serialized by Gson, not as separate parameters.
            case POST_CHANGE_APPOINTMENT_TIME:
                String userIdaa = ReqHandlerHelper.getUserId();
                if (userIdaa != null) {
                    CourseJson courseJson = new CourseJson();
                    // Long.parseLong needs the user id to be a decimal string such as "1024",
                    // which becomes 1024L. Any other text throws NumberFormatException out of
                    // buildParams.
                    courseJson.setUserId(Long.parseLong(ReqHandlerHelper.getUserId()));
                    courseJson.setAppointmentId(appointId);
                    courseJson.setStartTime(startTime);
                    courseJson.setEndTime(endTime);
                    courseJson.setStartGmtTime(startGmtTime);
                    courseJson.setEndGmtTime(endGmtTime);
                    courseJson.setDate(date);
                    params.put("reqJson", new Gson().toJson(courseJson));
                } else {
                    abortRequest();
                }
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Returns a new HttpConfig on each call, with setUseCache(false) whatever the category.
     */
    @Override
    protected com.cyrerex.supr.http.HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setUseCache(false);
        return httpConfig;
    }

    /**
     * Maps the category to its path, for example GET_APPOINT_DETAILS to "/appointment/detial". url
     * starts as null, but every current constant has a case, so none of them yields null.
     */
    @Override
    protected String buildUrl() {
        String url = null;
        switch (category) {
            case GET_ONE:
                url = TOPIC_ONE_URL;
                break;
            case GET_HOME_TOPIC_INDEX:
                url = TOPIC_HOME_INDEX;
                break;
            case GET_CONCERNS:
                url = REQUEST_CONCERNS;
                break;
            case GET_CONCERNS_INFO:
                url = REQUEST_CONCERNS_INFO;
                break;
            case GET_NEW_TOPIC:
                url = REQUEST_CONCERSTATION_ADD;
                break;
            case GET_ALIPAY:
                url = REQUEST_ALIPAY_KEY;
                break;
            case GET_WEIXIN:
                url = REQUEST_WEIXIN_KEY;
                break;
            case LOOP_PIC:
                url = REQUEST_LOOP_PIC;
                break;
            case GET_TIPICE_COLLECT:
                url = REQUEST_COLLECT_KEY;
                break;
            case GET_MY_LEFT_MONEY:
                url = GET_MY_LEFT_MONEY_URL;
                break;
            case GET_AGREE:
                url = REQUEST_AGREE;
                break;
            case GET_CLASSROOM:
                url = REQUEST_CLASSROOM;
                break;
            case GET_PUB_CLASSROOM:
                url = REQUEST_PUBLIC_CLASSROOM;
                break;
            case GET_APPOINT_DETAILS:
                url = GET_APPOINTMENT_DETAILS;
                break;
            case POST_CHANGE_APPOINTMENT_TIME:
                url = POST_CHANGE_APPOINTMENT_TIME;
                break;
        }

        return url;
    }


    /**
     * Only GET_NEW_TOPIC and POST_CHANGE_APPOINTMENT_TIME use POST. Every other category uses GET.
     */
    @Override
    protected REQ_TYPE buildReqType() {
        REQ_TYPE reqType = null;
        switch (category) {
            case GET_ONE:
                reqType = REQ_TYPE.GET;
                break;
            case GET_HOME_TOPIC_INDEX:
                reqType = REQ_TYPE.GET;
                break;
            case GET_CONCERNS:
                reqType = REQ_TYPE.GET;
                break;
            case GET_CONCERNS_INFO:
                reqType=REQ_TYPE.GET;
                break;
            case GET_NEW_TOPIC:
                reqType = REQ_TYPE.POST;
                break;
            case GET_ALIPAY:
                reqType = REQ_TYPE.GET;
                break;
            case GET_WEIXIN:
                reqType = REQ_TYPE.GET;
                break;
            case LOOP_PIC:
                reqType = REQ_TYPE.GET;
                break;
            case GET_TIPICE_COLLECT:
                reqType = REQ_TYPE.GET;
                break;
            case GET_MY_LEFT_MONEY:
                reqType = REQ_TYPE.GET;
                break;
            case GET_AGREE:
                reqType = REQ_TYPE.GET;
                break;
            case GET_CLASSROOM:
                reqType = REQ_TYPE.GET;
                break;
            case GET_PUB_CLASSROOM:
                reqType = REQ_TYPE.GET;
                break;
            case GET_APPOINT_DETAILS:
                reqType = REQ_TYPE.GET;
                break;
            case POST_CHANGE_APPOINTMENT_TIME:
                reqType = REQ_TYPE.POST;
                break;
        }
        return reqType;
    }

    public void setCategory(TOPIC_CATEGORY category) {
        this.category = category;
    }

    /**
     * Resets pageNo to 1, then starts the inherited request. setCategory and the setters that
     * category reads must be called first.
     */
    public void refresh(boolean isShowDialog) {
        pageNo = 1;
        request(isShowDialog);
    }

    /**
     * Raises pageNo by one before the request, for example from 1 to 2 after a refresh. Nothing in
     * this class lowers it again if the request fails.
     */
    public void loadMore(boolean isShowDialog) {
        pageNo++;
        request(isShowDialog);
    }

    /**
     * Called from failure with only the error number.
     */
    protected abstract void onFailure(int errorNo);

    /**
     * Receives the object decoded in success. It is never called when the reply body is null.
     */
    protected abstract void onSuccess(T response);

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public void setPublicId(long publicId) {
        PublicId = publicId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartGmtTime(long startGmtTime) {
        this.startGmtTime = startGmtTime;
    }

    public void setEndGmtTime(long endGmtTime) {
        this.endGmtTime = endGmtTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Replaces the default -1 that GET_ONE and GET_HOME_TOPIC_INDEX send.
     */
    public void setRecommendDate(long recommendDate) {
        this.recommendDate = recommendDate;
    }

    public void setLastModifyDate(long lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}
