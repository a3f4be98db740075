/*
 * Default image settings; it passes itself to the downloader it creates.
 */
package com.cyrerex.supr.bitmap;

public class BitmapConfig {
	public String cachePath = ".fornow/image";// 本地缓存路径
	/**
	 * maxMemory divided by 1024, e.g. 67108864 gives 65536.
	 */
	public int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);// 内存缓存图片大小
	public int diskCacheSize = 1024 * 1024 * 40;// 本地图片缓存大小
	public I_ImageLoader downloader = new BitmapDownloader(this, 0, 0);// 网络流下载器
}
