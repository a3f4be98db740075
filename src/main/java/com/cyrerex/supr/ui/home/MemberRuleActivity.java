/*
 * Shows the member rule layout as a static screen whose back control closes the activity.
 */
package com.cyrerex.supr.ui.home;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class MemberRuleActivity extends BaseActivity {

	@Override
	protected void setRootView() {
		setContentView(R.layout.memberrulepage);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The memberrule_back view must exist in memberrulepage, since the listener is set without
		// a null check.
		findViewById(R.id.memberrule_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
