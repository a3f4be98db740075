package com.cyrerex.supr.ui.seniorslide.lib;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyrerex.supr.ui.core.BaseFragment;

/**
 * A tab of a ParallaxViewPagerBaseActivity whose content is a list starting with a
 * ScrollListViewHeader. setListViewOnScrollListener makes the list report its scroll to the
 * screen, which moves its floating header.
 */
public abstract class ListViewFragment extends BaseFragment implements ScrollTabHolder {

	/** The tab's list; the subclass finds it in initWidget. */
	protected ListView mListView;
	/** The tab's index, from the "position" argument. */
	protected int mPosition;

	/** Reports the list's scroll to the screen while this tab is shown. */
	protected void setListViewOnScrollListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				FragmentActivity activity = getActivity();
				if (isHidden() || !(activity instanceof ScrollTabHolder)) {
					return;
				}
				int headerHeight = activity instanceof ParallaxViewPagerBaseActivity
						? ((ParallaxViewPagerBaseActivity) activity).getHeaderHeight() : 0;
				((ScrollTabHolder) activity).onListViewScroll(view, view.getChildAt(0), firstVisibleItem,
						visibleItemCount, totalItemCount, headerHeight);
			}
		});
	}

	/**
	 * On showing this tab: puts the first row right below the part of the header still shown
	 * (scrollHeight pixels), unless the list is already scrolled past its spacer and the header
	 * is collapsed.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView == null) {
			return;
		}
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}
		mListView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onListViewScroll(AbsListView view, View chatListHeaderView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int headerHight) {
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy,
			int headerHeight) {
	}
}
