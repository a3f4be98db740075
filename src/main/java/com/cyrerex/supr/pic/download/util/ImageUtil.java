package com.cyrerex.supr.pic.download.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.utils.DensityUtil;

/**
 * Picture previews.
 */
public class ImageUtil {

	/**
	 * The middle square of the picture, a quarter of the screen width wide; null when the file is
	 * not an image.
	 */
	public static Bitmap centerSquareScaleBitmap(String path, Activity activity) {
		int edge = DensityUtil.getScreenWidth(activity) / 4;
		Bitmap bitmap = BitmapCreate.bitmapFromFile(path, edge, edge);
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				side, side);
		return Bitmap.createScaledBitmap(square, edge, edge, true);
	}

	public static boolean checkSdcardStatus() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The picture with corners rounded by half its shorter side (a round head for a square one).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
