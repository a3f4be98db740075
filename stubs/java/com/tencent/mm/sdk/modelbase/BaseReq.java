// Stand-in for the WeChat (pay) SDK, written for this app; not the real library.
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: a request the app sends to WeChat.
 */
public abstract class BaseReq {

	/** What kind of request this is (5 = pay). */
	public abstract int getType();
}
