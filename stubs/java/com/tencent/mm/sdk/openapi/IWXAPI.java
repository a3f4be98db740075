// Stand-in for the WeChat (pay) SDK, written for this app; not the real library.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (WeChat pay). Made by WXAPIFactory; see there for what it does.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; true if it was sent. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer carried by the intent to the handler; false if it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
