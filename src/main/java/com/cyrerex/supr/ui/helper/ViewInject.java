/*
 * Holds a lazily created singleton of view helpers. Four half-second slide animations are built
 * once and shared by every caller. Two toggles slide a view in or out depending on its current
 * visibility. Factory methods show the progress, alert and loading dialogs, build a custom dialog,
 * or open the login screen. The show methods return the dialog so the caller can update or dismiss
 * it later.
 */
package com.cyrerex.supr.ui.helper;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.LoginActivity;

public class ViewInject {

	/**
	 * Moves a view from its place down by its own height, so that it leaves through the bottom.
	 */
	private TranslateAnimation slideOff;

	/**
	 * Starts one view-height above its place and ends there.
	 */
	private TranslateAnimation slideDownShow;

	private TranslateAnimation slideOn;

	private TranslateAnimation slideUpHide;

	private static final int SLIDE_TIME = 500;

	private static ViewInject instance = null;

	/**
	 * slideOn starts one view-height below its resting place, so a 200-pixel view begins 200
	 * pixels lower and rises into place.
	 */
	private ViewInject() {
		slideOn = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideOn.setDuration(SLIDE_TIME);
		slideUpHide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		slideUpHide.setDuration(SLIDE_TIME);

		slideOff = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

		slideDownShow = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideDownShow.setDuration(SLIDE_TIME);
		slideOff.setDuration(SLIDE_TIME);
	}

	/**
	 * Synchronized so two first calls on different threads cannot build two instances.
	 */
	public static synchronized ViewInject create() {
		if (instance == null) {
			instance = new ViewInject();
		}
		return instance;
	}

	/**
	 * A GONE view slides up into place and calls firstEvent; a VISIBLE view slides down, becomes
	 * GONE and calls secondEvent; an INVISIBLE view is left unchanged.
	 */
	public void slideFromBottomAnim(final View view, final ViewInjectCallBack call) {
		if (view.getVisibility() == View.GONE) {
			view.startAnimation(slideOn);
			view.setVisibility(View.VISIBLE);
			if(call!=null){
				call.firstEvent();
			}
		} else if (view.getVisibility() == View.VISIBLE) {
			view.startAnimation(slideOff);
			view.setVisibility(View.GONE);
			if(call!=null){
				call.secondEvent();
			}
		}
	}
	/**
	 * Same toggle from the top edge, with no callback: a GONE view drops in and a VISIBLE one
	 * slides up and out.
	 */
	public void slideFromTopAnim(View view){
		if (view.getVisibility() == View.GONE) {
			view.startAnimation(slideDownShow);
			view.setVisibility(View.VISIBLE);
		} else if (view.getVisibility() == View.VISIBLE) {
			view.startAnimation(slideUpHide);
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both hide and show only run firstEvent and return the instance, so calls can be chained.
	 */
	public ViewInject hide(ViewInjectCallBack callback){
		callback.firstEvent();
		return this;
	}
	
	public ViewInject show(ViewInjectCallBack callback){
		callback.firstEvent();
		return this;
	}
	
	public ProgressbarDialog showProgressDialog(FragmentActivity activity,
			ViewInjectCallBack callback,boolean isMust) {
		ProgressbarDialog progressbarDialog = new ProgressbarDialog(callback);
		progressbarDialog.show(activity.getSupportFragmentManager(),"ProgressbarDialog");
		// Runs after show, but fragment transactions commit later, so onCreateView still reads
		// this flag.
		progressbarDialog.setIsMust(isMust);
		return progressbarDialog;
	}
	public MyAlertDialog showMyAlertDialog(BaseActivity activity,ViewInjectCallBack callback,String title,String alertMsg){
		MyAlertDialog dialog = new MyAlertDialog(callback);
		dialog.setTitle(title);
		dialog.setMsg(alertMsg);
		dialog.show(activity.getSupportFragmentManager(), "MyAlertDialog");
		return dialog;
	}
	public void showLogin(BaseActivity mActivity){
		Intent intent = new Intent(mActivity,LoginActivity.class);
		mActivity.startActivity(intent);
	}
	
	public LoadingAnim showLoading(BaseActivity activity){
		LoadingAnim dialog = new LoadingAnim(activity);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Returns the dialog without showing it; the caller must call show.
	 */
	public MyCustomDialog CreateMyCustomDialog(int Inflater,ViewInjectCallBack callback){
		MyCustomDialog dialog = new MyCustomDialog(callback);
		dialog.setInflater(Inflater);
		return dialog;
	}
}
