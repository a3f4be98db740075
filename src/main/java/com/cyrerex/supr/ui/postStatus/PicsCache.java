package com.cyrerex.supr.ui.postStatus;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.cyrerex.supr.bitmap.helper.BitmapCreate;

import java.io.File;

/**
 * Small pictures of album photos for the picking grids. A picture is decoded off the main thread
 * (from the media store's thumbnail when there is one, else from the photo itself), kept in
 * memory by the photo's path, and handed to the ImageCallback on the main thread with the path as
 * its first parameter.
 */
public class PicsCache {

	private static final int SIZE = 200;

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBmp(final ImageView iv, final String thumbPath,
			final String sourcePath, final ImageCallback callback) {
		Bitmap cached = mCache.get(sourcePath);
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		// A recycled view must not keep showing the picture of another photo while this one loads.
		iv.setImageBitmap(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
					bmp = BitmapCreate.bitmapFromFile(thumbPath, SIZE, SIZE);
				}
				if (bmp == null) {
					bmp = BitmapCreate.bitmapFromFile(sourcePath, SIZE, SIZE);
				}
				if (bmp != null) {
					mCache.put(sourcePath, bmp);
				}
				final Bitmap result = bmp;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, result, sourcePath);
					}
				});
			}
		});
	}
}
