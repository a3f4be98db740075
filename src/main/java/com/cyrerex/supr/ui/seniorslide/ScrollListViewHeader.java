package com.cyrerex.supr.ui.seniorslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.cyrerex.supr.ui.seniorslide.lib.ParallaxViewPagerBaseActivity;

/**
 * Transparent first header of a tab's list on the senior page: as tall as the page's floating
 * header, so that the list's rows start below it and the header can follow the list's scroll.
 * In any other screen it is empty.
 */
public class ScrollListViewHeader extends LinearLayout {

	public ScrollListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public ScrollListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int height = 0;
		if (context instanceof ParallaxViewPagerBaseActivity) {
			height = ((ParallaxViewPagerBaseActivity) context).getHeaderHeight();
		}
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
	}
}
