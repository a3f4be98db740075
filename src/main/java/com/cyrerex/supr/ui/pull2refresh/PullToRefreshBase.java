package com.cyrerex.supr.ui.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyrerex.supr.widget.AbPullToRefreshView;

/**
 * Pull-to-refresh around a refreshable view of type T, which the subclass creates; the children
 * given in the layout go into it. Pulling down from its top and pulling up from its bottom both
 * call OnRefreshListener.onRefresh; getCurrentMode tells which of the two it was, and
 * onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends AbPullToRefreshView {

	/** The direction of the current refresh. */
	public enum Mode {
		/** Pulled down from the top. */
		PULL_FROM_START,
		/** Pulled up from the bottom. */
		PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Sets the texts of the refresh indicator. */
	public class LoadingLayoutProxy {
		/** A second line under the indicator's tip, e.g. the time of the last update. */
		public void setLastUpdatedLabel(CharSequence label) {
			setHeaderLabel(label);
		}
	}

	private final T mRefreshableView;
	private final LoadingLayoutProxy mLoadingLayoutProxy = new LoadingLayoutProxy();
	private OnRefreshListener<T> mOnRefreshListener;
	private Mode mCurrentMode = Mode.PULL_FROM_START;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mCurrentMode = Mode.PULL_FROM_START;
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(PullToRefreshBase.this);
				}
			}
		});
		super.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mCurrentMode = Mode.PULL_FROM_END;
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(PullToRefreshBase.this);
				}
			}
		});
	}

	/** Creates the view that is pulled; it receives the children declared in the layout. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** PULL_FROM_START for a refresh pulled down from the top, PULL_FROM_END for one pulled up. */
	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	/** Ends the current refresh, in either direction. */
	public void onRefreshComplete() {
		if (isRefreshing()) {
			onHeaderRefreshFinish();
		}
		if (isLoading()) {
			onFooterLoadFinish();
		}
	}

	/** Children from the layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && child != mRefreshableView && child != mHeaderView
				&& child != mFooterView) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}
}
