package com.cyrerex.supr.http.downloader;

import android.os.Handler;
import android.os.Looper;

import com.cyrerex.supr.http.HttpCallBack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.InputStreamEntity;

/**
 * Downloads one url into one file, resuming after the bytes the file already holds. doDownload
 * blocks, so it runs on a worker thread; every callback is posted to the main thread and goes to
 * the callback set at that moment.
 */
public class SimpleDownloader implements I_FileLoader {

	/** Receives the full size and the bytes written so far, on the downloading thread. */
	public interface DownloadProgress {
		void onProgress(long count, long current);
	}

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FileEntityHandler entityHandler = new FileEntityHandler();
	private final File saveFile;
	private volatile HttpCallBack callBack;

	public SimpleDownloader(File saveFile, HttpCallBack callBack) {
		this.saveFile = saveFile;
		this.callBack = callBack;
	}

	@Override
	public void setCallBack(HttpCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * A non-empty file is resumed with a Range header; a 206 answer is appended, a 200 answer
	 * rewrites the file. A 416 answer (the file already holds everything) and any other non-2xx
	 * status reach onFailure with that status. A stop ends with onFailure(…, -1, "userStop").
	 * No cookies are kept, so saveCookie changes nothing.
	 */
	@Override
	public void doDownload(String url, boolean saveCookie) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onPreStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			if (isStop()) {
				throw new IOException("userStop");
			}
			long existing = saveFile.isFile() ? saveFile.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				String message = conn.getResponseMessage();
				failure(new IOException("HTTP " + status + " " + message), status, message);
				return;
			}
			boolean resume = status == HttpURLConnection.HTTP_PARTIAL;
			if (!resume && existing > 0) {
				saveFile.delete();
			}
			InputStreamEntity entity = new InputStreamEntity(conn.getInputStream(), conn.getContentLengthLong());
			final File file = entityHandler.handleEntity(entity, new DownloadProgress() {
				@Override
				public void onProgress(final long count, final long current) {
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(count, current);
						}
					});
				}
			}, saveFile, resume);
			if (isStop()) {
				throw new IOException("userStop");
			}
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(file);
				}
			});
		} catch (IOException e) {
			failure(e, -1, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onFinish();
				}
			});
		}
	}

	@Override
	public void stop() {
		entityHandler.setStop(true);
	}

	@Override
	public boolean isStop() {
		return entityHandler.isStop();
	}

	private void failure(final Throwable t, final int errorNo, final String strMsg) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void post(Runnable r) {
		handler.post(r);
	}
}
