/*
 * Full-screen activity that shows a single square image; tapping the root view closes it.
 */
package com.cyrerex.supr.earnPoint;

import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.widget.CustomImageView;

public class NewQuestionPop extends BaseActivity {

	@Override
	protected void initWidget() {
		findViewById(R.id.root).setOnClickListener(this);
		CustomImageView image = (CustomImageView)findViewById(R.id.image);
		image.setRatio(1, 1);
		image.setImageResource(R.drawable.new_question_pic1);
	}

	@Override
	protected void setRootView() {
		 setContentView(R.layout.new_question_pop);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.root:finish();
		}
	}

}
