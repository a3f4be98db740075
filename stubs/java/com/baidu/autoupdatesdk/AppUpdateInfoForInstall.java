// Stand-in for the Baidu auto-update SDK, written for this app; not the real library.
package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK: an update already downloaded and ready to install. The
 * stand-in never has one.
 */
public class AppUpdateInfoForInstall {

	private String installPath;

	public String getInstallPath() {
		return installPath;
	}
}
