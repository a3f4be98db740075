/*
 * Submits the detailed study-abroad material as one POST. Setters fill the fields, the base class
 * calls the build methods, and buildParams serialises them with the cached student id into a JSON
 * string under reqJson. The server reply is parsed as PerfectMaterialGetData and given to
 * onSuccess; errors pass only their number to onFailure. The list setters store the caller's list
 * reference, so changes made to those lists before the parameters are built are included in what
 * is sent.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.DirecAndMajor;
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.PerfectMaterialGetData;
import com.cyrerex.supr.pojo.PerfectMaterialJson;
import com.cyrerex.supr.utils.GsonTool;

import java.util.ArrayList;

/**
 * 详细完善资料
 */
public abstract class PerfectMaterialReqHandler<T> extends AbstractReqHandler {
	private final static String	URL	= "/schoolChoice/perfectDatum";

	public PerfectMaterialReqHandler() {
		super.init();
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCountryList(ArrayList<Long> countryList) {
		this.countryList = countryList;
	}

	public void setDirectionAndMajorList(ArrayList<DirecAndMajor> directionAndMajorList) {
		this.directionAndMajorList = directionAndMajorList;
	}

	public void setDegreeList(ArrayList<Long> degreeList) {
		this.degreeList = degreeList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStudyAbroadType(int studyAbroadType) {
		this.studyAbroadType = studyAbroadType;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public void setGraduSchool(String graduSchool) {
		this.graduSchool = graduSchool;
	}

	public void setLanguageScoreList(ArrayList<LanguageScore> languageScoreList) {
		this.languageScoreList = languageScoreList;
	}

	public void setGpaPoint(String gpaPoint) {
		this.gpaPoint = gpaPoint;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	/**
	 * -1 is kept and sent as is when setSeniorId is never called.
	 */
	private long					seniorId	= -1;			//顾问ID，默认为-1
	private String					realName;				//学生真实姓名
	private String					phone;					//学生手机号
	private ArrayList<Long>			countryList;			//意向国家ID数组
	private ArrayList<DirecAndMajor>	directionAndMajorList;	//方向和专业的列表
	private ArrayList<Long>			degreeList;				//申请学位区分
	private String					remark;					//备注
	private int						studyAbroadType;		//留学类型
	private long					degreeId;				//目前学位区分
	private long					majorId;				//目前所学专业ID
	private String					graduSchool;			//毕业学校
	private ArrayList<LanguageScore>	languageScoreList;	//语言成绩
	/**
	 * Held as text; buildParams converts it with Double.parseDouble, so it must be set to a
	 * numeric string such as "3.5" before the request, otherwise NullPointerException or
	 * NumberFormatException is thrown while the parameters are built.
	 */
	private String					gpaPoint;				//GPA分，提交时转为浮点数
	private long					provinceId;				//所在省区分ID
	private long					cityId;					//所在城市区分ID

	@Override
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be a supertype of PerfectMaterialGetData, or the subclass
			// gets ClassCastException where it uses the value.
			T response = (T) GsonTool.fromJson(res, PerfectMaterialGetData.class);
			onSuccess(response);
		}
		else {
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

		// The logged-in user id is only checked for null here; the payload carries the student id
		// from CacheData instead.
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			PerfectMaterialJson perfectMaterialJson = new PerfectMaterialJson();
			perfectMaterialJson.setSeniorId(seniorId);
			// The cached student id must be numeric text; Long.parseLong throws on null or
			// non-digit input.
			perfectMaterialJson.setStudentId(Long.parseLong(CacheData.getInstance().getStudentId()));
			perfectMaterialJson.setRealName(realName);
			perfectMaterialJson.setPhone(phone);
			perfectMaterialJson.setCountryList(countryList);
			perfectMaterialJson.setDirectionAndMajorList(directionAndMajorList);
			perfectMaterialJson.setDegreeList(degreeList);
			perfectMaterialJson.setRemark(remark);
			perfectMaterialJson.setStudyAbroadType(studyAbroadType);
			perfectMaterialJson.setDegreeId(degreeId);
			perfectMaterialJson.setMajorId(majorId);
			perfectMaterialJson.setGraduSchool(graduSchool);
			perfectMaterialJson.setLanguageScoreList(languageScoreList);
			perfectMaterialJson.setGpaPoint(Double.parseDouble(gpaPoint));
			perfectMaterialJson.setProvinceId(provinceId);
			perfectMaterialJson.setCityId(cityId);
			// The whole form, lists included, is serialised into one JSON value under reqJson.
			params.put("reqJson", GsonTool.toJson(perfectMaterialJson));
		}
		else {
			// With no user id, abortRequest is called and the empty params are still returned.
			abortRequest();
		}

		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig
				.setUseCache(false);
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

	protected abstract void onFailure(int status);

	protected abstract void onSuccess(T responseInfo);
}
