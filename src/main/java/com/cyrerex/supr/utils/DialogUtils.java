/*
 * Builds centred dialogs from three custom layouts: one with cancel and confirm buttons, one with
 * a title and a confirm button, and one with no title and a confirm button. Taps are reported
 * through ItemClickCallback. Each method shows the dialog, sets the window to 80% of screen width
 * and installs its layout. It then finds views by id in the decor view, so each layout must hold
 * the ids looked up. A tap outside dismisses the dialog without calling the callback.
 */
package com.cyrerex.supr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.cyrerex.supr.R;

public class DialogUtils  {
	public static AlertDialog showDialog(final Context c, String titleName, String infoContext, String cancelStr, String yesStr,final ItemClickCallback callback) {
		final AlertDialog dlg = new AlertDialog.Builder(c).create();
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The context must be an Activity, or the cast above throws. For example, a screen 1080
		// pixels wide gives a dialog 864 pixels wide.
		int width = metric.widthPixels;
		window.setLayout(width*80/100,LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_common_one);
		View view = window.getDecorView();
		
		// A null or empty title falls back to the str_tishi string resource.
		if (titleName == null || "".equals(titleName)) {
			titleName = c.getString(R.string.str_tishi);
		}
		((TextView) view.findViewById(R.id.title_tv)).setText(titleName + "");
		((TextView) view.findViewById(R.id.content_text)).setText(infoContext);

		TextView cancelTV = (TextView) view.findViewById(R.id.canceltext);
		cancelTV.setText(cancelStr);
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				//关闭按钮，代表没有选择item
				if(callback != null){
					// Cancel reports index -1 and confirm reports 1; data is always null from
					// these dialogs.
					callback.OnItemClick(-1, null);
				}
			}
		});
		TextView yesTV = (TextView) view.findViewById(R.id.confirmtext);
		yesTV.setText(yesStr);
		yesTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(callback != null){
					callback.OnItemClick(1, null);
				}
			}
		});
		
		return dlg;
	}
	
	/**
	 * Title-and-confirm variant using dialog_common_two; its only callback index is 1.
	 */
	public static AlertDialog showDialog(final Context c, String titleName, String infoContext, String yesStr,final ItemClickCallback callback) {
		final AlertDialog dlg = new AlertDialog.Builder(c).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		window.setLayout(width*80/100,LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_common_two);
		View view = window.getDecorView();
		
		if (titleName == null || "".equals(titleName)) {
			titleName = c.getString(R.string.str_tishi);
		}
		((TextView) view.findViewById(R.id.title_tv)).setText(titleName + "");
		((TextView) view.findViewById(R.id.content_text)).setText(infoContext);

		TextView yesTV = (TextView) view.findViewById(R.id.confirmtext);
		yesTV.setText(yesStr);
		yesTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(callback != null){
					callback.OnItemClick(1, null);
				}
			}
		});
		
		return dlg;
	}
	
	
	/**
	 * Variant using dialog_common_three that never looks up a title view, so no title is set or
	 * defaulted.
	 */
	public static AlertDialog showDialog(final Context c, String infoContext, String yesStr,final ItemClickCallback callback) {
		final AlertDialog dlg = new AlertDialog.Builder(c).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		window.setLayout(width*80/100,LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_common_three);
		View view = window.getDecorView();
		((TextView) view.findViewById(R.id.content_text)).setText(infoContext);

		TextView yesTV = (TextView) view.findViewById(R.id.confirmtext);
		yesTV.setText(yesStr);
		yesTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(callback != null){
					callback.OnItemClick(1, null);
				}
			}
		});
		
		return dlg;
	}
	
	/**
	 * Called after the dialog has already been dismissed, so a handler can open another dialog
	 * without closing this one first.
	 */
	public interface ItemClickCallback {
		/**data 是选择的数据*/
		void OnItemClick(int index, Object data);
	}
}
