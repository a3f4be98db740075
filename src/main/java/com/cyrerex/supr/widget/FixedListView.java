package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyrerex.supr.ui.helper.MyListView;

/**
 * A list as tall as all its rows, inside a scrolling screen or a list row (see MyListView).
 */
public class FixedListView extends MyListView {

	public FixedListView(Context context) {
		super(context);
	}

	public FixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
