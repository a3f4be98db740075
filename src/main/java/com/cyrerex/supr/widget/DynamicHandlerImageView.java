/*
 * Makes a square ImageView: each constructor sets a 1:1 ratio, so CustomImageView's measuring
 * gives a height equal to the width it is given, e.g. 120 px wide gives 120 px high.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square picture cell of a post's picture grid.
 */
public class DynamicHandlerImageView extends CustomImageView {

	public DynamicHandlerImageView(Context context) {
		super(context);
		setRatio(1, 1);
	}

	public DynamicHandlerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(1, 1);
	}

	public DynamicHandlerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(1, 1);
	}
}
