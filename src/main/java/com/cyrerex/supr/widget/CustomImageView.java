package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView of a fixed width-to-height ratio: it takes the width it is given and makes its
 * height match the ratio set with setRatio (without a ratio it measures like an ImageView).
 */
public class CustomImageView extends ImageView {

	private int mRatioWidth;
	private int mRatioHeight;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Width to height, e.g. setRatio(2, 1) for an image twice as wide as high. */
	public void setRatio(int width, int height) {
		mRatioWidth = width;
		mRatioHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatioWidth <= 0 || mRatioHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = (int) ((long) width * mRatioHeight / mRatioWidth);
		setMeasuredDimension(width, height);
	}
}
