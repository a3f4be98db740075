package com.cyrerex.supr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.cyrerex.supr.bitmap.helper.BitmapCreate;

/**
 * The picture to upload: the file decoded no larger than needed to fill the screen.
 */
public class GetSendBitmapUtil {

	public static Bitmap getSendBitmap(String path, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int side = Math.min(dm.widthPixels, dm.heightPixels);
		return BitmapCreate.bitmapFromFile(path, side, side);
	}
}
