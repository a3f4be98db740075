/*
 * setViewPager builds one TextView per page and registers a listener on the pager. That listener
 * keeps mSelectedPosition and mSelectionOffset current, and onDraw uses them to place the
 * underline between the current tab and the next. Title colours change only when a page is
 * selected. The listener from setOnPageChangeListener receives each pager event after this class
 * has handled it.
 */
package com.cyrerex.supr.ui.seniorslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles and sharing
 * the width equally. The selected tab's title is coloured and underlined; the underline follows
 * the pager while it scrolls, and a tap on a tab turns to its page.
 */
public class SlidingTabLayout extends LinearLayout {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private final Paint mIndicatorPaint = new Paint();
	/**
	 * Underline thickness is 2dp rounded to whole pixels, e.g. at density 1.5: 3.0 + 0.5 truncates
	 * to 3 px.
	 */
	private final int mIndicatorHeight;
	/**
	 * Page the underline starts from, and in mSelectionOffset how far, from 0 to 1, it has moved
	 * toward the next tab.
	 */
	private int mSelectedPosition;
	private float mSelectionOffset;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		mIndicatorPaint.setColor(getResources().getColor(R.color.widget_tab_selected));
	}

	/** Builds the tabs for the pager's pages; the pager must have its adapter already. */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are removed first, so a repeat call rebuilds the row instead of appending to
		// it.
		removeAllViews();
		mViewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(new InternalPageChangeListener());
		PagerAdapter adapter = viewPager.getAdapter();
		// With no adapter no tabs are built, and onDraw then draws nothing.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each tab's click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row equally: with four pages each tab gets a
			// quarter.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mSelectedPosition = viewPager.getCurrentItem();
		mSelectionOffset = 0;
		updateTabColors();
	}

	/** Also told of the pager's page changes. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	private void updateTabColors() {
		int selected = getResources().getColor(R.color.widget_tab_selected);
		int normal = getResources().getColor(R.color.widget_tab_normal);
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mSelectedPosition ? selected : normal);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No underline is drawn when there are no tabs or the position has no tab.
		if (getChildCount() == 0 || mSelectedPosition >= getChildCount()) {
			return;
		}
		View tab = getChildAt(mSelectedPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Mid-scroll both edges move toward the next tab: at offset 0.25, going from a tab
		// spanning 0–100 to one spanning 100–200, the underline spans 25–125.
		if (mSelectionOffset > 0 && mSelectedPosition < getChildCount() - 1) {
			View next = getChildAt(mSelectedPosition + 1);
			left += mSelectionOffset * (next.getLeft() - left);
			right += mSelectionOffset * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}

	private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the underline moves here; title colours wait for onPageSelected.
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			mSelectionOffset = 0;
			updateTabColors();
			invalidate();
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
