/*
 * Turns a raw picture resource into a BitmapDrawable, decoding it at two bytes per pixel and
 * closing the resource stream whether or not decoding succeeds.
 */
package com.cyrerex.supr.pic.download.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyrerex.supr.utils.FileUtils;

import java.io.InputStream;

/**
 * Large backgrounds.
 */
public class Utils {

	/**
	 * A picture resource (e.g. R.raw) decoded in 16-bit colour, to spare memory.
	 */
	public static Drawable initBitmap(int resId, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 keeps no alpha channel, so transparent pixels do not stay transparent.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = activity.getResources().openRawResource(resId);
		try {
			return new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in, null, options));
		} finally {
			FileUtils.closeIO(in);
		}
	}
}
