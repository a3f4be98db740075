/*
 * Sends one of eight share-and-points requests, picked by the int type fixed in the constructor: a
 * complaint, a complaint image upload, the share home, a reward claim, the share list, a share
 * eligibility check, performing a share, or the points record list. buildUrl maps the type to a
 * path, and buildReqType makes the reward claim and both complaint calls POST and the rest GET.
 * buildParams fills that type's fields from values stored earlier by the matching setter, and
 * success parses the reply into that type's class for onSuccess. Setters must run before request,
 * since the fields are read only when params are built.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AdoptPointReq;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ComplainReqBean;
import com.cyrerex.supr.pojo.ComplainResBean;
import com.cyrerex.supr.pojo.EarnPointMain;
import com.cyrerex.supr.pojo.GetRewardModel;
import com.cyrerex.supr.pojo.PointShareList;
import com.cyrerex.supr.pojo.StuLearnPoint;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 学习点分享数据
 * 
 * @param <T>
 */
public abstract class LearnPointRequest<T> extends AbstractReqHandler {

    /**
     * Type codes run from 17 to 24; any other value matches no case, giving a null URL, no fields
     * and no onSuccess call.
     */
    public static final int COMPLAINT_PERSON = 17;
    public static final int EARN_POINT_MAIN = 18;
    public static final int ADOPT_POINT_REWARD = 19;//采纳分享获得大集奖励
    public static final int SHARE_POINT_LIST = 20; // 大集分享列表
    public static final int CAN_SHARE_PLAN = 21;//判断当前课程方案是否可以去分享
    public static final int COMPLAIN_UPLOAD_PIC = 22;//个人中心投诉上传图片
    public static final int DO_SHARE = 23;//去大集分享
    public static final int STU_LEARN_PIOINT = 24;

    private static final String COMPLAINT_PERSON_URL = "/user/complain/add";
    private static final String EARN_POINT_MAIN_URL = "/share/shareHome";
    private static final String ADOPT_POINT_REWARD_URL = "/share/receiveReward";
    private static final String SHARE_POINT_LIST_URL = "/share/list"; 
    private static final String CAN_SHARE_PLAN_URL = "/share/isShareChoice";
    private static final String COMPLAIN_UPLOAD_PIC_URL = "/user/complain/uploadFile";
    private static final String DO_SHARE_URL = "/share/share";
    private static final String STU_LEARN_PIOINT_URL = "/user/point/recordList";

    /**
     * Set once in the constructor and read by buildUrl, buildReqType, buildParams and success.
     */
    int type;
    String toUserId;
    String content;

    long complainId;
    long userPointId;

    long shareId;
    long schoolChoiceId;
    long languageChoiceId;


	int source;
	int point;
	
	int choiceType;
	
	private File imageFile;

	
	 /**
	  * Used only by STU_LEARN_PIOINT, where it is sent as userPointId.
	  */
	 public void setPointId(long pointId) {
		this.userPointId=pointId;
	 }	
	
	/**
	 * The three ids are sent together for DO_SHARE; any left unset goes out as "0".
	 */
	public void setDoshare(long shareId,long schoolChoiceId,long languageChoiceId) {
		this.shareId=shareId;
		this.schoolChoiceId=schoolChoiceId;
		this.languageChoiceId=languageChoiceId;
	}
	
	/**
	 * Used by COMPLAINT_PERSON; the content is URL-encoded only when params are built.
	 */
	public void setComplainData(String toUserId, String content) {
		this.content=content;
		this.toUserId=toUserId;
	}
	
	/**
	 * Pairs the complaint id with the image sent by COMPLAIN_UPLOAD_PIC.
	 */
	public void setComplainId(long complainId,File imageFile) {
		this.complainId=complainId;
		this.imageFile=imageFile;
	}
	
	/**
	 * Sent as choiceType with CAN_SHARE_PLAN.
	 */
	public void setChoiceType(int choiceType) {
		this.choiceType=choiceType;
	}


	
	/**
	 * Packed with the user id into the AdoptPointReq JSON for ADOPT_POINT_REWARD.
	 */
	public void setAdoptData(int point,int source) {
		this.point=point;
		this.source=source;
	}

	public LearnPointRequest(int type) {
        super.init();
        this.type = type;
    }

