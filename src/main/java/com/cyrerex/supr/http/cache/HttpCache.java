/*
 * Caches HTTP response text on disk, one file per URL, with the file named by the MD5 of that URL.
 * add wraps the text and an absolute expiry time in an HttpCacheValue, turns it into JSON and
 * writes that string with Java serialization. get reverses that path and returns the text only
 * while the expiry is still ahead, and getIgnoreExpire returns it regardless. The one shared
 * instance takes its folder and default lifetime from an HttpConfig, and every read, write and
 * removal resolves files through cachePath, so calls after setHttpConfig use the new folder.
 */
package com.cyrerex.supr.http.cache;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.core.TaskExecutor;
import com.cyrerex.supr.utils.CipherUtils;
import com.cyrerex.supr.utils.FileUtils;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

public class HttpCache implements I_HttpCache {

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
	 * one object.
	 */
	private static HttpCache httpCache;

	private String cachePath;
	private String cacheName;
	private long defaultExpireTime;
	private HttpConfig httpConfig = new HttpConfig();

	public static synchronized HttpCache getInstance() {
		if (httpCache == null) {
			httpCache = new HttpCache();
		}
		return httpCache;
	}

	private HttpCache() {
		initConfig();
	}

	public HttpConfig getHttpConfig() {
		return httpConfig;
	}

	public void setHttpConfig(HttpConfig httpConfig) {
		this.httpConfig = httpConfig;
		// Folder and lifetime are otherwise copied only once, in the constructor, so they must be
		// re-read here.
		initConfig();
	}

	private void initConfig() {

		cachePath = httpConfig.getCachePath();
		defaultExpireTime = httpConfig.getCacheTime();
	}

	@Override
	public String get(String url) {
		HttpCacheValue cacheValue = getDataFromCache(url);

		String data = null;
		if (cacheValue == null) {
			return data;
		}

		// 验证缓存数据的过期时间.
		long expireTime = cacheValue.getExpireTime();
		long currentTime = System.currentTimeMillis();
		// The comparison is strict, so an entry is already stale at the exact millisecond of its
		// expiry time.
		if (currentTime < expireTime) {
			data = cacheValue.getData();
		} else {
			MyLoger.debug(url + "的数据过期了！");
		}

		return data;
	}

	@Override
	public String getIgnoreExpire(String url) {
		HttpCacheValue cacheValue = getDataFromCache(url);
		if (cacheValue == null) {
			return null;
		}
		return cacheValue.getData();
	}

	/**
	 * Returns null when the file is missing or cannot be read, cast or parsed; the exception is
	 * printed and not rethrown, so callers just see a cache miss.
	 */
	private HttpCacheValue getDataFromCache(String url) {
		// 根据URL地址计算MD5作为缓存的文件名称.
		String cacheName = CipherUtils.md5(url);

		HttpCacheValue cacheValue = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(FileUtils.getSaveFile(cachePath, cacheName)));
			String cacheData = (String) ois.readObject();
			cacheValue = GsonTool.fromJson(cacheData, HttpCacheValue.class);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeIO(ois);
		}
		return cacheValue;
	}

	public boolean add(String url, String json) {
		return add(url, json, 0L);
	}

	@Override
	public boolean add(String url, String json, long cacheTime) {

		boolean saveSuccess = false;
		ObjectOutputStream oos = null;

		// Zero selects the configured default, and the lifetime is treated as minutes. Example:
		// cacheTime 5 converts to 300000 ms, so the entry expires five minutes after now.
		cacheTime = cacheTime == 0 ? defaultExpireTime : cacheTime;

		long currentTime = System.currentTimeMillis();
		long expireTime = currentTime + TimeUnit.MILLISECONDS.convert(cacheTime, TimeUnit.MINUTES);

		String cacheName = CipherUtils.md5(url);

		HttpCacheValue cacheValue = new HttpCacheValue();
		cacheValue.setExpireTime(expireTime);
		cacheValue.setData(json);

		try {
			// Any earlier entry for the same URL is overwritten, because the file name depends
			// only on the URL.
			oos = new ObjectOutputStream(new FileOutputStream(FileUtils.getSaveFile(cachePath, cacheName)));
			oos.writeObject(GsonTool.toJson(cacheValue));
			saveSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeIO(oos);
		}
		return saveSuccess;
	}

	@Override
	public void remove(final String url) {

		// The folder is listed here, but deletion happens inside the Runnable given to
		// TaskExecutor.start.
		File folder = FileUtils.getSaveFolder(cachePath);
		File[] fileList = folder.listFiles();

		if (fileList == null) {
			return;
		}

		TaskExecutor.start(new Runnable() {

			@Override
			public void run() {

				for (File f : fileList) {

					if (f.isFile()) {
						// A null URL, as passed by cleanCache, deletes every plain file in the
						// cache folder; otherwise only the file named by md5(url) is deleted.
						if (url == null) {
							f.delete();
						} else {
							if (CipherUtils.md5(url).equals(f.getName())) {
								f.delete();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void cleanCache() {
		remove(null);
	}
}
