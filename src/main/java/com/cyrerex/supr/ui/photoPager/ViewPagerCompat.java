/*
 * Adds nothing to ViewPager; both constructors pass straight through, so it can be built in code
 * or from a layout.
 */
package com.cyrerex.supr.ui.photoPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen pictures (FillImgScreenActivity).
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
