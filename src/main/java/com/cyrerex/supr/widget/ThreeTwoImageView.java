package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image three parts wide to two high, as wide as it is given.
 */
public class ThreeTwoImageView extends CustomImageView {

	public ThreeTwoImageView(Context context) {
		super(context);
		setRatio(3, 2);
	}

	public ThreeTwoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(3, 2);
	}

	public ThreeTwoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(3, 2);
	}
}
