package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover of a video in a list row: twice as wide as high, as wide as the row gives it.
 */
public class FixedWidthTwoOneImageView extends TwoOneImageView {

	public FixedWidthTwoOneImageView(Context context) {
		super(context);
	}

	public FixedWidthTwoOneImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedWidthTwoOneImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
