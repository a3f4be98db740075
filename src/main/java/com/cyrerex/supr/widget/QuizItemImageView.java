/*
 * Makes a square ImageView: each constructor sets a 1:1 ratio, so CustomImageView measures the
 * height equal to the given width, e.g. 200 px by 200 px.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square picture cell of a question's picture grid.
 */
public class QuizItemImageView extends CustomImageView {

	public QuizItemImageView(Context context) {
		super(context);
		setRatio(1, 1);
	}

	public QuizItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRatio(1, 1);
	}

	public QuizItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRatio(1, 1);
	}
}
