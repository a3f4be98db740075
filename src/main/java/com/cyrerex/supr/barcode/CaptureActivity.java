// Stand-in for the QR-code scanner screen: the camera it needs is a device that can't be had here.
package com.cyrerex.supr.barcode;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * Stand-in for the QR-code scanner ("扫一扫"). There is no camera to scan with, so the screen says
 * so and scans nothing; leaving it returns RESULT_CANCELED, as a cancelled scan does.
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void initData() {
		super.initData();
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.capture_back).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.capture_back:
			finish();
			break;
		}
	}
}
