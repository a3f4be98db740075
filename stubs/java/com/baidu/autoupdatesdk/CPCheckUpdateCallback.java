// Stand-in for the Baidu auto-update SDK, written for this app; not the real library.
package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK: the result of an update check; both are null when there
 * is no update.
 */
public interface CPCheckUpdateCallback {

	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
