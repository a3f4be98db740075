package com.cyrerex.supr.ui.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment of a pager that loads its data only when it is first shown: loadData runs once per
 * created view, when both its view exists and it is visible to the user.
 */
public abstract class LazyFragment extends BaseFragment {

	private boolean mViewCreated;

	private boolean mLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		mViewCreated = true;
		lazyLoad();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewCreated = false;
		mLoaded = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	private void lazyLoad() {
		if (mViewCreated && getUserVisibleHint() && !mLoaded) {
			mLoaded = true;
			loadData();
		}
	}

	/** Loads the fragment's data; runs once it is first visible, and again from click(). */
	protected void loadData() {
	}

	/** Retry: loads again. */
	public void click() {
		loadData();
	}

	/** A lazy fragment reloads through click(). */
	@Override
	public void refreshData() {
		click();
	}
}
