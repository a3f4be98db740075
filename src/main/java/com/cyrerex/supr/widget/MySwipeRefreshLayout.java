package com.cyrerex.supr.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves sideways drags to its content (pagers, galleries, swiped
 * rows): it takes over a gesture only while it moves more up or down than sideways.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mHorizontalDrag;

	public MySwipeRefreshLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mHorizontalDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHorizontalDrag) {
				return false;
			}
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				mHorizontalDrag = true;
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
