/*
 * Shared account constants; AUTH_ID is KEY followed directly by SITE_ID.
 */
package com.cyrerex.supr.utils;

public interface HallUtils {

	public static final String SITE_ID = "YOUR_SITE_ID";
	public static final String PASSWORD = "YOUR_PASSWORD";
	public static final String KEY = "YOUR_KEY";
	public static final String AUTH_ID = KEY + SITE_ID;
}
