package com.cyrerex.supr.ui.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * The loading dialog that requests show over the top screen while they run.
 */
public class LoadingAnim extends Dialog {

	public LoadingAnim(BaseActivity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_anim_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
