package com.cyrerex.supr.ui.home.topic;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * 退款说明: a page of text on when and how a booking's payment is refunded. Opened from the
 * "more" menu of a topic or course.
 */
public class RefundInstructionActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.refundinstructionpage);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.refund_instruction_back).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.refund_instruction_back) {
			finish();
		}
	}
}
