package com.cyrerex.supr.ui.seniorslide.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * A screen with a floating header (mHeader) over tab fragments that scroll under it. The tabs
 * (ListViewFragment, ScrollViewFragment) report their scroll here through ScrollTabHolder, and
 * scrollHeader moves the header to match. The fragments sit in one container; the shown tab is
 * switched with showOrHideFrrgment.
 */
public abstract class ParallaxViewPagerBaseActivity extends BaseActivity implements ScrollTabHolder {

	/** The floating header; the subclass finds it in initWidget. */
	protected View mHeader;
	/** Full height of the header, in pixels; set in initValues. */
	protected int mHeaderHeight;
	protected int mMinHeaderHeight;
	/** The furthest (negative) translation of the header, leaving only its tab strip shown. */
	protected int mMinHeaderTranslation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAdapter();
	}

	/** Sets mHeaderHeight, mMinHeaderHeight and mMinHeaderTranslation. */
	protected abstract void initValues();

	/** Called once the screen is built. */
	protected abstract void setupAdapter();

	/** Moves the header for a tab scrolled by scrollY pixels from its top. */
	protected abstract void scrollHeader(int scrollY);

	/** Height of the floating header, for the tabs' top spacers (ScrollListViewHeader). */
	public int getHeaderHeight() {
		return mHeaderHeight;
	}

	/**
	 * Adds the tab fragments to the container, each tagged with its class name; the first is
	 * shown and the others hidden.
	 */
	protected void setFragment(int containerId, Fragment... fragments) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			Fragment fragment = fragments[i];
			ft.add(containerId, fragment, fragment.getClass().getName());
			if (i > 0) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	/** Shows one tab fragment and hides the others; one not added yet is added to the container. */
	protected void showOrHideFrrgment(int containerId, Fragment show, Fragment... hide) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!show.isAdded()) {
			ft.add(containerId, show, show.getClass().getName());
		}
		ft.show(show);
		for (Fragment fragment : hide) {
			if (fragment != null && fragment != show) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	/** The screen itself is not a tab: nothing to adjust. */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
	}

	/**
	 * A tab's list scrolled. While its top spacer (the first row) shows, the header follows it;
	 * further down the header stays at its furthest translation.
	 */
	@Override
	public void onListViewScroll(AbsListView view, View chatListHeaderView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int headerHight) {
		int scrollY;
		if (firstVisibleItem == 0 && chatListHeaderView != null) {
			scrollY = -chatListHeaderView.getTop();
		} else {
			scrollY = Math.max(headerHight, mHeaderHeight);
		}
		scrollHeader(scrollY);
	}

	/** A tab's ScrollView scrolled to y: the header follows it. */
	@Override
	public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int headerHeight) {
		scrollHeader(y);
	}
}
