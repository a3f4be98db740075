// Stand-in for the UpYun form-upload SDK, written for this app; not the real library.
package com.upyun.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the UpYun form-upload SDK: sends the file to the stand-in upload storage as a
 * multipart/form-data POST to <uploadHost>/<bucket>/ with the fields policy, signature and file.
 * uploadHost is the JVM system property of that name, else the one in the classpath resource
 * /supr.properties (default http://127.0.0.1:8080/upyun). The storage answers JSON {"code",
 * "message", "url"}; upload returns the url, the path the file is kept under (the policy's
 * save-key), which the app's screens append to their image host.
 */
public class Uploader {

	private static final String DEFAULT_UPLOAD_HOST = "http://127.0.0.1:8080/upyun";
	private static final String BOUNDARY = "----StandInUpYunBoundary7d91";

	private Uploader() {
	}

	public static String upload(String policy, String signature, String bucket, String filePath)
			throws UpYunException {
		File file = new File(filePath);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uploadHost() + "/" + bucket + "/").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, "policy", policy);
			writeField(out, "signature", signature);
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();

			int status = conn.getResponseCode();
			String body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
			if (status != HttpURLConnection.HTTP_OK) {
				throw new UpYunException(status, body);
			}
			JSONObject answer = new JSONObject(body);
			int code = answer.optInt("code", status);
			if (code != HttpURLConnection.HTTP_OK) {
				throw new UpYunException(code, answer.optString("message"));
			}
			return answer.getString("url");
		} catch (IOException e) {
			throw new UpYunException(-1, e.getMessage());
		} catch (JSONException e) {
			throw new UpYunException(-1, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeField(DataOutputStream out, String name, String value) throws IOException {
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String uploadHost() throws IOException {
		// a JVM system property of the same name overrides the setting, as for the app's own settings
		String host = System.getProperty("uploadHost");
		if (host != null) {
			return host;
		}
		host = DEFAULT_UPLOAD_HOST;
		InputStream in = Uploader.class.getResourceAsStream("/supr.properties");
		if (in != null) {
			try {
				Properties properties = new Properties();
				properties.load(in);
				host = properties.getProperty("uploadHost", DEFAULT_UPLOAD_HOST);
			} finally {
				in.close();
			}
		}
		return host;
	}
}
