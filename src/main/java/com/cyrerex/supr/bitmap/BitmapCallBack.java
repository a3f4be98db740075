/*
 * Image-load callbacks: success and loading get a view, failure an exception.
 */
package com.cyrerex.supr.bitmap;

import android.view.View;

public interface BitmapCallBack {
	void  onSuccess(View v);
	void  onFailure(Exception e);
	void onLoading(View v);
}
