/*
 * Delegates zoom and drag to a PhotoViewAttacher made in every constructor, and refits the picture
 * whenever a new drawable or resource is set.
 */
package com.cyrerex.supr.widget.photoView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-screen picture that can be zoomed and dragged (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		init();
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The attacher switches the view to matrix scaling and installs itself as the touch
		// listener, so setting another OnTouchListener later would stop zooming.
		mAttacher = new PhotoViewAttacher(this);
	}

	/** A single tap on the picture. */
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set an image from XML before init has run, so the attacher
		// may still be null here.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}
