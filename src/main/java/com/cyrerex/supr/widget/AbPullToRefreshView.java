package com.cyrerex.supr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;

/**
 * Pull-down refresh and pull-up "load more" around one scrolling view (a ListView, GridView or
 * ScrollView given as the child in the layout).
 * <p>
 * The header sits above the content and the footer below it, outside the view's bounds; pulling
 * scrolls the whole view so that one of them shows. Pulling down while the content is at its top
 * shows the header, and releasing it past its full height starts a refresh
 * (OnHeaderRefreshListener). Pulling up while the content is at its bottom does the same with the
 * footer (OnFooterLoadListener). The header or footer stays shown until onHeaderRefreshFinish or
 * onFooterLoadFinish.
 * <p>
 * Every child other than the header and footer fills the content area; the first one decides
 * whether the content is at its top or bottom.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** Pulled distance is half the finger's travel. */
	private static final float FRICTION = 2f;

	private static final int SCROLL_DURATION = 250;

	protected LinearLayout mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderTipTV;
	private TextView mHeaderLabelTV;

	protected LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterTipTV;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	private boolean mRefreshing;
	private boolean mLoading;
	/** setLoadGone turns pull-up off, setLoadVisible turns it on again. */
	private boolean mLoadEnabled = true;
	/** Set by setLoadNoMoreData: the footer says so and a pull-up loads nothing. */
	private boolean mNoMoreData;

	private int mPullState = PULL_NONE;
	private float mDownY;
	private float mDownX;
	private float mLastY;
	private final int mTouchSlop;

	private ValueAnimator mScrollAnimator;
	/** A header refresh started before the header was measured; its scroll waits for layout. */
	private boolean mPendingHeaderScroll;

	public AbPullToRefreshView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int minHeight = dp(60);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(HORIZONTAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setMinimumHeight(minHeight);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderView.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(dp(10), 0, 0, 0);
		mHeaderTipTV = newTipText(context);
		mHeaderTipTV.setText(R.string.widget_pull_to_refresh);
		texts.addView(mHeaderTipTV);
		mHeaderLabelTV = newTipText(context);
		mHeaderLabelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderLabelTV.setVisibility(View.GONE);
		texts.addView(mHeaderLabelTV);
		mHeaderView.addView(texts);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight(minHeight);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgress);
		mFooterTipTV = newTipText(context);
		mFooterTipTV.setPadding(dp(10), 0, 0, 0);
		mFooterTipTV.setText(R.string.widget_pull_to_load);
		mFooterView.addView(mFooterTipTV);

		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView newTipText(Context context) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(getResources().getColor(R.color.widget_pull_text));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	// ---------------------------------------------------------------- listeners and state

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/** True from the start of a header refresh until onHeaderRefreshFinish. */
	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** True from the start of a footer load until onFooterLoadFinish. */
	public boolean isLoading() {
		return mLoading;
	}

	/** Starts a header refresh from code, as if the user had pulled: shows the header and calls the listener. */
	public void headerRefreshing() {
		if (mRefreshing || mLoading) {
			return;
		}
		startHeaderRefresh();
	}

	/** Ends the header refresh: the header hides again. */
	public void onHeaderRefreshFinish() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderTipTV.setText(R.string.widget_pull_to_refresh);
		smoothScrollTo(0);
	}

	/** Ends the footer load: the footer hides again. */
	public void onFooterLoadFinish() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		updateFooterTip(false);
		smoothScrollTo(0);
	}

	/** Hides the footer and turns pull-up off. */
	public void setLoadGone() {
		mLoadEnabled = false;
		mFooterView.setVisibility(View.GONE);
	}

	/** Shows the footer and turns pull-up on. */
	public void setLoadVisible() {
		mLoadEnabled = true;
		mFooterView.setVisibility(View.VISIBLE);
	}

	/** The footer says there is no more data, and a pull-up loads nothing. */
	public void setLoadNoMoreData() {
		mNoMoreData = true;
		updateFooterTip(false);
	}

	/** The footer offers to load more again (the opposite of setLoadNoMoreData). */
	public void setLoading() {
		mNoMoreData = false;
		updateFooterTip(false);
	}

	/** Left and right padding of the footer, in dp. */
	public void setFootViewPaddingLeftAndRight(int padding) {
		int px = dp(padding);
		mFooterView.setPadding(px, mFooterView.getPaddingTop(), px, mFooterView.getPaddingBottom());
	}

	/** A second line under the header's tip, e.g. the time of the last update; null hides it. */
	protected void setHeaderLabel(CharSequence label) {
		mHeaderLabelTV.setText(label);
		mHeaderLabelTV.setVisibility(label == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Top of the header's resting place inside the content, in pixels from the content's top.
	 * The header is laid out just above it. 0 puts the header above the content.
	 */
	protected int getHeaderAnchorTop() {
		return 0;
	}

	private void updateFooterTip(boolean release) {
		if (mLoading) {
			mFooterTipTV.setText(R.string.widget_loading);
		} else if (mNoMoreData) {
			mFooterTipTV.setText(R.string.widget_no_more_data);
		} else {
			mFooterTipTV.setText(release ? R.string.widget_release_to_load : R.string.widget_pull_to_load);
		}
	}

	private void startHeaderRefresh() {
		mRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderTipTV.setText(R.string.widget_refreshing);
		mPendingHeaderScroll = mHeaderView.getMeasuredHeight() == 0;
		smoothScrollTo(-mHeaderView.getMeasuredHeight());
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void startFooterLoad() {
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		updateFooterTip(false);
		smoothScrollTo(mFooterView.getMeasuredHeight());
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	// ---------------------------------------------------------------- measure and layout

	/** The first child that is neither the header nor the footer; null when there is none. */
	protected View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth = 0;
		int contentHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() == View.GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(),
				getSuggestedMinimumWidth()), widthMeasureSpec);
		int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight()), heightMeasureSpec);
		int edgeSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(edgeSpec, freeSpec);
		mFooterView.measure(edgeSpec, freeSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int top = getPaddingTop();
		int bottom = height - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int childTop = top + lp.topMargin;
			child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
		int headerBottom = top + getHeaderAnchorTop();
		mHeaderView.layout(0, headerBottom - mHeaderView.getMeasuredHeight(), width, headerBottom);
		mFooterView.layout(0, bottom, width, bottom + mFooterView.getMeasuredHeight());
		if (mPendingHeaderScroll && mHeaderView.getMeasuredHeight() > 0) {
			mPendingHeaderScroll = false;
			if (mRefreshing) {
				smoothScrollTo(-mHeaderView.getMeasuredHeight());
			}
		}
	}

	// ---------------------------------------------------------------- touch

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return !content.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int count = list.getCount();
			if (count == 0 || list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == count - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView sv = (ScrollView) content;
			if (sv.getChildCount() == 0) {
				return true;
			}
			return sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
		}
		return !content.canScrollVertically(1);
	}

	/** Decides from a move of dy (down is positive) whether a pull starts. */
	private boolean tryStartPull(float dy, float dx) {
		if (mRefreshing || mLoading || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (dy < 0 && mLoadEnabled && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE && tryStartPull(ev.getY() - mDownY, ev.getX() - mDownX)) {
				mLastY = ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				if (tryStartPull(ev.getY() - mDownY, ev.getX() - mDownX)) {
					mLastY = ev.getY();
				}
				return true;
			}
			float delta = (ev.getY() - mLastY) / FRICTION;
			mLastY = ev.getY();
			if (mPullState == PULL_DOWN) {
				int y = (int) Math.min(0, getScrollY() - delta);
				scrollTo(0, y);
				mHeaderTipTV.setText(-y >= mHeaderView.getMeasuredHeight()
						? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
			} else {
				int y = (int) Math.max(0, getScrollY() - delta);
				scrollTo(0, y);
				updateFooterTip(y >= mFooterView.getMeasuredHeight());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mPullState;
			mPullState = PULL_NONE;
			if (state == PULL_DOWN && -getScrollY() >= mHeaderView.getMeasuredHeight()
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startHeaderRefresh();
			} else if (state == PULL_UP && getScrollY() >= mFooterView.getMeasuredHeight()
					&& !mNoMoreData && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startFooterLoad();
			} else if (state != PULL_NONE) {
				mHeaderTipTV.setText(R.string.widget_pull_to_refresh);
				updateFooterTip(false);
				smoothScrollTo(0);
			}
			return true;
		default:
			return true;
		}
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
