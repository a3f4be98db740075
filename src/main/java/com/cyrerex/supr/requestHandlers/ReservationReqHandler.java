/*
 * Runs one of nine appointment-related server calls, chosen by accounCategory, and hands the
 * parsed reply to a subclass. Every build method and success switches on that category to pick the
 * path, the GET or POST method, the parameters and the model class for the reply. A caller sets
 * the category and the fields that call needs, then starts it with request, refresh or loadMore.
 * If the category is left null, the first switch throws NullPointerException. The subclass's T
 * must match the model that category parses, or the unchecked cast fails with ClassCastException
 * once the subclass uses the value.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AppointList;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ComplaintDatas;
import com.cyrerex.supr.pojo.FeekBackPojo;
import com.cyrerex.supr.pojo.Refund;
import com.cyrerex.supr.pojo.RefundInfo;
import com.cyrerex.supr.pojo.SeniorSingerInfo;
import com.cyrerex.supr.pojo.ServiceEndPojo;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;
import com.google.gson.Gson;

/**预约详情的工具类
 */
public abstract  class ReservationReqHandler<T> extends AbstractReqHandler {
	/**
	 * Appointment id sent as appId by the cancel and delete calls only.
	 */
	private long appId;
	private long pageNo = 1;
	private int status;/*状态*/
	/**
	 * Used with lastModifyDate to build lastParam in GET_ME_APPOINT; at most one of the two should
	 * be nonzero.
	 */
	private long gmtStartTime;/*上拉加载时的参数*/
	private long lastModifyDate;/*下拉刷新时的参数*/
	private long appointId;
	private int operateType;
	
	private int ratStar;/*评分的参数*/
	private String context;/*评论参数*/
	private int type;/*投诉类型的参数*/
	private long complaintTypeId;
	private String otherReason;
	private String refundStr;/*退款原因*/

	
	private static final String REQUEST_ME_APPOINT_CONVERNS = "/appointment/myAppoint";/*请求我的预约*/
	private static final String REQUEST_ME_APPOINT_CANCEL = "/appointment/cancel";/*请求取消服务或者删除*/
	private static final String REQUESET_IS_DELETE = "/appointment/updateIsDel";/*修改是否删除了标识*/
	private static final String REQUEST_ASSESS = "/appointment/appraise";/*评论接口*/
	private static final String REQUEST_COMPLAINT = "/appointment/complain";/*投诉*/
	private static final String REQUEST_REFUND = "/refund/refundApply";/*请求退款*/
	private static final String REQUEST_COMPLAINT_LIU = "/appointment/complainType";/* 请求投诉类型*/
	private static final String REQUEST_REFUND_ISAPPLY = "/refund/isRefundApply";/*退款信息*/
	private static final String REQUEST_SENIOR_INFO = "/user/getSeniorSMajorInfo";/* 获取高手信息*/
	