    @Override
    protected void success(String res) {
        // A null reply aborts rather than calling onSuccess; CAN_SHARE_PLAN, COMPLAIN_UPLOAD_PIC
        // and DO_SHARE all parse into BaseModel.
        if (res != null) {
            switch (type) {
                case COMPLAINT_PERSON:
                	T response = (T) GsonTool.fromJson(res, ComplainResBean.class);
                    onSuccess(response);
                    break;
                case EARN_POINT_MAIN:
                	response = (T) GsonTool.fromJson(res, EarnPointMain.class);
                    onSuccess(response);
                    break;
                case ADOPT_POINT_REWARD:
                	response = (T) GsonTool.fromJson(res, GetRewardModel.class);
                    onSuccess(response);
                    break;
                case CAN_SHARE_PLAN:
                	response = (T) GsonTool.fromJson(res, BaseModel.class);
                    onSuccess(response);
                    break;
                case COMPLAIN_UPLOAD_PIC:
                	  response = (T) GsonTool.fromJson(res, BaseModel.class);
                      onSuccess(response);
                      break;
                case DO_SHARE:
              	  response = (T) GsonTool.fromJson(res, BaseModel.class);
                  onSuccess(response);
                      break;  
                case STU_LEARN_PIOINT:
              	  response = (T) GsonTool.fromJson(res, StuLearnPoint.class);
                  onSuccess(response);
                      break;
                case SHARE_POINT_LIST:
                	response = (T) GsonTool.fromJson(res, PointShareList.class);
                    onSuccess(response);
                    break;
            }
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
		
        // The user id here comes from CacheData, not ReqHandlerHelper; if it is null no case runs
        // and an empty parameter set is returned without aborting.
        String userId = CacheData.getInstance().getUserId();
        if (userId != null) {
            switch (type) {
                case COMPLAINT_PERSON:
                    String ecodeContent;
					try {
						// content must be non-null, since URLEncoder.encode throws
						// NullPointerException on null; "a b&c" becomes "a+b%26c" before being
						// wrapped in the JSON request.
						ecodeContent = URLEncoder.encode(content, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// If encoding throws, the raw content is sent instead.
						ecodeContent=content;
						e.printStackTrace();
					}
                    ComplainReqBean bean = new ComplainReqBean(userId, toUserId, ecodeContent);
                    // The whole complaint goes as one JSON string under "request" rather than as
                    // separate fields.
                    params.put("request", GsonTool.toJson(bean));
                    break;
                case EARN_POINT_MAIN:
                    params.put("userId", userId);
                    break;
                case ADOPT_POINT_REWARD:
                	AdoptPointReq adoptPointReqBean=new AdoptPointReq(userId,point,source);
                	params.put("req", GsonTool.toJson(adoptPointReqBean));
                	break;
                case CAN_SHARE_PLAN:
                    params.put("userId", userId);
                    params.put("choiceType", choiceType+"");
                    break;
                case COMPLAIN_UPLOAD_PIC:

					try {
						// If putting the file throws, complainId on the next line is never added;
						// the request is aborted and the exception passed to reportMissingFile.
						params.put("file", imageFile);
	                    params.put("complainId", complainId + "");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						abortRequest();
						reportMissingFile(e);
					}
                    break;
                case DO_SHARE:
                    params.put("userId", userId);
                    params.put("shareId", shareId+"");
                    params.put("schoolChoiceId", schoolChoiceId+"");
                    params.put("languageChoiceId", languageChoiceId+"");
                      break;
                case STU_LEARN_PIOINT:
                    params.put("userId", userId);
                    params.put("userPointId", userPointId+"");
                      break;
                case SHARE_POINT_LIST:
                    params.put("userId", userId);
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
        switch (type) {
            case COMPLAINT_PERSON:
                url = COMPLAINT_PERSON_URL;
                break;
            case EARN_POINT_MAIN:
                url = EARN_POINT_MAIN_URL;
                break;
            case ADOPT_POINT_REWARD:
            	url = ADOPT_POINT_REWARD_URL;
            	break;
            case CAN_SHARE_PLAN:
            	url = CAN_SHARE_PLAN_URL;
            	break;  
            case COMPLAIN_UPLOAD_PIC:
            	url = COMPLAIN_UPLOAD_PIC_URL;
            	break;	
            case DO_SHARE:
            	url = DO_SHARE_URL;
            	break;	
            case STU_LEARN_PIOINT:
            	url = STU_LEARN_PIOINT_URL;
            	break;
            case SHARE_POINT_LIST:
                url = SHARE_POINT_LIST_URL;
                break;
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // Only the reward claim and the two complaint calls are POST; every other type is GET.
        return (type == ADOPT_POINT_REWARD||type==COMPLAINT_PERSON||type==COMPLAIN_UPLOAD_PIC) ? REQ_TYPE.POST : REQ_TYPE.GET;
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(int errorNo);

}
