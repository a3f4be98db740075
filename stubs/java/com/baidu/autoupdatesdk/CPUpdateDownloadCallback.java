// Stand-in for the Baidu auto-update SDK, written for this app; not the real library.
package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK: how downloading an update goes.
 */
public interface CPUpdateDownloadCallback {

	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String apkPath);

	void onFail(Throwable error, String content);

	void onStop();
}
