package com.cyrerex.supr.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed lists of appointments and reservations. Its listeners implement
 * LazyViewPager.OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

	/** Page-change callbacks of a LazyViewPager (the same as ViewPager's). */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
