package com.cyrerex.supr.ui.home.topic;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * 资费说明: a page of text on what topics and public courses cost and how they are paid. Opened
 * from the "more" menu of a topic or course.
 */
public class ChargesActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.chargespage);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.charges_back).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.charges_back) {
			finish();
		}
	}
}
