package com.cyrerex.supr.bitmap;

import com.cyrerex.supr.pic.download.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the bytes of a picture from a url or, for a path, from a file.
 */
public class BitmapDownloader implements I_ImageLoader {

	private final BitmapConfig config;
	private int width;
	private int height;
	private BitmapCallBack callBack;

	public BitmapDownloader(BitmapConfig config, int width, int height) {
		this.config = config;
		this.width = width;
		this.height = height;
	}

	/**
	 * The bytes, or null (and onFailure on the callback) when they cannot be read.
	 */
	@Override
	public byte[] loadImage(String spec) {
		InputStream in = null;
		try {
			if (spec.startsWith("http://") || spec.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(spec).openConnection();
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(spec);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			if (callBack != null) {
				callBack.onFailure(e);
			}
			return null;
		} finally {
			FileUtil.closeIO(in);
		}
	}

	/**
	 * Deletes the files of the picture cache folder (config.cachePath under the storage root).
	 */
	@Override
	public void clearDiskCache() {
		File folder = FileUtil.getSaveFolder(config.cachePath);
		FileUtil.delAllFiles(folder.getPath());
	}

	@Override
	public void setImageCallBack(BitmapCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void setImageWH(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
