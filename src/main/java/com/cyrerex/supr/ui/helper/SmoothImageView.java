package com.cyrerex.supr.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-screen picture that grows out of its thumbnail and shrinks back into it. The
 * thumbnail's place on screen is given with setOriginalInfo; transformIn grows the picture from
 * there to fit the view over a background turning black, transformOut does the reverse. The
 * TransformListener hears when either ends (mode 1 after transformIn, 2 after transformOut).
 * A transform waits for the picture to arrive if it is not there yet.
 */
public class SmoothImageView extends ImageView {

	public interface TransformListener {
		/** mode is STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2). */
		void onTransformComplete(int mode);
	}

	public static final int STATE_NORMAL = 0;
	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;

	private static final long DURATION = 300;

	private int mOriginalWidth;
	private int mOriginalHeight;
	private int mOriginalLocationX;
	private int mOriginalLocationY;

	private int mState = STATE_NORMAL;
	/** A transform was asked for and starts at the next draw with a picture. */
	private boolean mTransformStart;
	/** 0 = at the thumbnail, 1 = fitting the view. */
	private float mProgress = 1f;
	private ValueAnimator mAnimator;
	private TransformListener mTransformListener;

	private final int[] mLocation = new int[2];
	private final RectF mRect = new RectF();

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The thumbnail's size and its left and top on screen, in pixels. */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		mTransformListener = listener;
	}

	/** Grows the picture out of the thumbnail. */
	public void transformIn() {
		mState = STATE_TRANSFORM_IN;
		mProgress = 0f;
		mTransformStart = true;
		invalidate();
	}

	/** Shrinks the picture back into the thumbnail; without a picture it ends at once. */
	public void transformOut() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mState = STATE_TRANSFORM_OUT;
		if (getDrawable() == null) {
			mState = STATE_NORMAL;
			if (mTransformListener != null) {
				mTransformListener.onTransformComplete(STATE_TRANSFORM_OUT);
			}
			return;
		}
		setBackgroundColor(Color.TRANSPARENT);
		mTransformStart = true;
		invalidate();
	}

	private void startTransform() {
		mTransformStart = false;
		final int mode = mState;
		float from = mode == STATE_TRANSFORM_IN ? 0f : mProgress;
		float to = mode == STATE_TRANSFORM_IN ? 1f : 0f;
		mAnimator = ValueAnimator.ofFloat(from, to);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCanceled) {
					return;
				}
				if (mode == STATE_TRANSFORM_IN) {
					mState = STATE_NORMAL;
					setBackgroundColor(Color.BLACK);
					invalidate();
				}
				if (mTransformListener != null) {
					mTransformListener.onTransformComplete(mode);
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (mState == STATE_NORMAL || drawable == null || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mTransformStart) {
			startTransform();
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();

		// Start: the thumbnail's place, in this view's coordinates, the picture cropped to fill it.
		getLocationOnScreen(mLocation);
		float startLeft = mOriginalLocationX - mLocation[0];
		float startTop = mOriginalLocationY - mLocation[1];
		float startWidth = Math.max(1, mOriginalWidth);
		float startHeight = Math.max(1, mOriginalHeight);
		float startScale = Math.max(startWidth / dw, startHeight / dh);

		// End: the whole picture fitted and centred in the view.
		float endScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		float endWidth = dw * endScale;
		float endHeight = dh * endScale;
		float endLeft = (getWidth() - endWidth) / 2;
		float endTop = (getHeight() - endHeight) / 2;

		float p = mProgress;
		float scale = startScale + (endScale - startScale) * p;
		mRect.set(startLeft + (endLeft - startLeft) * p, startTop + (endTop - startTop) * p, 0, 0);
		mRect.right = mRect.left + startWidth + (endWidth - startWidth) * p;
		mRect.bottom = mRect.top + startHeight + (endHeight - startHeight) * p;

		canvas.drawColor(Color.argb((int) (255 * p), 0, 0, 0));
		int save = canvas.save();
		canvas.clipRect(mRect);
		canvas.translate(mRect.centerX() - dw * scale / 2, mRect.centerY() - dh * scale / 2);
		canvas.scale(scale, scale);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
