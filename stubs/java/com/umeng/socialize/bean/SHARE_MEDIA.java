// Stand-in for the Umeng share SDK, written for this app; not the real library.
package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK: the platforms the app's share screens offer.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
