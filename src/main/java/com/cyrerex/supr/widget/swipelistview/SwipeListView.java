package com.cyrerex.supr.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrerex.supr.R;

/**
 * A ListView whose rows slide sideways to reveal the views under them (e.g. a delete button).
 * Each row is a container holding the front view that slides (the view with id "front", else
 * the row's last child) over the views that stay in place underneath. A row opens by a swipe
 * (or a long press with setSwipeOpenOnLongPress) and then stays open with offsetLeft pixels of
 * its front still shown (setOffsetLeft); one row is open at a time.
 */
public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	/** The only swipe action: the front slides to reveal what is under it. */
	public static final int SWIPE_ACTION_REVEAL = 0;

	private int mSwipeMode = SWIPE_MODE_BOTH;
	private int mSwipeActionLeft = SWIPE_ACTION_REVEAL;
	private int mOffsetLeft;
	private long mAnimationTime;
	private boolean mOpenOnLongPress;
	private boolean mCloseAllItemsWhenMoveList = true;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;
	private View mDownFront;
	private float mDownTranslation;
	private boolean mSwiping;
	private boolean mLongPressed;

	/** Position of the open row, or INVALID_POSITION. */
	private int mOpenedPosition = INVALID_POSITION;
	/** Sign of the open row's translation: -1 opened to the left, 1 to the right. */
	private int mOpenedDirection;

	private ListAdapter mObservedAdapter;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			closeAll(false);
		}

		@Override
		public void onInvalidated() {
			closeAll(false);
		}
	};

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mOpenOnLongPress && mDownFront != null && mDownPosition != INVALID_POSITION && !mSwiping) {
				mLongPressed = true;
				int direction = mSwipeMode == SWIPE_MODE_RIGHT ? 1 : -1;
				open(mDownPosition, mDownFront, direction);
			}
		}
	};

	public SwipeListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	private void init() {
		mAnimationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		// A row leaving the screen is reused closed.
		setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				View front = getFrontView(view);
				if (front != null) {
					if (front.getTranslationX() != 0) {
						// the open row went off screen: it is closed now
						mOpenedPosition = INVALID_POSITION;
					}
					front.animate().cancel();
					front.setTranslationX(0);
				}
			}
		});
	}

	/** SWIPE_MODE_NONE, SWIPE_MODE_BOTH, SWIPE_MODE_RIGHT or SWIPE_MODE_LEFT (3: only to the left). */
	public void setSwipeMode(int swipeMode) {
		mSwipeMode = swipeMode;
	}

	/** What a swipe to the left does; SWIPE_ACTION_REVEAL (0) is the one action. */
	public void setSwipeActionLeft(int swipeActionLeft) {
		mSwipeActionLeft = swipeActionLeft;
	}

	/** Pixels of the front view still shown when a row is open. */
	public void setOffsetLeft(int offsetLeft) {
		mOffsetLeft = offsetLeft;
	}

	/** Duration of opening and closing, in milliseconds; 0 uses the system's short duration. */
	public void setAnimationTime(int animationTime) {
		mAnimationTime = animationTime > 0 ? animationTime
				: getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/** Whether a long press on a row opens it. */
	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		mOpenOnLongPress = openOnLongPress;
	}

	/** Whether scrolling the list closes the open row. */
	public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
		mCloseAllItemsWhenMoveList = closeAllItemsWhenMoveList;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mObservedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
		mOpenedPosition = INVALID_POSITION;
		super.setAdapter(adapter);
	}

	private View getFrontView(View row) {
		View front = row.findViewById(R.id.front);
		if (front != null && front != row) {
			return front;
		}
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return null;
	}

	/** How far the front slides when open. */
	private int getOpenDistance(View front) {
		return Math.max(0, front.getWidth() - mOffsetLeft);
	}

	private boolean isLeftAllowed() {
		return mSwipeMode == SWIPE_MODE_LEFT || mSwipeMode == SWIPE_MODE_BOTH;
	}

	private boolean isRightAllowed() {
		return mSwipeMode == SWIPE_MODE_RIGHT || mSwipeMode == SWIPE_MODE_BOTH;
	}

	private View frontAt(int position) {
		int index = position - getFirstVisiblePosition();
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		return getFrontView(getChildAt(index));
	}

	private void animateFront(View front, float translation) {
		front.animate().cancel();
		front.animate().translationX(translation).setDuration(mAnimationTime).start();
	}

	private void open(int position, View front, int direction) {
		if (mOpenedPosition != INVALID_POSITION && mOpenedPosition != position) {
			closeAll(true);
		}
		mOpenedPosition = position;
		mOpenedDirection = direction;
		animateFront(front, direction * getOpenDistance(front));
	}

	/** Closes the open row, with the animation when animate. */
	private void closeAll(boolean animate) {
		if (mOpenedPosition == INVALID_POSITION) {
			return;
		}
		View front = frontAt(mOpenedPosition);
		mOpenedPosition = INVALID_POSITION;
		if (front != null) {
			if (animate) {
				animateFront(front, 0);
			} else {
				front.animate().cancel();
				front.setTranslationX(0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mLongPressed = false;
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			mDownFront = mDownPosition == INVALID_POSITION ? null : frontAt(mDownPosition);
			mDownTranslation = mDownFront == null ? 0 : mDownFront.getTranslationX();
			if (mOpenedPosition != INVALID_POSITION && mOpenedPosition != mDownPosition) {
				closeAll(true);
			}
			if (mOpenOnLongPress && mDownFront != null && mSwipeMode != SWIPE_MODE_NONE
					&& mOpenedPosition != mDownPosition) {
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (!mSwiping && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				removeCallbacks(mLongPressRunnable);
				if (mCloseAllItemsWhenMoveList) {
					closeAll(true);
				}
			} else if (!mSwiping && mDownFront != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(dy) && canSwipe(dx)) {
				removeCallbacks(mLongPressRunnable);
				mSwiping = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			if (mLongPressed) {
				// the long press opened the row: the finger's release is not also a click
				mLongPressed = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Whether a drag of dx may move the touched row: open it in an allowed direction, or close it. */
	private boolean canSwipe(float dx) {
		if (mSwipeMode == SWIPE_MODE_NONE) {
			return false;
		}
		if (mDownTranslation < 0) {
			return dx > 0;
		}
		if (mDownTranslation > 0) {
			return dx < 0;
		}
		return dx < 0 ? isLeftAllowed() : isRightAllowed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (mDownFront != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(dx)) {
					removeCallbacks(mLongPressRunnable);
					mSwiping = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				} else if (Math.abs(dy) > mTouchSlop) {
					removeCallbacks(mLongPressRunnable);
					if (mCloseAllItemsWhenMoveList) {
						closeAll(true);
					}
				}
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP
					|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(mLongPressRunnable);
				if (mLongPressed) {
					mLongPressed = false;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
			return super.onTouchEvent(ev);
		}
		View front = mDownFront;
		int distance = getOpenDistance(front);
		float translation = mDownTranslation + ev.getX() - mDownX;
		float min = isLeftAllowed() || mDownTranslation < 0 ? -distance : 0;
		float max = isRightAllowed() || mDownTranslation > 0 ? distance : 0;
		translation = Math.max(min, Math.min(max, translation));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			front.setTranslationX(translation);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			if (Math.abs(translation) > distance / 2f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				open(mDownPosition, front, translation < 0 ? -1 : 1);
			} else {
				if (mOpenedPosition == mDownPosition) {
					mOpenedPosition = INVALID_POSITION;
				}
				animateFront(front, 0);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mLongPressRunnable);
		super.onDetachedFromWindow();
	}
}
