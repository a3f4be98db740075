/*
 * Shared int codes, response field names and image size suffixes, held as interface constants so
 * any class can reference or implement the interface to use them. Several int groups reuse the
 * same values, so which group a number belongs to depends only on the caller's context.
 */
package com.cyrerex.supr.datapool;

public interface ConstNum {
	/**
	 * Interface fields are implicitly public static final, so the modifiers here change nothing.
	 * AREA, STATUS_ZERO and ERROR_CORD_ZERO all equal 0.
	 */
	public static final int AREA = 0;
	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;
	public static final int STATUS_FOUR = 4;
	public static final int STATUS_FIVE = 5;
	public static final int STATUS_SIX = 6;
	public static final int STATUS_SEVEN = 7;
	/**
	 * These collide with STATUS_SIX, STATUS_TWO, STATUS_FIVE and STATUS_FOUR, so one switch cannot
	 * use both groups as case labels without a duplicate-label compile error.
	 */
	public static final int INTRODUCE = 6;// 简介
	public static final int PERSION = 2;// 讲师
	public static final int SERVICE = 5;// 服务
	public static final int PHOTO = 4;// 海报
	/**
	 * Each ERROR_CORD constant equals its position, from 0 up to 14.
	 */
	public static final int ERROR_CORD_ZERO = 0;
	public static final int ERROR_CORD_ONE = 1;
	public static final int ERROR_CORD_TWO = 2;
	public static final int ERROR_CORD_THREE = 3;
	public static final int ERROR_CORD_FOUR = 4;
	public static final int ERROR_CORD_FIVE = 5;
	public static final int ERROR_CORD_SIX = 6;
	public static final int ERROR_CORD_SEVEN = 7;
	public static final int ERROR_CORD_EIGTH = 8;
	public static final int ERROR_CORD_NINE = 9;
	public static final int ERROR_CORD_TEN = 10;
	public static final int ERROR_CORD_ELEVEN = 11;
	public static final int ERROR_CORD_TWELVE = 12;
	public static final int ERROR_CORD_THIRTEEN = 13;
	public static final int ERROR_CORD_FOURTEEN = 14;
	// 返回值参数名
	public static final String ID = "ID";
	public static final String RESULT = "result";
	public static final String LANGUAGE = "language";
	public static final String EXCEL_URL = "excelUrl";
	public static final String DOCUMENT_INFO = "documentInfo";
	public static final String DOCUMENT_LIST = "documentList";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String MEETING_NUMBER = "meetingNumber";
	public static final String AUTH_ID = "authId";
	public static final String HOST_PWD = "hostPwd";
	public static final String PASS_WORD = "password";
	public static final String ERROE_CORD = "errorCode";
	public static final String USER_ID = "userId";
	public static final String USER_TYPE = "userType";
	public static final String PARAM = "param";
	public static final String RANDOM = "random";
	public static final String TIMESTAMP = "timestamp";
	public static final String SITE_ID = "siteId";
	public static final String DOC_ID = "docID";
	public static final String USER_NAME = "userName";
	/**
	 * MTG_TITLE and MTGTITLE hold the same key, so either one matches the same field.
	 */
	public static final String MTG_TITLE = "mtgTitle";
	public static final String SURPLUS = "surplus";
	public static final String DURATION = "duration";
	public static final String ON_LINE = "online";
	public static final String MTG_KEY = "mtgKey";
	public static final String MTGTITLE = "mtgTitle";
	/**
	 * Digits kept as strings; compare them with equals, not ==, since strings read at runtime need
	 * not be the same object.
	 */
	public static final String PARAM_ONE = "1";
	public static final String PARAM_TWO = "2";
	public static final String PARAM_THREE = "3";
	public static final String PARAM_FOUR = "4";
	public static final String PARAM_FIVE = "5";
	public static final String PARAM_SIX = "6";
	public static final String PARAM_SEVEN = "7";
	public static final String PARAM_EIGHT = "8";
	public static final String PARAM_NINE = "9";
	/**
	 * IDENTITY_ONE and IDENTITY_TWO share their text with PARAM_ONE and PARAM_TWO, and
	 * IDENTITY_EIGTH with PARAM_EIGHT; ExtractFileActivity compares the user type against "2" for
	 * its third-party branch.
	 */
	public static final String IDENTITY_ONE = "1";// (自有用户)
	public static final String IDENTITY_TWO = "2";// (第三方用户)
	public static final String IDENTITY_EIGTH = "8";
	public static final int PAGESIZE = 20;
	// 适应头像的尺寸
	public static final String HEAD_SIZE = "-ratio200";
	/**
	 * Each size suffix starts with a hyphen and carries no other separator.
	 */
	public static final String SANLIULING = "-360";
	public static final String SANERLING = "-320";
	public static final String SISHIWU = "-45";
	public static final String SISHISAN = "-43";
	public static final String YILINGSI = "-104";
	// 适应缩略图的尺寸
	public static final String THUMBNAIL_SIZE = "-center300";

}
