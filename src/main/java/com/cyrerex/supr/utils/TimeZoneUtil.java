package com.cyrerex.supr.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Conversions between the local time of this device and the times the server keeps: instants in
 * milliseconds since 1970-01-01 00:00 GMT.
 * <p>
 * A weekly topic time is kept as a weekday (1 = Monday ... 7 = Sunday, in the local time of the
 * senior who set it) and the instant of that hour and minute on 1970-01-01 in the senior's local
 * time (toGMTForTopicTime). Elsewhere that instant falls on 1969-12-31, 1970-01-01 or 1970-01-02,
 * which tells by how many days the weekday moves (getLocalDayOfWeek).
 */
public class TimeZoneUtil {

	/**
	 * The instant of a local date and time; month is 1 to 12.
	 */
	public static long toGMT(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	/**
	 * The instant of a local hour and minute on 1970-01-01.
	 */
	public static long toGMTForTopicTime(int hour, int minute) {
		return toGMT(1970, 1, 1, hour, minute, 0);
	}

	/**
	 * Now: {year, month 0 to 11 (as a DatePicker takes it), day, hour, minute}.
	 */
	public static int[] getCurrentTime() {
		Calendar c = Calendar.getInstance();
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) };
	}

	/**
	 * The local time of an instant: {year, month 1 to 12, day, hour, minute, second}.
	 */
	public static int[] getLocalTime(long gmt) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(gmt);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND) };
	}

	/**
	 * The local {hour, minute} of an instant.
	 */
	public static int[] getLocalHourAndMinute(long gmt) {
		int[] t = getLocalTime(gmt);
		return new int[] { t[3], t[4] };
	}

	/**
	 * Two digits at least: 5 gives "05", 12 gives "12".
	 */
	public static String getGoodHourOrMinute(int value) {
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Number of days of a month (1 to 12).
	 */
	public static int getLastDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The local weekday (1 to 7) of a topic time kept as week and the instant from
	 * toGMTForTopicTime; -1 when the instant is not one of those.
	 */
	public static int getLocalDayOfWeek(int week, long gmtStartTime) {
		int[] t = getLocalTime(gmtStartTime);
		int shift;
		if (t[0] == 1969 && t[1] == 12 && t[2] == 31) {
			shift = -1;
		} else if (t[0] == 1970 && t[1] == 1 && (t[2] == 1 || t[2] == 2)) {
			shift = t[2] - 1;
		} else {
			return -1;
		}
		if (week < 1 || week > 7) {
			return -1;
		}
		return (week - 1 + shift + 7) % 7 + 1;
	}

	/**
	 * The current "HH:mm" in a country, by its Chinese name; the local time for other names.
	 */
	public static String getSpeCountryCurHourAndMinute(String countryName) {
		String zone;
		if ("美国".equals(countryName)) {
			zone = "America/New_York";
		} else if ("加拿大".equals(countryName)) {
			zone = "America/Toronto";
		} else if ("英国".equals(countryName)) {
			zone = "Europe/London";
		} else if ("澳大利亚".equals(countryName)) {
			zone = "Australia/Sydney";
		} else if ("德国".equals(countryName)) {
			zone = "Europe/Berlin";
		} else if ("法国".equals(countryName)) {
			zone = "Europe/Paris";
		} else if ("荷兰".equals(countryName)) {
			zone = "Europe/Amsterdam";
		} else if ("瑞典".equals(countryName)) {
			zone = "Europe/Stockholm";
		} else if ("瑞士".equals(countryName)) {
			zone = "Europe/Zurich";
		} else {
			zone = TimeZone.getDefault().getID();
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
		return getGoodHourOrMinute(c.get(Calendar.HOUR_OF_DAY)) + ":" + getGoodHourOrMinute(c.get(Calendar.MINUTE));
	}

	/**
	 * {hour, minute} that many hours after a start on the same day.
	 *
	 * @throws IllegalArgumentException when the end would fall on the next day
	 */
	public static int[] getTopicEndTimeByBeginTimeAndHowLong(Integer hour, Integer minute, float howLong) {
		int end = hour * 60 + minute + Math.round(howLong * 60);
		if (end >= 24 * 60) {
			throw new IllegalArgumentException("end time passes midnight");
		}
		return new int[] { end / 60, end % 60 };
	}
}
