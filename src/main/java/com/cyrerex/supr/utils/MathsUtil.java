/*
 * Static helpers that format doubles and test numeric strings.
 */
package com.cyrerex.supr.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathsUtil {

	public static String DoubleTrimTailZeroToString(double d) {
		// The cast truncates, so 3.0 prints as "3" while 3.5 keeps "3.5".
		int i = (int) d;
		if (i == d) {
			return i + "";
		} else {
			return d + "";
		}
	}

	public static boolean isDouble(String str) {
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The pattern must match the whole string, so an empty string, a sign or a decimal point gives
	 * false.
	 */
	public static boolean isNum(String str) {
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
