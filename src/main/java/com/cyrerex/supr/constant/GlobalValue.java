/*
 * Shared constants: account values, appointment status codes, counts, payment kind strings, and
 * web addresses built from HttpConfig.setting hosts or HttpConfig.baseUrl. The addresses are
 * computed once when this class initializes, so a later change to HttpConfig.baseUrl does not
 * reach them.
 */
package com.cyrerex.supr.constant;

import com.cyrerex.supr.http.HttpConfig;

public class GlobalValue {

	// SDK 账号配置
	public static String _ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
	/**
	 * These two fields are non-final, unlike the rest, so they can be reassigned at run time.
	 */
	public static int SDK_APP_ID = 0;

	// 预约状态
	// 0 等待服务，1客户已取消，2服务完成，3已接受等待服务完成，4不接受
	public final static int APPOINT_STATUS_WAITING = 0;
	public final static int APPOINT_STATUS_CANCEL = 1;
	public final static int APPOINT_STATUS_FINISH = 2;
	public final static int APPOINT_STATUS_ACCEPT = 3;
	public final static int APPOINT_STATUS_REFUSE = 4;

	/**
	 * Several of these counts share a value (five equal 5 and two equal 2), so they cannot be told
	 * apart by value.
	 */
	public final static int CACKE_NUM_FOR_CHOOSE_SCHOOL = 5;
	public final static int CACKE_NUM_FOR_NEW_QUESTION = 5;
	public final static int CACKE_NUM_FOR_CANCEL_TOPIC = 5;

	public final static int CACKE_NUM_FOR_SPOKEN = 2;
	public final static int CACKE_NUM_FOR_LANGUAGE_PLAN = 5;
	public final static int CACKE_NUM_FOR_ENTER_COURSE = 5;
	public final static int CACKE_NUM_FOR_DOWNLOAD = 2;

	/** The teacher pages' host: the setting teacherHost. */
	public final static String TEACHER_BASE_URL = HttpConfig.setting("teacherHost", HttpConfig.baseUrl + "/teacher") + "/";
	public final static String TEACHER_BASE_TEST_URL = "http://192.168.1.3/";
	/**
	 * These are relative paths with no leading slash, because TEACHER_BASE_URL already ends with
	 * one.
	 */
	public final static String SCHOOL_TEACHER_URL = "webChat/consultance/app/detail/";
	public final static String LANGUAGE_TEACHER_URL = "webChat/consultance/language/app/detail/";

	/**
	 * The string values below are all distinct, but several do not match their constant names
	 * (ADD_QUIZ holds a CREATEQUIZ string), so compare them through the constants.
	 */
	public final static String WEI_XIN_PAY_KIND_KEY = "WeiXinPayKindKey";
	public final static String WEI_XIN_PAY_FOR_RECHARGE_STU = "WeiXinPayForRechargeStu";
	public final static String WEI_XIN_PAY_FOR_APPOINT_TOPIC = "WeiXinPayForAppointTopic";
	public final static String WEI_XIN_PAY_FOR_EVALUATION_REWARD = "WeiXinPayEvaluationReward";
	public final static String WEI_XIN_PAY_FOR_ADD_ORAL_LANGUAGE = "WEI_XIN_PAY_FOR_ADD_ORAL_LANGUAGE";
	public final static String WEI_XIN_PAY_FOR_ADD_QUIZ = "WeiXinPayCREATEQUIZ";
	public final static String WEI_XIN_PAY_FOR_SIGNUP_PUBLIC_COURSE = "WeiXinPayForSignupPublicCourse";

	/** The host of the static pages below: the setting staticHost. */
	private final static String STATIC_HOST = HttpConfig.setting("staticHost", HttpConfig.baseUrl + "/static");
	/**
	 * STATIC_HOST must stay declared above these fields, because a static initializer cannot read
	 * a later-declared field by its simple name.
	 */
	public final static String USER_INSTRUCTIONS_STUDENT = STATIC_HOST + "/student.html";
	public final static String USER_INSTRUCTIONS_SENIOR = STATIC_HOST + "/senior.html";
	public final static String EARN_POINT_EXPLAIN_URL = STATIC_HOST + "/instr.html";
	public final static String INTEGRAL = STATIC_HOST + "/table.html";
	/**
	 * These share addresses use HttpConfig.baseUrl directly rather than a setting. The ones ending
	 * in ? or = expect a query or an id to be appended.
	 */
	public final static String NEW_USER_SHARE = HttpConfig.baseUrl + "/receive/index?";
	public final static String NEW_USER_SHARE_TETAIL = HttpConfig.baseUrl + "/receive/gamenew";
	public final static String COUPON_SHARE = HttpConfig.baseUrl
			+ "/coupon/forwordReceiveIndex?couponId=";
	public final static String COUPON_EXPLAIN = HttpConfig.baseUrl + "/coupon/problem";
	public final static String DYNAIC_SHARE = HttpConfig.baseUrl + "/dynamic/shareTopic?topicId=";
	public final static String EARN_POINT_TOPIC = HttpConfig.baseUrl
			+ "/conversation/conversationLandingPage/"; // 帖子详情页面 后面带上帖子id
}
