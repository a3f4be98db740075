package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyrerex.supr.ui.helper.MyGridView;

/**
 * A grid that grows with its items (e.g. the picked pictures of a form) instead of scrolling
 * (see MyGridView).
 */
public class AutoExpandGridView extends MyGridView {

	public AutoExpandGridView(Context context) {
		super(context);
	}

	public AutoExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
