/*
 * Static screen that shows the promised_text string resource and closes when the back area is
 * tapped.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class PromisedActivity extends BaseActivity {

	private TextView pro_text;
	private RelativeLayout promised_back;
	private Context mContext;

	@Override
	protected void setRootView() {
		this.setContentView(R.layout.promisedpage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.promised_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// initWidget reads mContext to load the text, so it relies on initData having run first.
		mContext = this;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		promised_back = (RelativeLayout) findViewById(R.id.promised_back);
		promised_back.setOnClickListener(this);

		pro_text = (TextView) findViewById(R.id.pro_text);
		pro_text.setText(mContext.getResources().getString(
				R.string.promised_text));
	}

}
