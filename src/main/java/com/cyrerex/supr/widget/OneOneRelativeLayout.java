/*
 * Makes a RelativeLayout square by measuring it with its own width as both exact sizes.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square RelativeLayout: its height is set to the width it is given.
 */
public class OneOneRelativeLayout extends RelativeLayout {

	public OneOneRelativeLayout(Context context) {
		super(context);
	}

	public OneOneRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneOneRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Passing the same EXACTLY spec for both sides lays the children out in a width-by-width
		// square, whatever height the parent offered; e.g. 300 px wide gives 300 by 300.
		int square = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		super.onMeasure(square, square);
	}
}
