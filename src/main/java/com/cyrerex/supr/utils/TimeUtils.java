/*
 * Turns millisecond timestamps into Chinese display strings: relative ages, calendar dates and an
 * HH:MM:SS countdown. The two relative formatters share the same thresholds and differ only in the
 * date form used after three days.
 */
package com.cyrerex.supr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getTimeString(long time) {
		long nowTime = System.currentTimeMillis();
		long pastTime = (nowTime - time) / 1000;

		// Ages under a minute, including future timestamps whose difference is negative, all show
		// as one minute ago.
		if (pastTime < 60) {
			return "1分钟前";
		} else if (pastTime < 3600) {
			long retTime = pastTime / 60;
			return retTime + "分钟前";
		} else if (pastTime < 86400) {
			long retTime = pastTime / 3600;
			return retTime + "小时前";
		} else if (pastTime < 2 * 86400) {
			return "昨天";
		} else if (pastTime < 3 * 86400) {
			return "前天";
		} else {
			// Beyond three days an absolute date is built from the TimeZoneUtil fields at indexes
			// 1 and 2.
			int[] times = TimeZoneUtil.getLocalTime(time);
			return times[1] + "月" + times[2] + "日";
		}
	}

	public static String getTimeStringNew(long time) {
		long nowTime = System.currentTimeMillis();
		long pastTime = (nowTime - time) / 1000;

		if (pastTime < 60) {
			return "1分钟前";
		} else if (pastTime < 3600) {
			long retTime = pastTime / 60;
			return retTime + "分钟前";
		} else if (pastTime < 86400) {
			long retTime = pastTime / 3600;
			return retTime + "小时前";
		} else if (pastTime < 2 * 86400) {
			return "昨天";
		} else if (pastTime < 3 * 86400) {
			return "前天";
		} else {
			int[] times = TimeZoneUtil.getLocalTime(time);
			return times[0] + "-" + times[1] + "-" + times[2];
		}
	}
	
	public static String parseTime(long time){
		// A new formatter is built on each call and uses the device's default time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		Date date=new Date(time);
		return sdf.format(date);
	}
	
	public static String parseTime2(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date=new Date(time);
		return sdf.format(date);
	}

	public static String formatTimeCountDown(long time) {
		// Anything below one second, negative input included, shows all zeros.
		if (time < 1000) {
			return "00:00:00";
		}
		StringBuilder sb = new StringBuilder();

		// Example: 3,725,000 ms is 3725 s, giving h=1, m=2, s=5 and "01:02:05"; hours above 99
		// print with more digits.
		int second = (int) (time / 1000);
		int h = second / 3600;
		int m = (second % 3600) / 60;
		int s = (second % 3600) % 60;

		if (h < 10) {
			sb.append("0").append(h);
		} else {
			sb.append(h);
		}

		if (m < 10) {
			sb.append(":").append("0").append(m);
		} else {
			sb.append(":").append(m);
		}

		if (s < 10) {
			sb.append(":").append("0").append(s);
		} else {
			sb.append(":").append(s);
		}

		return sb.toString();
	}
}
