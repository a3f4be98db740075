package com.cyrerex.supr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * The banner of a screen: a Gallery that moves one picture per fling and turns to the next
 * picture by itself every few seconds while it is shown. destroy() stops the turning.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/** Time each picture stays before the next one, in milliseconds. */
	private static final long TURN_INTERVAL = 4000;

	private boolean mTurning;

	private final Runnable mTurnRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mTurning) {
				return;
			}
			if (getAdapter() != null && getCount() > 1) {
				// a step, not an animated scroll: the scroll posts its next frame at once, which
				// never ends where the clock stands still between the looper's turns (a test host)
				setSelection((getSelectedItemPosition() + 1) % getCount());
			}
			postDelayed(this, TURN_INTERVAL);
		}
	};

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** A fling moves one picture, to the side it was flung. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
		onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	/** Setting pictures (again) starts the turning. */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		startTurning();
	}

	/** Stops the pictures from turning by themselves. */
	public void destroy() {
		mTurning = false;
		removeCallbacks(mTurnRunnable);
	}

	private void startTurning() {
		removeCallbacks(mTurnRunnable);
		mTurning = true;
		postDelayed(mTurnRunnable, TURN_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTurnRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTurning) {
			removeCallbacks(mTurnRunnable);
			postDelayed(mTurnRunnable, TURN_INTERVAL);
		}
	}
}
