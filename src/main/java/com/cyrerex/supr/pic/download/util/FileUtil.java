package com.cyrerex.supr.pic.download.util;

import com.cyrerex.supr.utils.CipherUtils;
import com.cyrerex.supr.utils.FileUtils;

import java.io.File;

/**
 * Deleting files, and the local copies of voice messages (ChaoJiXueZhang/Voice, which the
 * settings screen measures and clears).
 */
public class FileUtil extends FileUtils {

	private static final String VOICE_FOLDER = "ChaoJiXueZhang/Voice";

	/**
	 * Deletes the files and folders inside a folder; the folder itself stays.
	 */
	public static void delAllFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delAllFiles(f.getPath());
			}
			deleteFileSafely(f);
		}
	}

	/**
	 * Renames the file before deleting it, so that a new file of the same name can be made at
	 * once.
	 */
	public static boolean deleteFileSafely(File file) {
		File tmp = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
		if (file.renameTo(tmp)) {
			return tmp.delete();
		}
		return file.delete();
	}

	/**
	 * The local file of a voice message url (named by the md5 of the url, with its extension).
	 */
	public static File getVoiceFile(String url) {
		String name = CipherUtils.md5(url);
		int dot = url.lastIndexOf('.');
		if (dot > url.lastIndexOf('/')) {
			name += url.substring(dot);
		}
		return getSaveFile(VOICE_FOLDER, name);
	}

	/**
	 * Whether the voice message of that url has been downloaded.
	 */
	public static boolean isVoiceExit(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		File file = getVoiceFile(url);
		return file.exists() && file.length() > 0;
	}
}
