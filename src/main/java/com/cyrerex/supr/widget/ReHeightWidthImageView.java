package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square image: its height is set to its width (grid cells of picked pictures).
 */
public class ReHeightWidthImageView extends CustomImageView {

	public ReHeightWidthImageView(Context context) {
		super(context);
		setRatio(1, 1);
	}

	public ReHeightWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(1, 1);
	}

	public ReHeightWidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(1, 1);
	}
}
