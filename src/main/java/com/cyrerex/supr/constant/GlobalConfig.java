/*
 * App-wide settings: two fixed mode flags, a default head image address, a picture host read
 * through HttpConfig.setting with a path under HttpConfig.baseUrl, and a page size.
 */
package com.cyrerex.supr.constant;

import com.cyrerex.supr.http.HttpConfig;

public class GlobalConfig {

	/**
	 * 是否是测试服务器
	 */
	public static final boolean mIsTestMode = false;

	/**
	 * 是否是百度更新
	 */
	public static final boolean mIsBDUpdate = false;

	/**
	 * 默认的图片地址
	 */
	public static final String DEFAULT_HEAD_PIC_URL = "http://static.app.example/head_default.png";
	
	/**
	 * 图片公共前缀: the setting picHost
	 */
	public static final String PRE_PIC_URL = HttpConfig.setting("picHost", HttpConfig.baseUrl + "/upyun/supr-img");

	public static final int mPageSizeOfPV = 10;
}
