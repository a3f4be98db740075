package com.cyrerex.supr.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class SoftInputMethodUtil {

	/**
	 * Hides the keyboard of the focused view.
	 */
	public static void hide(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hide(Activity activity, EditText editText) {
		imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Focuses the field and shows the keyboard for it.
	 */
	public static void show(Activity activity, EditText editText) {
		editText.requestFocus();
		imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	private static InputMethodManager imm(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
