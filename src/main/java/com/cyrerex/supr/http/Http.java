package com.cyrerex.supr.http;

import android.os.Handler;
import android.os.Looper;

import com.cyrerex.supr.http.core.TaskExecutor;
import com.cyrerex.supr.http.downloader.SimpleDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends GET and POST requests and downloads files over HttpURLConnection on a worker thread
 * (TaskExecutor). Every callback runs on the main thread. A url starting with "/" is taken
 * relative to HttpConfig.baseUrl.
 */
public class Http {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private HttpConfig httpConfig = new HttpConfig();
	private SimpleDownloader downloader;

	public void setHttpConfig(HttpConfig httpConfig) {
		if (httpConfig != null) {
			this.httpConfig = httpConfig;
		}
	}

	/**
	 * The params (may be null) go into the query string, URL-encoded in UTF-8.
	 */
	public void get(String url, HttpParams params, HttpCallBack callBack) {
		String target = absoluteUrl(url);
		if (target != null && params != null) {
			String query = params.encodedText();
			if (query.length() > 0) {
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			}
		}
		send("GET", target, null, callBack);
	}

	/**
	 * Sends the params as application/x-www-form-urlencoded, or as multipart/form-data when
	 * they hold a file.
	 */
	public void post(String url, HttpParams params, HttpCallBack callBack) {
		send("POST", absoluteUrl(url), params == null ? new HttpParams() : params, callBack);
	}

	/**
	 * Downloads url into file, resuming after the bytes the file already holds; see
	 * SimpleDownloader. A later download on this Http replaces the one that stopDownload and
	 * setDownloadCallBack act on.
	 */
	public void download(String url, File file, HttpCallBack callBack) {
		final SimpleDownloader loader = new SimpleDownloader(file, callBack);
		downloader = loader;
		final String target = absoluteUrl(url);
		TaskExecutor.start(new Runnable() {
			@Override
			public void run() {
				loader.doDownload(target, false);
			}
		});
	}

	/** Sends the rest of the running download's callbacks to callBack. */
	public void setDownloadCallBack(HttpCallBack callBack) {
		if (downloader != null) {
			downloader.setCallBack(callBack);
		}
	}

	/** The download ends with onFailure(…, -1, "userStop"); a partly written file is deleted. */
	public void stopDownload() {
		if (downloader != null) {
			downloader.stop();
		}
	}

	public boolean isStopDownload() {
		return downloader != null && downloader.isStop();
	}

	private static String absoluteUrl(String url) {
		if (url != null && url.startsWith("/")) {
			return HttpConfig.baseUrl + url;
		}
		return url;
	}

	/**
	 * onPreStart, then on the worker the exchange, then onSuccess or onFailure, then onFinish.
	 * A non-2xx answer fails with its status and message; an error without an answer with -1.
	 */
	private void send(final String method, final String url, final HttpParams body, final HttpCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onPreStart();
			}
		});
		TaskExecutor.start(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					conn.setRequestMethod(method);
					if (body != null) {
						writeBody(conn, body);
					}
					final int status = conn.getResponseCode();
					if (status < 200 || status >= 300) {
						String message = conn.getResponseMessage();
						failure(callBack, new IOException("HTTP " + status + " " + message), status, message);
						return;
					}
					final String text = new String(readAll(conn.getInputStream()), CHARSET);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (Exception e) {
					failure(callBack, e, -1, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFinish();
						}
					});
				}
			}
		});
	}

	private void failure(final HttpCallBack callBack, final Throwable t, final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private static void writeBody(HttpURLConnection conn, HttpParams params) throws IOException {
		conn.setDoOutput(true);
		if (!params.hasFile()) {
			byte[] data = params.encodedText().getBytes(CHARSET);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return;
		}

		String boundary = "----SuprFormBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		StringBuilder text = new StringBuilder();
		for (String[] p : params.textParams) {
			text.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n\r\n")
					.append(p[1]).append("\r\n");
		}
		byte[] textPart = text.toString().getBytes(CHARSET);
		List<byte[]> fileHeads = new ArrayList<byte[]>();
		long length = textPart.length;
		for (HttpParams.FileParam f : params.fileParams) {
			String type = URLConnection.guessContentTypeFromName(f.fileName);
			String head = "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + f.key + "\"; filename=\"" + f.fileName + "\"\r\n"
					+ "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
			byte[] headBytes = head.getBytes(CHARSET);
			fileHeads.add(headBytes);
			length += headBytes.length + f.file.length() + 2;
		}
		byte[] tail = ("--" + boundary + "--\r\n").getBytes(CHARSET);
		length += tail.length;
		conn.setFixedLengthStreamingMode(length);

		OutputStream out = conn.getOutputStream();
		try {
			out.write(textPart);
			byte[] buffer = new byte[8192];
			for (int i = 0; i < params.fileParams.size(); i++) {
				out.write(fileHeads.get(i));
				InputStream in = new FileInputStream(params.fileParams.get(i).file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(tail);
		} finally {
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
