/*
 * Shows the account upgrade screen. Its only behavior is a back button that closes the activity,
 * while initData and widgetClick just defer to BaseActivity.
 */
package com.cyrerex.supr.ui.home.mine;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class MineAccountUpgradeActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_account_upgrade);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.account_info_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineAccountUpgradeActivity.this.finish();
			}
		});

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
	}

}
