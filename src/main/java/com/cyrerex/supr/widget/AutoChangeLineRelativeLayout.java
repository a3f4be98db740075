/*
 * Flows its visible children into rows, left to right, starting a new row when the next child
 * would pass the right edge. onMeasure runs the wrapping to find the widest row and the total
 * height, and onLayout runs the same rule against the final width to place each child, so
 * RelativeLayout's own placement rules are not applied. GONE children take no space.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Lays its children (tags) out left to right and starts a new line when the next one does not
 * fit. Each child keeps its own margins; setMarginleft and setMarginTop add a gap (in dp) between
 * neighbours and between lines.
 */
public class AutoChangeLineRelativeLayout extends RelativeLayout {

	/**
	 * Both gaps are held in pixels and start at 0, so children touch until the setters are called.
	 */
	private int mMarginLeft;
	private int mMarginTop;

	public AutoChangeLineRelativeLayout(Context context) {
		super(context);
	}

	public AutoChangeLineRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoChangeLineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Gap between neighbours on a line, in dp. */
	public void setMarginleft(int marginLeft) {
		mMarginLeft = dp(marginLeft);
		requestLayout();
	}

	/** Gap between lines, in dp. */
	public void setMarginTop(int marginTop) {
		mMarginTop = dp(marginTop);
		requestLayout();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing ever wraps, and every child sits in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		boolean firstLine = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			int gap = lineWidth == 0 ? 0 : mMarginLeft;
			// A row's first child never breaks, so a child wider than maxWidth gets a row of its
			// own. With maxWidth 300, gap 10 and children 120 wide, the row grows to 120, then
			// 250, then 380, which exceeds 300, so the third child opens row two.
			if (lineWidth > 0 && lineWidth + gap + childWidth > maxWidth) {
				// Closes the finished row; the line gap goes only above the second and later rows.
				height += lineHeight + (firstLine ? 0 : mMarginTop);
				firstLine = false;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += gap + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// Adds the last open row; with no visible children height stays 0, leaving only padding.
		if (lineWidth > 0) {
			height += lineHeight + (firstLine ? 0 : mMarginTop);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		boolean lineEmpty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			int gap = lineEmpty ? 0 : mMarginLeft;
			// Same break test as onMeasure, with x counted from the left padding.
			if (!lineEmpty && x + gap + childWidth > maxRight) {
				x = getPaddingLeft();
				// Moves down by the finished row's tallest child plus the line gap.
				y += lineHeight + mMarginTop;
				lineHeight = 0;
				gap = 0;
			}
			int left = x + gap + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += gap + childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			lineEmpty = false;
		}
	}
}
