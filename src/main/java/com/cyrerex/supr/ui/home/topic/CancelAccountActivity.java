/*
 * Asks the user to confirm signing out. Cancel, or any touch that no child view handles, closes
 * the screen. Confirm clears CacheData, finishes every activity tracked by ActivityManager, and
 * then starts LoginActivity.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.LoginActivity;

public class CancelAccountActivity extends BaseActivity{
	private TextView canceltext;
	private TextView confirmtext;
	@Override
	protected void setRootView() {
		setContentView(R.layout.cancelaccountdialog);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.canceltext:
			finish();
			break;
		case R.id.confirmtext:
			// Login is started only after the other activities are finished, so it is not among
			// those closed.
			CacheData.getInstance().cleanCache();
			ActivityManager.create().finishAllActivity();
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		canceltext=(TextView)findViewById(R.id.canceltext);
		confirmtext=(TextView)findViewById(R.id.confirmtext);
		canceltext.setOnClickListener(this);
		confirmtext.setOnClickListener(this);
	}
}
