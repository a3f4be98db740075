// Stand-in for the Umeng share SDK, written for this app; not the real library.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK: collects what is shared, and share() reports the share as
 * done to the listener on the main thread. No platform app is contacted.
 */
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String text;
	private String targetUrl;
	private UMImage media;
	private String title;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public void share() {
		final UMShareListener l = listener;
		final SHARE_MEDIA p = platform;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onResult(p);
			}
		});
	}
}
