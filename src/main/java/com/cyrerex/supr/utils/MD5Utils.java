/*
 * Hashes text with MD5 through one shared instance, writing each digest byte as two hex digits.
 */
package com.cyrerex.supr.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (its UTF-8 bytes), as 32 lowercase hex digits.
 */
public class MD5Utils {

	private static final MD5Utils instance = new MD5Utils();

	public static MD5Utils getInstance() {
		return instance;
	}

	public String getStringHash(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns byte -1 into 255, which prints as ff rather than
				// ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
