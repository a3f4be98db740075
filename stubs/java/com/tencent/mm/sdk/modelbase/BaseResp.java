// Stand-in for the WeChat (pay) SDK, written for this app; not the real library.
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: WeChat's answer to a request. errCode 0 is success, -1 failure,
 * -2 cancelled by the user.
 */
public abstract class BaseResp {

	public int errCode;
	public String errStr;

	/** The kind of request this answers (5 = pay). */
	public abstract int getType();
}
