package com.cyrerex.supr.widget.photoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zooming for an ImageView: the picture is fitted and centred, and can be pinched between its
 * fitted size and MAX_SCALE times it, zoomed by a double tap, and dragged while larger than the
 * view. A single tap on the picture is reported to an OnPhotoTapListener, a long press to the
 * view's own long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnPhotoTapListener {
		/** x and y are where the tap was, as fractions (0 to 1) of the shown picture's width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	/** The user's zoom and drag, on top of the base fit. */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];

	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
						factor = target / scale;
						mSuppMatrix.postScale(factor, factor, detector.getFocusX() - mImageView.getPaddingLeft(),
								detector.getFocusY() - mImageView.getPaddingTop());
						applyMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						applyMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						// The picture is drawn inside the padding; the touch is in the view's own coordinates.
						float x = e.getX() - mImageView.getPaddingLeft();
						float y = e.getY() - mImageView.getPaddingTop();
						if (mPhotoTapListener != null && rect != null && rect.contains(x, y)) {
							mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(),
									(y - rect.top) / rect.height());
							return true;
						}
						return mImageView.performClick();
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
						mSuppMatrix.postScale(target / scale, target / scale, e.getX() - mImageView.getPaddingLeft(),
								e.getY() - mImageView.getPaddingTop());
						applyMatrix();
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						mImageView.performLongClick();
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** The picture or the view's size changed: fit it again, unzoomed. */
	public void update() {
		Drawable drawable = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** The zoom on top of the fitted size (1 = fitted). */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable drawable = mImageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mDrawMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** Keeps the picture covering the view where it is larger, centred where it is smaller. */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			float dx = 0;
			float dy = 0;
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent parent = v.getParent();
		if (parent != null) {
			// While zoomed the drag moves the picture, not the pager around it.
			parent.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
