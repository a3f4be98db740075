/*
 * Callback contract for adjusting a tabbed page's scroll and reporting list or scroll-view scroll
 * events, each together with a header height.
 */
package com.cyrerex.supr.ui.seniorslide.lib;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight,int headerHeight);
	void onListViewScroll(AbsListView view, View chatListHeaderView,
			int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int headerHight);
	void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int headerHeight);
}
