package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner image five times as wide as high, as wide as it is given.
 */
public class FiveOneImageView extends CustomImageView {

	public FiveOneImageView(Context context) {
		super(context);
		setRatio(5, 1);
	}

	public FiveOneImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(5, 1);
	}

	public FiveOneImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(5, 1);
	}
}
