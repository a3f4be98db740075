package com.cyrerex.supr.utils;

import java.util.List;

/**
 * Text helpers.
 */
public class StringUtils {

	/**
	 * The text without tabs and line breaks; null stays null.
	 */
	public static String Replace(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[\\t\\r\\n]", "");
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNoEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isPhone(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * The first len characters of the text (all of it when shorter); null gives "".
	 */
	public static String getSubChar(String str, int len) {
		if (str == null) {
			return "";
		}
		return str.length() > len ? str.substring(0, len) : str;
	}

	/**
	 * The text without the line breaks at its start and end; null gives "".
	 */
	public static String headAndTailNewLineGone(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("^[\\r\\n]+|[\\r\\n]+$", "");
	}

	/**
	 * The items joined with "、"; null gives "".
	 */
	public static String list2String(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}
}
