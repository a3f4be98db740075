/*
 * Shows a static instructions screen for the spoken test: it sets the layout, fills in the header
 * title, and finishes the activity when the back button, the only view given a click listener
 * here, is tapped.
 */
package com.cyrerex.supr.correctSpoken;

import android.view.View;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/*口语测试 ----使用说明*/
public class SpokenExplainAty extends BaseActivity{

	@Override
	protected void setRootView() {
		setContentView(R.layout.spoken_explain_layout);
	}

	@Override
	protected void initWidget() {
		TextView message_name = (TextView) findViewById(R.id.message_name);
		message_name.setText("使用说明");
		findViewById(R.id.senior_message_back).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		this.finish();
	}
}
