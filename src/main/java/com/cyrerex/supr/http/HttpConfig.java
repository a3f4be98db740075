package com.cyrerex.supr.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of one request, and the server address shipped with the app in supr.properties.
 */
public class HttpConfig {

	private static Properties settings;

	/**
	 * Prefixed to every url that starts with "/". Read once, when the class is initialized.
	 */
	public static String baseUrl = setting("baseUrl", "");

	/** Folder (under the storage root) that HttpCache writes to. */
	private String cachePath = "ChaoJiXueZhang/HttpCache";
	/** Default lifetime of a cache entry, in minutes. */
	private long cacheTime = 5;
	/** Every caller passes false; this layer sends every request to the network. */
	private boolean useCache = false;

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getCachePath() {
		return cachePath;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	/**
	 * Value of a setting: the JVM system property of that key if set, else the entry in the
	 * resource /supr.properties, else def.
	 */
	public static synchronized String setting(String key, String def) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		if (settings == null) {
			settings = new Properties();
			InputStream in = HttpConfig.class.getResourceAsStream("/supr.properties");
			if (in != null) {
				try {
					settings.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return settings.getProperty(key, def);
	}
}
