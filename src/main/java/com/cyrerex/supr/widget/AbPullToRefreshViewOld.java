package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyrerex.supr.ui.seniorslide.ScrollListViewHeader;

/**
 * The pull-to-refresh view of the senior page's tabs, whose lists start with a transparent
 * ScrollListViewHeader under the page's floating header. After setHasHeadView(true, header) the
 * refresh header shows just below that list header, in the gap that opens while pulling, instead
 * of at the top where the page's header would cover it. Otherwise it is an AbPullToRefreshView
 * whose listeners are handed this view.
 */
public class AbPullToRefreshViewOld extends AbPullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshViewOld view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshViewOld view);
	}

	private boolean mHasHeadView;
	private View mHeadView;

	public AbPullToRefreshViewOld(Context context) {
		super(context);
	}

	public AbPullToRefreshViewOld(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		setOnHeaderRefreshListener(listener == null ? null : new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				listener.onHeaderRefresh(AbPullToRefreshViewOld.this);
			}
		});
	}

	public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
		setOnFooterLoadListener(listener == null ? null : new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				listener.onFooterLoad(AbPullToRefreshViewOld.this);
			}
		});
	}

	/** Whether the list starts with headView, below which the refresh header is shown. */
	public void setHasHeadView(boolean hasHeadView, ScrollListViewHeader headView) {
		mHasHeadView = hasHeadView;
		mHeadView = headView;
		requestLayout();
	}

	@Override
	protected int getHeaderAnchorTop() {
		if (mHasHeadView && mHeadView != null) {
			return mHeadView.getHeight() > 0 ? mHeadView.getHeight() : mHeadView.getLayoutParams() == null
					? 0 : Math.max(0, mHeadView.getLayoutParams().height);
		}
		return 0;
	}
}
