/*
 * Contract for a downloader that reports through an HttpCallBack and can be stopped and queried.
 */
package com.cyrerex.supr.http.downloader;

import com.cyrerex.supr.http.HttpCallBack;

public interface I_FileLoader {

	public abstract void setCallBack(HttpCallBack callBack);

	public abstract void doDownload(String url, boolean saveCookie);

	public abstract void stop();

	public abstract boolean isStop();

}
