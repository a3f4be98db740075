// Stand-in for the Umeng share SDK, written for this app; not the real library.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK entry point. Shares never leave through another app, so
 * there is no activity result to finish a share with.
 */
public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	private UMShareAPI() {
	}

	public static UMShareAPI get(Activity activity) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
