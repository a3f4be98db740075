package com.cyrerex.supr.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.DecimalFormat;

/**
 * Small checks and formats.
 */
public class Util {

	/**
	 * A chat needs the other side's nickname and chat name.
	 */
	public static boolean canGoChat(String nickName, String easeName) {
		return !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(easeName);
	}

	public static int getDimenToPixel(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * A size in bytes as "B", "KB", "MB" or "GB" with up to two decimals.
	 */
	public static String getFormatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static boolean isEmailAddress(String str) {
		return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
	}

	public static boolean isUrl(String str) {
		return str != null && Patterns.WEB_URL.matcher(str).matches();
	}
}
