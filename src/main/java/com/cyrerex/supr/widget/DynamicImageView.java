package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The single picture of a post or question, shown at the picture's own shape: the caller puts
 * the picture's width/height ratio in the tag as text (e.g. "1.5"). The view takes the width it
 * is given and a height from that ratio; without a usable ratio it is square.
 */
public class DynamicImageView extends ImageView {

	public DynamicImageView(Context context) {
		super(context);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Width/height of the picture; 1 (square) until a ratio arrives. */
	private float mRatio = 1f;

	/**
	 * A text tag is read as the ratio: a positive number sets it, empty text makes the view
	 * square. Other tags (an image loader may tag the view with its URL) leave the ratio as it is.
	 */
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof String) {
			String text = ((String) tag).trim();
			float ratio = 1f;
			if (text.length() > 0) {
				try {
					ratio = Float.parseFloat(text);
				} catch (NumberFormatException e) {
					return;
				}
			}
			mRatio = ratio > 0 && !Float.isInfinite(ratio) ? ratio : 1f;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = (int) (width / mRatio);
		setMeasuredDimension(width, height);
	}
}
