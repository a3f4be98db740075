package com.cyrerex.supr.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * One of the side-by-side columns of a chooser (country, then region, then school), each taking
 * part of the screen's width. It scrolls on its own like any ListView.
 */
public class PartialListView extends ListView {

	public PartialListView(Context context) {
		super(context);
	}

	public PartialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartialListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
