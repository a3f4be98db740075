/*
 * Shows only the static integealrulespage layout, with no data loading or click handling of its
 * own.
 */
package com.cyrerex.supr.ui.home.topic;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class IntegralRulesActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.integealrulespage);
	}

}
