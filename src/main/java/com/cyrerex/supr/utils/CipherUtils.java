package com.cyrerex.supr.utils;

/**
 * Hashes used to name cache files.
 */
public class CipherUtils {

	public static String md5(String source) {
		return MD5Utils.getInstance().getStringHash(source);
	}
}
