package com.cyrerex.supr.utils;

/**
 * The validcode sent with the requests.
 */
public class ValidPassportUtils {

	/**
	 * The current time in milliseconds, as text.
	 */
	public static String getPossportNow() {
		return String.valueOf(System.currentTimeMillis());
	}
}
