/*
 * Maps four notification kind names to fixed indexes 0 to 3 in one static HashMap, which is filled
 * once when the class loads.
 */
package com.cyrerex.supr.utils;

import java.util.HashMap;

public class PrivateLetterUtil {
	public static final String NOTIFACATION_NAME = "notification";
	public static final String NOTIFACATION_SERVICE = "seniorService";
	public static final String NOTIFACATION_SIGN = "stuSign";
	public static final String NOTIFACATION_ACTITITY = "activity";

	/**
	 * Public and mutable; get on a name not listed returns null.
	 */
	public static HashMap<String, Integer> cachePushName = new HashMap<String, Integer>();

	static {
		cachePushName.put(NOTIFACATION_NAME, 0);
		cachePushName.put(NOTIFACATION_SERVICE, 1);
		cachePushName.put(NOTIFACATION_SIGN, 2);
		cachePushName.put(NOTIFACATION_ACTITITY, 3);
	}
}
