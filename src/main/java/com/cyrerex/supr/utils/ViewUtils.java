package com.cyrerex.supr.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrerex.supr.widget.AbPullToRefreshView;

/**
 * View height helpers.
 */
public class ViewUtils {

	/**
	 * Gives the list the height of its pull-to-refresh frame once that is laid out, so that a short
	 * list still fills the frame and the footer stays below it.
	 */
	public static void setRefreshViewHeight(final ListView listView, final AbPullToRefreshView refreshView) {
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				int height = refreshView.getHeight();
				if (height > 0) {
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					params.height = height;
					listView.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * Sizes the list to show its first rows without scrolling: count rows, at most 5.
	 */
	public static void setListViewHeightBasedOnChildrenMax5(ListView listView, int count) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int rows = Math.min(Math.min(count, 5), adapter.getCount());
		int height = 0;
		for (int i = 0; i < rows; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(rows - 1, 0);
		listView.setLayoutParams(params);
	}
}
