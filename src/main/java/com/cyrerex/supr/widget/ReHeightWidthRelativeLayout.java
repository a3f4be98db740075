package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square cell (e.g. a day of the week): its height is set to its width (see
 * OneOneRelativeLayout).
 */
public class ReHeightWidthRelativeLayout extends OneOneRelativeLayout {

	public ReHeightWidthRelativeLayout(Context context) {
		super(context);
	}

	public ReHeightWidthRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReHeightWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
