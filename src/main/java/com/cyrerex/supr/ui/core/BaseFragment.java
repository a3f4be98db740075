package com.cyrerex.supr.ui.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. onCreateView inflates through inflaterView, then runs
 * initWidget(root), initData, setListener and sendRequest: unlike activities, the views are found
 * before the data is set up.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The "no network and no cache" view, set by showNoWifiView.
	 */
	protected View mNetErrorAndNoCacheRL;

	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflaterView(inflater, container, savedInstanceState);
		initWidget(root);
		initData();
		setListener();
		sendRequest();
		return root;
	}

	/** Finds the views in the fragment's root view. */
	protected void initWidget(View parentView) {
	}

	/** Sets up the data; runs after initWidget. */
	protected void initData() {
	}

	protected void setListener() {
	}

	/** Sends the fragment's requests. */
	protected void sendRequest() {
	}

	/** Handles the clicks of views whose listener is this fragment. */
	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/** Shows the cached data when a request fails. */
	protected void getCacheData() {
	}

	/** Reloads the fragment; adapters and the no-network view call it. */
	public void refreshData() {
		sendRequest();
	}

	/**
	 * Shows the "no network and no cache" view with that id; a tap on it loads again.
	 */
	protected void showNoWifiView(int id) {
		View root = getView();
		if (root == null) {
			return;
		}
		View view = root.findViewById(id);
		if (view == null) {
			return;
		}
		mNetErrorAndNoCacheRL = view;
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
	}

	/** Hides the "no network and no cache" view once data has arrived. */
	protected void hasWifiHideView() {
		if (mNetErrorAndNoCacheRL != null && mNetErrorAndNoCacheRL.getVisibility() == View.VISIBLE) {
			mNetErrorAndNoCacheRL.setVisibility(View.GONE);
		}
	}
}
