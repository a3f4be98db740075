/*
 * Shows the user's total points, passed in through the launching intent under "totalPoint", on the
 * points rule screen, with a back button that closes it.
 */
package com.cyrerex.supr.ui.home.mine;

import android.view.View;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class IntegralRuleActivity extends BaseActivity {

	private int totalPoint;

	private TextView gz_integral_num;

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_integral_gz);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		gz_integral_num = (TextView) findViewById(R.id.gz_integral_num);
		gz_integral_num.setText(totalPoint + "");
		findViewById(R.id.integral_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntegralRuleActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// This throws if the intent has no extras, and a missing key yields 0. It must run before
		// initWidget, which writes this value into the label.
		totalPoint = getIntent().getExtras().getInt("totalPoint");
	}

}
