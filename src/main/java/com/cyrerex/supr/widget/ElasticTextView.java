package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The summary text of a post in a list row.
 */
public class ElasticTextView extends TextView {

	public ElasticTextView(Context context) {
		super(context);
	}

	public ElasticTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElasticTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
