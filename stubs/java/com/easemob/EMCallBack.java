// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob;

/**
 * Stand-in for the Easemob chat SDK: the outcome of a chat call (login, logout, download, send).
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
