// Stand-in for the Umeng share SDK, written for this app; not the real library.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK: the picture attached to a share, given by URL or by drawable
 * resource.
 */
public class UMImage {

	private final String url;
	private final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}

}
