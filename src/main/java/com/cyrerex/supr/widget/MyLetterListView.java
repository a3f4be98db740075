/*
 * Draws 27 index labels in equal horizontal bands and maps touches to those bands. onTouchEvent
 * turns the touch height into a band index and reports a letter only when the index changes. It
 * also keeps the pressed and chosen state that onDraw uses for the background and the highlighted
 * label, and lifting or cancelling clears both.
 */
package com.cyrerex.supr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyrerex.supr.R;

/**
 * The index bar beside an alphabetical list: "#" and A to Z from top to bottom. Touching or
 * sliding along it reports each letter reached to the OnTouchingLetterChangedListener.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * The order here is both the drawing order, top to bottom, and the index that onTouchEvent
	 * computes.
	 */
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	/**
	 * Index last reported during the current touch, or -1 when no touch is in progress; sliding
	 * within one band therefore reports its letter only once.
	 */
	private int mChoose = -1;
	private boolean mPressed;
	private final Paint mPaint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 12 sp text, so it follows the user's font-size setting.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPressed) {
			canvas.drawColor(getResources().getColor(R.color.widget_letter_pressed_bg));
		}
		float cellHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(getResources().getColor(i == mChoose ? R.color.widget_tab_selected
					: R.color.widget_letter_text));
			// Ascent is negative, so (cellHeight - ascent - descent) / 2 places the middle of the
			// glyphs at the middle of the band.
			float y = cellHeight * i + (cellHeight - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, the letter E. Sliding past
		// the bottom gives 27 or more, and the range check below skips that.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mPressed = true;
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPressed = false;
			mChoose = -1;
			invalidate();
			return true;
		// Every action returns true, so the bar keeps receiving the whole gesture after
		// ACTION_DOWN.
		default:
			return true;
		}
	}
}
