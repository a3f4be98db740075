/*
 * Supplies the ScrollView that PullToRefreshBase wraps; the base class adds it itself and moves
 * the layout's children into it.
 */
package com.cyrerex.supr.ui.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView holding the layout's child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		// Fill-viewport stretches a short child to the ScrollView's height, so short content still
		// fills the visible area.
		scrollView.setFillViewport(true);
		return scrollView;
	}
}
