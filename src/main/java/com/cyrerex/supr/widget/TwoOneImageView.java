package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image twice as wide as high, as wide as it is given.
 */
public class TwoOneImageView extends CustomImageView {

	public TwoOneImageView(Context context) {
		super(context);
		setRatio(2, 1);
	}

	public TwoOneImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(2, 1);
	}

	public TwoOneImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(2, 1);
	}
}
