/*
 * Builds GET requests for school, major and senior listings and decodes their JSON replies,
 * choosing the endpoint from a pair of categories. The caller sets reqCategory and the matching
 * id, and also subReqCategory for SCHOOL or MAJOR, then starts a request through refresh or
 * loadMore. buildUrl and buildParams read that shared state, and success decodes the reply into
 * the class that fits the same pair before passing it to the subclass's onSuccess. pageNo and
 * pageSize live on the instance, so one handler follows one list across its refresh and loadMore
 * calls.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.MajorDetail;
import com.cyrerex.supr.pojo.SchoolDetail;
import com.cyrerex.supr.pojo.SeniorLoopPicListInfo;
import com.cyrerex.supr.pojo.SubDynamicList;
import com.cyrerex.supr.pojo.SupersList;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * T must match the reply type of the category pair in use, for example SubDynamicList for SCHOOL
 * with GET_DYNAMIC. success casts without a check, so a mismatch only shows up as a
 * ClassCastException once the subclass's onSuccess receives the value.
 */
public abstract class SubDynamicReqHandler<T> extends AbstractReqHandler {

	public enum REQ_CATEGORY {
		SCHOOL, MAJOR, SUPERS,SUPERS_LOOP_PIC
	}

	public enum SUB_REQ_CATEGORY {
		GET_DYNAMIC, GET_DESCRIPTION, GET_SUPERS
	}
	
	private SUB_REQ_CATEGORY subReqCategory;
	private REQ_CATEGORY reqCategory;

	private long pageSize = 10;
	private long pageNo = 1;

	private long schoolId;
	private long majorId;
	private long seniorId;
	
	/**
	 * Starts at -1 and only setRecommendTime changes it. It is sent only with SUPERS requests made
	 * while a user id is available.
	 */
	private long recommendTime = -1;

	public SubDynamicReqHandler() {
		super.init();
	}
	
	public void setRecommendTime(long recommendTime) {
		this.recommendTime = recommendTime;
	}
	
	public long getRecommendTime() {
		return recommendTime;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}
	
	public static String getReqSupersLoopPicUrl() {
		return REQ_SUPERS_LOOP_PIC_URL;
	}
	
	public static String getReqSupersUrl() {
		return REQ_SUPERS_URL;
	}

	public static String getReqSchDynamicUrl() {
		return REQ_SCH_DYNAMIC_URL;
	}

	public static String getReqSchDescriptionUrl() {
		return REQ_SCH_DESCRIPTION_URL;
	}

	public static String getReqSchSupersUrl() {
		return REQ_SCH_SUPERS_URL;
	}

	public static String getReqMajorDynamicUrl() {
		return REQ_MAJOR_DYNAMIC_URL;
	}

	public static String getReqMajorDescriptionUrl() {
		return REQ_MAJOR_DESCRIPTION_URL;
	}

