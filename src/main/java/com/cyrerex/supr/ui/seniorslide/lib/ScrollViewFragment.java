package com.cyrerex.supr.ui.seniorslide.lib;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.cyrerex.supr.ui.core.BaseFragment;

/**
 * A tab of a ParallaxViewPagerBaseActivity whose content is a NotifyingScrollView, whose content
 * starts with a spacer as tall as the screen's floating header. setScrollViewOnScrollListener
 * makes it report its scroll to the screen, which moves the header.
 */
public abstract class ScrollViewFragment extends BaseFragment implements ScrollTabHolder {

	/** The tab's scroll view; the subclass finds it in initWidget. */
	protected NotifyingScrollView mScrollView;
	/** The tab's index, from the "position" argument. */
	protected int mPosition;

	/** Reports the scroll view's scroll to the screen while this tab is shown. */
	protected void setScrollViewOnScrollListener() {
		mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
				FragmentActivity activity = getActivity();
				if (isHidden() || !(activity instanceof ScrollTabHolder)) {
					return;
				}
				int headerHeight = activity instanceof ParallaxViewPagerBaseActivity
						? ((ParallaxViewPagerBaseActivity) activity).getHeaderHeight() : 0;
				((ScrollTabHolder) activity).onScrollViewScroll(who, l, t, oldl, oldt, headerHeight);
			}
		});
	}

	/** On showing this tab: scrolls so that its content starts below the part of the header still shown. */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mScrollView == null) {
			return;
		}
		mScrollView.scrollTo(0, headerHeight - scrollHeight);
	}

	@Override
	public void onListViewScroll(AbsListView view, View chatListHeaderView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int headerHight) {
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int headerHeight) {
	}
}
