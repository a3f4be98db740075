/*
 * Time helpers: reads the current time from a remote web server's HTTP Date header or from the
 * last cached network location fix, converts a local timestamp to zero-offset time, and renders
 * durations and timestamps as Chinese text. The instance methods use the LocationManager taken
 * from the constructor's Context, while the static helpers need no instance and share only the
 * 60-based constants.
 */
package com.upyun.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GetLocalTimeUtils implements LocationListener {

	private static final int TIME_HOURSES = 24;
	private static final int TIME_NUMBERS = 60;
	private static final int TIME_MILLISECONDS = 1000;

	private LocationManager locationManager;
	private Context mContext;
	private SimpleDateFormat simpleDateFormat;
	private long bjTime;
	private long networkTS;

	public GetLocalTimeUtils(Context context) {
		mContext = context;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd mm:HH:ss");
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 获取时间数据
	 * 
	 * @return
	 * @throws IOException
	 */
	public long getBjTime() throws IOException {
		URL url = new URL("http://www.bjtime.cn");//取得资源对象  
		URLConnection uc = url.openConnection();//生成连接对象  
		uc.connect();//发出连接  
		// URLConnection.getDate returns the response's Date header in epoch milliseconds, or 0
		// when the header is absent; the value is kept in bjTime and returned.
		bjTime = uc.getDate(); //读取网站日期  
		Date date = new Date(bjTime);
		String formateStr = simpleDateFormat.format(date);
		return bjTime;
	}

	/**
	 * networkTS starts at 0, so this returns 0 until some call has found a cached fix.
	 */
	public long getNetworkTS() {

		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// getLastKnownLocation returns null when there is no cached network fix; the previous value is kept then.
		if (location != null) {
			networkTS = location.getTime();
		}
		return networkTS;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onLocationChanged(Location location) {
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				0, 0, this);
		long ts = location.getTime();
		Date date = new Date(ts);
		System.out.println(ts + " NETWORK_PROVIDER " + date);

		String formateStr = simpleDateFormat.format(date);

		int interval = new Date().getTimezoneOffset();
		String string = simpleDateFormat.format(interval);
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		c.setTime(new Date());
		long month = c.get(Calendar.MONTH);
		c.setLenient(true);

	}

	/**
	 * 通过本地时间获取零时区的时间(unix时间戳)
	 * 
	 * @param unixTimeStamp
	 *            本地时间（单位：毫秒）
	 * @return 零时区的时间(unix时间戳)
	 */
	public static long getGMTUnixTime(long unixTimeStamp) {

		// getRawOffset leaves out daylight saving, so only the standard offset is removed; in a
		// UTC+8 zone 28,800,000 ms is subtracted.
		return unixTimeStamp - TimeZone.getDefault().getRawOffset();
	}

	/**
	 * 将秒数换成时分秒
	 * 
	 * @param time
	 *            秒数
	 * 
	 * @return result
	 */
	public static String formatTime(long time) {
		/** 小时 **/
		long hour = time / TIME_NUMBERS / TIME_NUMBERS;
		/** 分钟 **/
		long minute = 0;
		/** 秒 **/
		long second = 0;
		// Minutes come from what remains after whole hours: for 3725 seconds, hour is 1, 125
		// remain, minute is 2 and second is 3725 % 60 = 5, giving 01小时02分05秒.
		if (time - hour * TIME_NUMBERS * TIME_NUMBERS > 0) {
			minute = (time - hour * TIME_NUMBERS * TIME_NUMBERS)
					/ TIME_NUMBERS;
		}
		if (time < 60) {
			second = time;
		} else {
			second = time % 60;
		}

		String result = "";
		// Each zero part is left out and nonzero parts are padded to two digits, so 3600 gives
		// 01小时 and 0 gives an empty string.
		result = (hour == 0 ? "" : (hour < 10 ? "0" + hour : "" + hour) + "小时")
				+ (minute == 0 ? "" : (minute < 10 ? "0" + minute : "" + minute)
						+ "分") + (second == 0 ? "" : (second < 10 ? "0"
						+ second : "" + second) + "秒");
		return result;
	}

	/**
	 * 将时间戳换算成理解的时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getDiffTime(long date) {
		String strTime = "很久很久以前";
		Date currentTime = new Date();
		// Math.abs makes a future timestamp read the same as a past one at the same distance.
		long time = Math.abs(currentTime.getTime() - date);
		if (time < 1 * 60 * 1000) {
			strTime = "刚刚";

		} else {
			int nMin = (int) (time / 1000 / 60);
			if (nMin < 60) { // 1hour
				if (nMin < 15) {
					strTime = "一刻钟前";

				} else if (nMin < 30) {
					strTime = "半小时前";

				} else {
					strTime = "1小时前";

				}

			} else {
				int nHour = nMin / 60;
				if (nHour < 24) {
					strTime = nHour + "小时前";

				} else {
					// For 50 hours nDay is 2, giving 2天前; days 7 to 20 give 1 or 2 weeks, and from
					// 21 days on the phrase set at the start is returned.
					int nDay = nHour / 24;
					if (nDay <= 6) {
						strTime = nDay + "天前";

					} else {
						int nWeek = nDay / 7;
						if (nWeek < 3) {
							strTime = nWeek + "周前";
						}
					}
				}
			}
		}

		return strTime;

	}

}
