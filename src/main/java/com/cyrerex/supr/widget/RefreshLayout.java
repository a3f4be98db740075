/*
 * Watches every touch that reaches the layout for an upward drag ending at the bottom of the first
 * ListView child. It then enters a loading state and calls the load listener. setLoading adds or
 * removes a non-selectable footer row on that list, and setLoadViewGone keeps the row off for
 * good. The caller must call setLoading(false) when a load finishes, because canLoad refuses while
 * mLoading is set.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;

/**
 * Swipe-down refresh (SwipeRefreshLayout.OnRefreshListener) plus pull-up "load more" around a
 * ListView: a drag upwards ending while the list shows its last row calls OnLoadListener.onLoad,
 * and a loading row is added under the list until setLoading(false).
 */
public class RefreshLayout extends MySwipeRefreshLayout {

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * Minimum upward travel, in pixels, for a release to count as a pull-up.
	 */
	private final int mTouchSlop;
	private ListView mListView;
	private TextView mLoadView;
	private OnLoadListener mOnLoadListener;
	/**
	 * Set when a load starts and cleared only by the caller's setLoading(false).
	 */
	private boolean mLoading;
	/** After setLoadViewGone the loading row is never shown. */
	private boolean mLoadViewGone;
	/**
	 * Tracks whether the footer is on the list, so it is added once and removed only when present.
	 */
	private boolean mLoadViewAdded;
	private float mDownY;
	private float mLastY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadView = new TextView(context);
		mLoadView.setText(R.string.widget_loading);
		mLoadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLoadView.setTextColor(getResources().getColor(R.color.widget_pull_text));
		mLoadView.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		mLoadView.setPadding(0, padding, 0, padding);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** The loading row is not shown at all. */
	public void setLoadViewGone() {
		mLoadViewGone = true;
		ListView list = getListView();
		if (list != null && mLoadViewAdded) {
			list.removeFooterView(mLoadView);
			mLoadViewAdded = false;
		}
	}

	/** Starts (true) or ends (false) the loading state and its row under the list. */
	public void setLoading(boolean loading) {
		mLoading = loading;
		ListView list = getListView();
		if (list == null) {
			return;
		}
		if (loading && !mLoadViewGone) {
			if (!mLoadViewAdded) {
				// Added as not selectable, so the loading row cannot be clicked like an item.
				list.addFooterView(mLoadView, null, false);
				mLoadViewAdded = true;
			}
		} else if (mLoadViewAdded) {
			list.removeFooterView(mLoadView);
			mLoadViewAdded = false;
		}
	}

	/**
	 * Finds the first ListView child on first use and caches it. It stays null until such a child
	 * exists, and callers then do nothing.
	 */
	private ListView getListView() {
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof ListView) {
					mListView = (ListView) child;
					break;
				}
			}
		}
		return mListView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// dispatchTouchEvent sees the gesture before the children and the intercept decision,
			// so the drag is measured even while the list consumes it.
			mDownY = ev.getRawY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mLastY = ev.getRawY();
			// Checked only on release, so at most one load starts per gesture.
			if (canLoad()) {
				setLoading(true);
				mOnLoadListener.onLoad();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canLoad() {
		// Example: with an 8 px slop, pressing at y 600 and releasing at 590 moves up 10 px and
		// passes; a downward drag gives a negative difference and fails.
		if (mOnLoadListener == null || mLoading || isRefreshing() || mDownY - mLastY < mTouchSlop) {
			return false;
		}
		ListView list = getListView();
		if (list == null || list.getAdapter() == null || list.getCount() == 0) {
			return false;
		}
		// The last adapter position must be on screen and its row's bottom must not pass the
		// list's bottom edge, i.e. the final row is fully shown.
		return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1) != null
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
	}
}
