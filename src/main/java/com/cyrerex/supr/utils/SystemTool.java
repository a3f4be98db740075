package com.cyrerex.supr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keyboard, click, install and time-text helpers.
 */
public class SystemTool {

	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private static final String[] STAR = { "非常不满意", "不满意", "一般", "满意", "非常满意" };

	/** Time of the last click that isFastDoubleClick let through. */
	private static long lastClickTime;

	/**
	 * Hides the soft keyboard of the view that has the focus, if any.
	 */
	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * True when the previous click came less than 500 ms ago.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Opens the package installer on the apk.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Day name of 1 (Monday) to 7 (Sunday); other values give "".
	 */
	public static String getWeek(int week) {
		if (week < 1 || week > 7) {
			return "";
		}
		return WEEK[week - 1];
	}

	/**
	 * Words for a rating of 1 to 5 stars; other values give "".
	 */
	public static String getWeekStar(int star) {
		if (star < 1 || star > 5) {
			return "";
		}
		return STAR[star - 1];
	}

	/**
	 * Formats a time in milliseconds with a SimpleDateFormat pattern, in the local time zone.
	 */
	public static String dataFormat(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * How long ago a time in milliseconds was ("5分钟前", "昨天", ...).
	 */
	public static String getTimeLogic(long time) {
		return TimeUtils.getTimeString(time);
	}

	/**
	 * Whole minutes from start to end, as text.
	 */
	public static String timeDifference(long start, long end) {
		return String.valueOf((end - start) / 60000);
	}

	public static long getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Now, as "yyyy-MM-dd HH:mm".
	 */
	public static String getCurrentTime() {
		return dataFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
	}
}
