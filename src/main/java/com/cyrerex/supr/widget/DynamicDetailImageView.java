package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single picture on a post's detail screen, at the picture's own shape (see
 * DynamicImageView).
 */
public class DynamicDetailImageView extends DynamicImageView {

	public DynamicDetailImageView(Context context) {
		super(context);
	}

	public DynamicDetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicDetailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
