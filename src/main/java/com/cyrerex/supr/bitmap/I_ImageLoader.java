/*
 * Image loader: bytes per spec, cache clearing, callback, size.
 */
package com.cyrerex.supr.bitmap;

public interface I_ImageLoader {
	byte[] loadImage(String spec);
	
	void clearDiskCache();
	
	void setImageCallBack(BitmapCallBack callBack);
	
	void setImageWH(int width, int height);
}
