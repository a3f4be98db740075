package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyrerex.supr.ui.helper.MyGridView;

/**
 * A grid as tall as all its cells (see MyGridView) that reports a tap on its empty part, outside
 * every cell, to an OnTouchInvalidPositionListener; list rows use it to open the row then.
 */
public class ExpandGridView extends MyGridView {

	public interface OnTouchInvalidPositionListener {
		/**
		 * A tap ended outside every cell. motionEvent is the action of the event (ACTION_UP).
		 * Returns true when the touch is handled, false to let the grid handle it too.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	private OnTouchInvalidPositionListener mOnTouchInvalidPositionListener;

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mOnTouchInvalidPositionListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnTouchInvalidPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			if (mOnTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked())) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
