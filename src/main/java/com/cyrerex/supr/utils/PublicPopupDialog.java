package com.cyrerex.supr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * The app's dialogs. Each one reports to its ClickItemCallback: what = 1 for OK (obj is the
 * entered text in the input dialogs, else null), 0 for the cancel button, -1 when the dialog is
 * dismissed with the back key or a touch outside.
 */
public class PublicPopupDialog {

	public interface ClickItemCallback {
		void OnItemClick(int what, Object obj);
	}

	/**
	 * A message with OK and cancel.
	 */
	public static AlertDialog showInformation(Context context, String title, String msg, ClickItemCallback callback) {
		return show(context, title, msg, null, callback, true);
	}

	/**
	 * A message and a second line of text, with OK and cancel.
	 */
	public static AlertDialog showInformationHasTwoTV(Activity activity, String title, String msg, String msg2,
			ClickItemCallback callback) {
		return show(activity, title, msg + "\n" + msg2, null, callback, true);
	}

	/**
	 * A message with OK only, that cannot be dismissed otherwise (the forced update).
	 */
	public static AlertDialog confirmShowInformation(Activity activity, String title, String msg,
			ClickItemCallback callback) {
		AlertDialog dialog = show(activity, title, msg, null, callback, false);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * A text input of at most maxLength characters, filled with text.
	 */
	public static AlertDialog showEdittextInformation(Activity activity, String title, String hint, String text,
			ClickItemCallback callback, int maxLength) {
		return show(activity, title, null, input(activity, hint, text, InputType.TYPE_CLASS_TEXT, maxLength), callback, true);
	}

	/**
	 * A number input, filled with text: kind 1 takes whole numbers, 0 decimals too.
	 */
	public static AlertDialog showNumEdittextInformation(int kind, Activity activity, String title, String hint,
			String text, ClickItemCallback callback) {
		int type = InputType.TYPE_CLASS_NUMBER;
		if (kind != 1) {
			type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
		return show(activity, title, null, input(activity, hint, text, type, 0), callback, true);
	}

	/**
	 * A decimal number input of at most maxLength characters, filled with text.
	 */
	public static AlertDialog showNumInputDialog(Activity activity, String title, String hint, String text,
			ClickItemCallback callback, int maxLength) {
		int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		return show(activity, title, null, input(activity, hint, text, type, maxLength), callback, true);
	}

	/**
	 * A phone number input.
	 */
	public static AlertDialog showCallNumEdittextInformation(Context context, String title, String hint,
			ClickItemCallback callback) {
		return show(context, title, null, input(context, hint, null, InputType.TYPE_CLASS_PHONE, 0), callback, true);
	}

	/**
	 * An e-mail address input.
	 */
	public static AlertDialog showEmailEdittextInformation(Context context, String title, String hint,
			ClickItemCallback callback) {
		int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		return show(context, title, null, input(context, hint, null, type, 0), callback, true);
	}

	/**
	 * The e-mail address input of the settings screen.
	 */
	public static AlertDialog showSettingEmailInformation(Activity activity, String title, String hint,
			ClickItemCallback callback) {
		return showEmailEdittextInformation(activity, title, hint, callback);
	}

	/**
	 * A coupon code input.
	 */
	public static AlertDialog addCouponEditTextWindow(Activity activity, String title, String hint,
			ClickItemCallback callback) {
		return show(activity, title, null, input(activity, hint, null, InputType.TYPE_CLASS_TEXT, 0), callback, true);
	}

	/**
	 * Tells that coupons have been activated for the user.
	 */
	public static AlertDialog showActiteCoupon(Activity activity) {
		return show(activity, "提示", "您的优惠券已激活，可在“我的优惠券”中查看", null, null, false);
	}

	private static EditText input(Context context, String hint, String text, int inputType, int maxLength) {
		EditText editText = new EditText(context);
		editText.setHint(hint);
		editText.setInputType(inputType);
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		if (text != null) {
			editText.setText(maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text);
			editText.setSelection(editText.getText().length());
		}
		return editText;
	}

	private static AlertDialog show(Context context, String title, String msg, final EditText editText,
			final ClickItemCallback callback, boolean hasCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (editText != null) {
			builder.setView(editText);
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.OnItemClick(1, editText == null ? null : editText.getText().toString().trim());
				}
			}
		});
		if (hasCancel) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.OnItemClick(0, null);
					}
				}
			});
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.OnItemClick(-1, null);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
