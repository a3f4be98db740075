package com.cyrerex.supr.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Files under the storage root.
 */
public class FileUtils {

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder of that path under the storage root, made if missing.
	 */
	public static File getSaveFolder(String folderName) {
		File folder = new File(Environment.getExternalStorageDirectory(), folderName);
		folder.mkdirs();
		return folder;
	}

	/**
	 * The file of that name in getSaveFolder(folderPath).
	 */
	public static File getSaveFile(String folderPath, String fileName) {
		return new File(getSaveFolder(folderPath), fileName);
	}

	/**
	 * Closes each stream that is not null, ignoring errors.
	 */
	public static void closeIO(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
