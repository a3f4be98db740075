/*
 * Meeting service constants: domain, portal host, request paths and a mobile scheme prefix.
 */
package com.cyrerex.supr.datapool;

public interface ConsXmlUrl {

	public static final String SITEDOMAIN = "meeting-site.example";
	public static final String PORTAL = "saas.3mang.com:8080";
	public static final String ENTER_CLASS_URL = "3m/meeting/join_mtg.do";
	public static final String CLASS_TIME = "3m/meeting/timestamp.do";// 获取时间戳url
	public static final String MOBLIE_LITE = "com.3mang.meeting.lite://";
	/**
	 * Built from PORTAL with a trailing slash, so paths like CLASS_TIME can be appended directly.
	 */
	public static final String MANG_HOST = "http://" + PORTAL + "/";
}
