package com.cyrerex.supr.ui.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.SpokenDetailActivityTest;
import com.cyrerex.supr.http.Http;

import java.util.ArrayList;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: setRootView, initData,
 * initWidget, setListener, sendRequest. Clicks on views given setOnClickListener(this) reach
 * widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The no-network popup shown by showPopWindow; null until it is first shown. Subclasses and
	 * their fragments dismiss it when a request succeeds.
	 */
	public PopupWindow pop;

	/**
	 * Counted up by the subclasses per response; they show the popup only while it is at most 1.
	 */
	protected int requestTime;

	protected Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		ActivityManager.create().addActivity(this);
		setRootView();
		initData();
		initWidget();
		setListener();
		sendRequest();
	}

	@Override
	protected void onDestroy() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		super.onDestroy();
		ActivityManager.create().finishActivity(this);
	}

	/** Calls setContentView. */
	protected void setRootView() {
	}

	/** Reads the intent and prepares data; runs before initWidget. */
	protected void initData() {
	}

	/** Finds the views. */
	protected void initWidget() {
	}

	/** Sets the listeners on the views found in initWidget. */
	protected void setListener() {
	}

	/** Sends the screen's first requests. */
	protected void sendRequest() {
	}

	/** Handles the clicks of views whose listener is this activity. */
	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * Retry hook: a tap on the no-network popup calls it. By default the screen's requests are
	 * sent again.
	 */
	public void click() {
		sendRequest();
	}

	/** Shows the cached data when a request fails. */
	protected void useDbCacheData() {
	}

	/** Reloads the screen; adapters call it when their list empties. */
	public void refreshData() {
		sendRequest();
	}

	/**
	 * Shows the no-network popup under the anchor (the title bar). A tap on it calls click().
	 */
	protected void showPopWindow(View anchor) {
		if (isFinishing()) {
			return;
		}
		if (pop == null) {
			View content = LayoutInflater.from(this).inflate(R.layout.base_no_network_pop, null);
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click();
				}
			});
			pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (!pop.isShowing()) {
			pop.showAsDropDown(anchor);
		}
	}

	/**
	 * 中断所有下载: stops the voice downloads still running (the list that the voice adapters
	 * keep).
	 */
	protected void stopDowload() {
		for (Http http : new ArrayList<Http>(SpokenDetailActivityTest.downloadList.values())) {
			http.stopDownload();
		}
		SpokenDetailActivityTest.downloadList.clear();
	}

	/** The senior shown by this screen, for its fragments; 0 when none. */
	public long seniorId() {
		return 0;
	}

	/** The school shown by this screen, for its fragments; 0 when none. */
	public long schoolId() {
		return 0;
	}

	/** The major shown by this screen, for its fragments; 0 when none. */
	public long majorId() {
		return 0;
	}

	/** Text the screen hands to its fragments; null when none. */
	public String transferData() {
		return null;
	}

	/** Clicks that a fragment passes to its screen. */
	public void onFragmentClickEvent(View v) {
	}
}
