// Stand-in for the Baidu auto-update SDK, written for this app; not the real library.
package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK: a newer version on offer. The stand-in never finds one.
 */
public class AppUpdateInfo {

	private String appVersionName;
	private String appChangeLog;

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
