package com.cyrerex.supr.pic.download.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cyrerex.supr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * The app's image loading, through universal-image-loader (started by AppClass), with a
 * placeholder for each kind of picture.
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	private final DisplayImageOptions headOptions = options(R.drawable.head_default);
	private final DisplayImageOptions thumbnailOptions = options(R.drawable.default_thumbnail_pic);
	private final DisplayImageOptions picOptions = options(R.drawable.default_pic);

	public static ImageLoader getInstance() {
		return instance;
	}

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	private static com.nostra13.universalimageloader.core.ImageLoader uil() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/**
	 * Shows the picture of url in the view. kind is "head" (a user's head), "thumbnail" (a small
	 * picture in a list), or "loop" / "fcf" (a banner picture).
	 */
	public void DisplayImage(String url, ImageView imageView, String kind) {
		DisplayImageOptions options = picOptions;
		if ("head".equals(kind)) {
			options = headOptions;
		} else if ("thumbnail".equals(kind)) {
			options = thumbnailOptions;
		}
		uil().displayImage(url, imageView, options);
	}

	/**
	 * The picture of url from the caches, else from the network (this waits for it); null when it
	 * cannot be had.
	 */
	public Bitmap getBitmap(String url) {
		return uil().loadImageSync(url, picOptions);
	}

	/**
	 * The picture of url if it has been downloaded before, else null.
	 */
	public Bitmap getBitmapFromSdCard(String url) {
		File file = DiskCacheUtils.findInCache(url, uil().getDiskCache());
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Starts downloading the picture of url into the disk cache, for getBitmapFromSdCard.
	 */
	public void getBitmapFromNet(String url) {
		uil().loadImage(url, picOptions, null);
	}
}
