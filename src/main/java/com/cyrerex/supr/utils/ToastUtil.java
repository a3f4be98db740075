/*
 * Wraps Toast.makeText and show: the one-argument forms use AppClass.globalContext with a short
 * duration, while the others take a Context and a short or long duration.
 */
package com.cyrerex.supr.utils;

import android.content.Context;
import android.widget.Toast;

import com.cyrerex.supr.AppClass;

/**
 * Toasts. The forms without a Context use the application context.
 */
public class ToastUtil {

	public static void toast(String msg) {
		Toast.makeText(AppClass.globalContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * resId is a string resource, looked up through globalContext's resources.
	 */
	public static void toast(int resId) {
		Toast.makeText(AppClass.globalContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Same as toastShort.
	 */
	public static void toastShortTest(Context context, String msg) {
		toastShort(context, msg);
	}
}
