// Stand-in for the Baidu auto-update SDK, written for this app; not the real library.
package com.baidu.autoupdatesdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu auto-update SDK (update service): it finds no update, so a download
 * fails at once (there is nothing to fetch) and an install does nothing.
 */
public class BDAutoUpdateSDK {

	private BDAutoUpdateSDK() {
	}

	public static void cpUpdateDownload(Activity activity, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onFail(new IllegalStateException("no update"), "没有可下载的更新");
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
	}
}
