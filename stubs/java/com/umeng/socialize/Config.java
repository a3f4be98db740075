// Stand-in for the Umeng share SDK, written for this app; not the real library.
package com.umeng.socialize;

import android.app.ProgressDialog;

/**
 * Stand-in for the Umeng share SDK settings: the app hands over the progress dialog a share may
 * show. The stand-in shares at once, so it never shows it.
 */
public class Config {

	public static ProgressDialog dialog;

	private Config() {
	}
}