	/**
	 * Chooses the endpoint; all later switches read it, so it must be set before a request starts.
	 */
	private RESERVATION_CATEGORT accounCategory;
	/**
	 * Each constant maps to one path in buildUrl, one method in buildReqType, one parameter set in
	 * buildParams and one reply class in success.
	 */
	public static enum RESERVATION_CATEGORT{GET_ME_APPOINT,/*获取我的预约*/POST_ME_APPOINT_CALCEL,/*取消服务*/POST_IS_DELETE/*删除*/,GET_ASSESS,GET_COMPLAINT,GET_REFUND,GET_COMPLAINT_LI_U,
		GET_ISAPPLY,GET_SENIOR}
	
	
	public ReservationReqHandler(){
		super.init();
	}
	protected abstract void onSuccess(T data);
	protected abstract void onFailure(int errorNo);
	@Override
	protected void success(String res) {
		switch (accounCategory) {
		case GET_ME_APPOINT:/*获取我的预约*/
			AppointList allAppoints = GsonTool.fromJson(res, AppointList.class);
			onSuccess((T) allAppoints);
			break;
		case POST_ME_APPOINT_CALCEL:	/*取消服务*/
			BaseModel cancels = GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) cancels);
			break;
		case POST_IS_DELETE:	/*删除服务*/
			BaseModel deletes = GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) deletes);
			break;
		case GET_ASSESS:
			BaseModel assesss = GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) assesss);
			break;
		case GET_COMPLAINT:	/*投诉*/
			BaseModel complaint = GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) complaint);
			break;
		case GET_COMPLAINT_LI_U:	/*投诉类型*/
			ComplaintDatas complaintDatas = GsonTool.fromJson(res, ComplaintDatas.class);
			onSuccess((T) complaintDatas);
			break;
		case GET_REFUND:	/*退款*/
			BaseModel refunds = GsonTool.fromJson(res, BaseModel.class);
			onSuccess((T) refunds);
			break;
		case GET_ISAPPLY:	/*退款详细信息*/
			RefundInfo refund = GsonTool.fromJson(res, RefundInfo.class);
			onSuccess((T) refund);
			break;
		case GET_SENIOR:	/*高手信息*/
			SeniorSingerInfo singerInfo = GsonTool.fromJson(res, SeniorSingerInfo.class);
			onSuccess((T) singerInfo);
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
		String senip = null;
		switch (accounCategory) {
		case GET_ME_APPOINT:
			senip = ReqHandlerHelper.getUserId();
			// validcode is added before the null check, so it is in the map even when the request
			// is aborted.
			params.put("validcode", ValidPassportUtils.getPossportNow());
			if(senip != null){
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				params.put("status", status + ""); /*状态*/
				// Page size is fixed at 10 rows per call.
				params.put("pageSize", "10");
				params.put("appointId", appointId + "");
				// lastParam takes whichever of the two times is set. For example, gmtStartTime=0
				// and lastModifyDate=500 send "500", and gmtStartTime=300 with lastModifyDate=0
				// sends "300". If both are zero, "0" is sent. If both are nonzero, neither branch
				// matches and lastParam is omitted.
				if(gmtStartTime == 0){
					params.put("lastParam", lastModifyDate + ""); 
				}else if(lastModifyDate == 0){
					params.put("lastParam", gmtStartTime + ""); 
				}
			}else{
				abortRequest();
			}
			break;
		case POST_ME_APPOINT_CALCEL:
			senip = ReqHandlerHelper.getUserId();
			params.put("validcode", ValidPassportUtils.getPossportNow());
			if(senip != null){
				params.put("userId", senip + "");
				params.put("appId", appId + "");
				// operateType tells the server whether this call cancels or deletes, per the
				// endpoint's comment.
				params.put("operateType", operateType + "");
			}else{
				this.abortRequest();
			}
			break;
		case POST_IS_DELETE:
			senip = ReqHandlerHelper.getUserId();
			params.put("validcode", ValidPassportUtils.getPossportNow());
			if(senip != null){
				params.put("userId", senip + "");
				params.put("appId", appId + "");
				MyLoger.error(senip + "");
				MyLoger.error(appId + "");
			}else{
				this.abortRequest();
			}
			break;
		case GET_ASSESS:
			senip = ReqHandlerHelper.getUserId();
			if(senip != null){
				ServiceEndPojo evaluate = new ServiceEndPojo();
				// Long.parseLong throws NumberFormatException if the cached id is not numeric;
				// this holds for each JSON-body category.
				evaluate.setUserId(Long.parseLong(senip));
				evaluate.setScore(ratStar);
				evaluate.setAppointId(appointId);
				evaluate.setContent(context);
				String json = new Gson().toJson(evaluate);  
				// The appraisal JSON goes under the key "refund", the same key the refund calls
				// use, so the server reads that name here.
				params.put("refund", json);
			}else{
				this.abortRequest();
			}
			break;
		case GET_COMPLAINT:
			senip = ReqHandlerHelper.getUserId();
			if(senip != null){
				FeekBackPojo backPojo = new FeekBackPojo();
				backPojo.setUserId(Long.parseLong(senip));
				backPojo.setAppointmentId(appointId);
				backPojo.setType(type);
				backPojo.setComplaintTypeId(complaintTypeId);
				backPojo.setOtherReason(otherReason);
				String json = new Gson().toJson(backPojo);  
				// Complaint JSON carries both type and complaintTypeId; otherReason may be null,
				// and Gson omits null fields by default.
				params.put("backPojo", json);
				
			}else{
				this.abortRequest();
			}
			break;
		case GET_REFUND:
			senip = ReqHandlerHelper.getUserId();
			if(senip != null){
				Refund refund = new Refund();
				refund.setUserId(Long.parseLong(senip));
				refund.setAppointId(appointId);
				refund.setReason(refundStr);
				String json = new Gson().toJson(refund);  
				params.put("refund", json);
			}else{
				this.abortRequest();
			}
			break;
		case GET_COMPLAINT_LI_U:
			senip = ReqHandlerHelper.getUserId();
			params.put("validcode", ValidPassportUtils.getPossportNow());
			if(senip != null){
				params.put("userId", senip + "");
				params.put("appointmentId", appointId + "");
			}else{
				this.abortRequest();
			}
			break;
		case GET_ISAPPLY:
			senip = ReqHandlerHelper.getUserId();
			if(senip != null){
				// Same Refund body as GET_REFUND but without a reason, since this call only
				// queries existing refund info.
				Refund refund = new Refund();
				refund.setUserId(Long.parseLong(senip));
				refund.setAppointId(appointId);
				String json = new Gson().toJson(refund);  
				params.put("refund", json);
			}else{
				this.abortRequest();
			}
			break;
		case GET_SENIOR:
			senip = ReqHandlerHelper.getUserId();
			params.put("validcode", ValidPassportUtils.getPossportNow());
			if(senip != null){
				params.put("userId", senip + "");
			}else{
				this.abortRequest();
			}
			break;
		default:
			break;
		}
		
		return params;
	}
	
	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		// Caching is off, so list pages and refund status are always fetched fresh.
		httpConfig.setUseCache(false);/*不要使用缓存*/
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		String url = null;
		switch (accounCategory) {
		case GET_ME_APPOINT:
			url = REQUEST_ME_APPOINT_CONVERNS;
			break;
		case POST_ME_APPOINT_CALCEL:
			url = REQUEST_ME_APPOINT_CANCEL;
			break;
		case POST_IS_DELETE:
			url = REQUESET_IS_DELETE;
			break;
		case GET_ASSESS:
			url = REQUEST_ASSESS;
			break;
		case GET_COMPLAINT:
			url = REQUEST_COMPLAINT;
			break;
		case GET_REFUND:
			url = REQUEST_REFUND;
			break;
		case GET_COMPLAINT_LI_U:
			url = REQUEST_COMPLAINT_LIU;
			break;
		case GET_ISAPPLY:
			url = REQUEST_REFUND_ISAPPLY;
			break;
		case GET_SENIOR:
			url = REQUEST_SENIOR_INFO;
			break;
		default:
			break;
		}
		
		return url;
	}
	
	@Override
	protected REQ_TYPE buildReqType() {
		REQ_TYPE reqType = null;
		
		switch (accounCategory) {
		case GET_ME_APPOINT:
			reqType = REQ_TYPE.GET;
			break;
		case POST_ME_APPOINT_CALCEL:/*取消服务*/
			reqType = REQ_TYPE.GET;
			break;
		case POST_IS_DELETE:/*删除*/
			reqType = REQ_TYPE.GET;
			break;
		case GET_ASSESS:
			reqType = REQ_TYPE.POST;
			break;
		case GET_COMPLAINT:
			reqType = REQ_TYPE.POST;
			break;
		case GET_REFUND:
			reqType = REQ_TYPE.POST;
			break;
		case GET_COMPLAINT_LI_U:/*请求投诉类型*/
			reqType = REQ_TYPE.GET;
			break;
		case GET_ISAPPLY:/*退款*/
			reqType = REQ_TYPE.POST;
			break;
		case GET_SENIOR:/*获取高手信息*/
			reqType = REQ_TYPE.GET;
			break;
		default:
			break;
		}
		
		return reqType;
	}

	public void setAccounCategory(RESERVATION_CATEGORT accounCategory) {
		this.accounCategory = accounCategory;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}
	public void refresh(boolean isShowDialog){
		// Resets the page counter to the first page, then reissues the current category with the
		// fields already set.
		pageNo = 1;
		this.request(isShowDialog);
	}
	public void loadMore(boolean isShowDialog){
		// Advances the page counter and reissues; GET_ME_APPOINT paging depends on gmtStartTime or
		// lastModifyDate being set first.
		pageNo++;
		this.request(isShowDialog);
	}
	public void setAppId(long appId) {
		this.appId = appId;
	}
	public void setRatStar(int ratStar) {
		this.ratStar = ratStar;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setRefundStr(String refundStr) {
		this.refundStr = refundStr;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setComplaintTypeId(long complaintTypeId) {
		this.complaintTypeId = complaintTypeId;
	}
	public void setOtherReason(String otherReason) {
		this.otherReason = otherReason;
	}
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	public void setGmtStartTime(long gmtStartTime) {
		// Set this for pull-up loading and leave lastModifyDate at zero, so buildParams sends it
		// as lastParam.
		this.gmtStartTime = gmtStartTime;
	}
	public void setLastModifyDate(long lastModifyDate) {
		// Set this for pull-down refresh and leave gmtStartTime at zero; the zero check in
		// buildParams picks this one first.
		this.lastModifyDate = lastModifyDate;
	}
	
}