	public static String getReqMajorSupersUrl() {
		return REQ_MAJOR_SUPERS_URL;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getPageNo() {
		return pageNo;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void success(String res) {
		// A null reqCategory throws NullPointerException here, and so does a null subReqCategory
		// under SCHOOL or MAJOR. SUPERS and SUPERS_LOOP_PIC ignore subReqCategory entirely.
		switch (reqCategory) {
		case SCHOOL:

			switch (subReqCategory) {
			case GET_DYNAMIC:
				SubDynamicList schoolDynamicList = GsonTool.fromJson(res,
						SubDynamicList.class);
				onSuccess((T) schoolDynamicList);
				break;

			case GET_DESCRIPTION:
				SchoolDetail sd = GsonTool.fromJson(res, SchoolDetail.class);
				onSuccess((T) sd);
				break;

			case GET_SUPERS:
				SupersList supersInSchool = GsonTool.fromJson(res,
						SupersList.class);
				onSuccess((T) supersInSchool);
				break;
			}
			break;
		case MAJOR:

			switch (subReqCategory) {
			case GET_DYNAMIC:
				SubDynamicList schoolDynamicList = GsonTool.fromJson(res,
						SubDynamicList.class);
				onSuccess((T) schoolDynamicList);
				break;

			case GET_DESCRIPTION:
				// MAJOR differs from SCHOOL only here: it decodes MajorDetail instead of
				// SchoolDetail. The other two sub-cases decode the same list types.
				MajorDetail md = GsonTool.fromJson(res, MajorDetail.class);
				onSuccess((T) md);
				break;

			case GET_SUPERS:
				SupersList supersInSchool = GsonTool.fromJson(res,
						SupersList.class);
				onSuccess((T) supersInSchool);
				break;
			}
			break;
		case SUPERS:
			SupersList supersInSchool = GsonTool.fromJson(res,
					SupersList.class);
			onSuccess((T) supersInSchool);
			
			break;
		case SUPERS_LOOP_PIC:
			SeniorLoopPicListInfo list = GsonTool.fromJson(res,
					SeniorLoopPicListInfo.class);
			onSuccess((T) list);
			break;
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {

		// The throwable and the message are dropped, so subclasses see only the error number.
		this.onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		
		// validcode is added to every request, whatever the categories are.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		
		// userId is reused by both switches below to hold the result of getUserId(false). A null
		// there means no user-bound parameter is added for that case.
		String userId = null;
		if (null != reqCategory) {
			switch (reqCategory) {
			case SCHOOL:
				params.put("schoolId",schoolId + "");
				break;
			case MAJOR:
				params.put("majorId", majorId+ "");
				break;
			case SUPERS:
				// With no user id, SUPERS skips paging, seniorId and recommendTime, so the request
				// carries only validcode plus whatever the sub-category switch adds.
				userId = ReqHandlerHelper.getUserId(false);
				if (null != userId) {
					params.put("userId",ReqHandlerHelper.getUserId() + "");
					params.put("pageSize",pageSize +"");
					params.put("pageNo", pageNo+"");
					params.put("seniorId", seniorId+"");
					params.put("recommendTime", recommendTime+"");
				}
				break;
			case SUPERS_LOOP_PIC:
				userId = ReqHandlerHelper.getUserId(false);
				// 仅在已登录时传 userId
				if (null != userId) {
					params.put("userId",ReqHandlerHelper.getUserId() + "");
				}
				break;
			}
		}

		// Sub-category parameters are added on top of the main category's. This switch also runs
		// for SUPERS and SUPERS_LOOP_PIC if subReqCategory still holds a value from earlier use of
		// this instance.
		if (null != subReqCategory) {
			switch (subReqCategory) {
			case GET_DYNAMIC:
				params.put("pageSize",pageSize +"");
				params.put("pageNo", pageNo+"");
				break;
			case GET_DESCRIPTION:
				userId = ReqHandlerHelper.getUserId(false);
				if (null != userId) {
					params.put("userId",ReqHandlerHelper.getUserId() + "");
				}
				break;
			case GET_SUPERS:
				params.put("pageSize",pageSize +"");
				params.put("pageNo", pageNo+"");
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
		// Nulls throw NullPointerException at these switches rather than falling into a default
		// branch, so both categories must be set before the request is built.
		switch (reqCategory) {
		case SCHOOL:

			switch (subReqCategory) {
			case GET_DYNAMIC:
				url = REQ_SCH_DYNAMIC_URL;
				break;

			case GET_DESCRIPTION:
				url = REQ_SCH_DESCRIPTION_URL;
				break;

			case GET_SUPERS:
				url = REQ_SCH_SUPERS_URL;
				break;
			default:
				url = REQ_SCH_DESCRIPTION_URL;
				break;
			}
			break;
		case MAJOR:

			switch (subReqCategory) {
			case GET_DYNAMIC:
				url = REQ_MAJOR_DYNAMIC_URL;
				break;

			case GET_DESCRIPTION:
				url = REQ_MAJOR_DESCRIPTION_URL;
				break;

			case GET_SUPERS:
				url = REQ_MAJOR_SUPERS_URL;
				break;

			default:
				url = REQ_MAJOR_DESCRIPTION_URL;
				break;
			}
			break;
		case SUPERS:
			url = REQ_SUPERS_URL;
			break;
		case SUPERS_LOOP_PIC:
			url = REQ_SUPERS_LOOP_PIC_URL;
			break;
		}
		return url;

	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public void loadMore(boolean isShowDialog) {
		// pageNo is raised before the request, so after refresh (page 1) the first loadMore asks
		// for page 2. Nothing here lowers it again if that request fails.
		pageNo++;
		request(isShowDialog);
	}

	public void refresh(boolean isShowDialog) {
		// Only the page number is reset; pageSize keeps whatever was last set.
		pageNo = 1;
		request(isShowDialog);
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getMajorId() {
		return majorId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public REQ_CATEGORY getReqCategory() {
		return reqCategory;
	}

	public void setReqCategory(REQ_CATEGORY reqCategory) {
		this.reqCategory = reqCategory;
	}

	public SUB_REQ_CATEGORY getSubReqCategory() {
		return subReqCategory;
	}

	public void setSubReqCategory(SUB_REQ_CATEGORY subReqCategory) {
		this.subReqCategory = subReqCategory;
	}

	protected abstract void onFailure(int errorNo);

	/**
	 * Receives the decoded object, already cast to T, for the category pair chosen when the reply
	 * arrived.
	 */
	protected abstract void onSuccess(T data);
	
	/**
	 * These paths are returned by buildUrl and by the static getters. The senior lists for SCHOOL
	 * and MAJOR use the /senior paths rather than their own prefixes.
	 */
	private static final String REQ_SUPERS_LOOP_PIC_URL = "/senior/firstRcmd";
	
	private static final String REQ_SUPERS_URL = "/senior/list";
	
	private static final String REQ_SCH_DYNAMIC_URL = "/school/dynamic";

	private static final String REQ_SCH_DESCRIPTION_URL = "/school/detail";

	private static final String REQ_SCH_SUPERS_URL = "/senior/byschool";

	private static final String REQ_MAJOR_DYNAMIC_URL = "/base/major/dynamic";

	private static final String REQ_MAJOR_DESCRIPTION_URL = "/base/major/detail";

	private static final String REQ_MAJOR_SUPERS_URL = "/senior/bymajor";
}
