/*
 * Shows user head pictures through one shared instance that passes each url to the app's
 * ImageLoader under the "head" tag.
 */
package com.cyrerex.supr.bitmap;

import android.widget.ImageView;

import com.cyrerex.supr.pic.download.util.ImageLoader;

/**
 * Shows users' head pictures in lists.
 */
public class BabyBitmap {

	private static final BabyBitmap instance = new BabyBitmap();

	public static BabyBitmap create() {
		return instance;
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().DisplayImage(url, imageView, "head");
	}
}
