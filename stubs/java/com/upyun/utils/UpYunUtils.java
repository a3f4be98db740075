// Stand-in for the UpYun form-upload SDK, written for this app; not the real library.
package com.upyun.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the UpYun form-upload SDK: builds the upload policy and its signature for real.
 * The policy is the base64 of a JSON object with "bucket", "save-key" (where the file is kept),
 * "expiration", and "notify-url" and "ext-param" when given.
 */
public class UpYunUtils {

	private UpYunUtils() {
	}

	public static String makePolicy(String saveKey, long expiration, String bucket, String notifyUrl, String ext)
			throws UpYunException {
		try {
			JSONObject policy = new JSONObject();
			policy.put("bucket", bucket);
			policy.put("save-key", saveKey);
			policy.put("expiration", expiration);
			if (notifyUrl != null) {
				policy.put("notify-url", notifyUrl);
			}
			if (ext != null) {
				policy.put("ext-param", ext);
			}
			return Base64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		} catch (JSONException e) {
			throw new UpYunException(-1, e.getMessage());
		}
	}

	/** The MD5 of the text, as lower-case hex. */
	public static String signature(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
