/*
 * Both extras are read in initData, before initWidget writes them into the badge and the two
 * texts; the back text only finishes the screen.
 */
package com.cyrerex.supr.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.CatsAndDogsUtils;

/**
 * Explains a senior's level (from SenPersonCenterAty's level badge): extras "Grading" (the level,
 * 1 to 24) and "GradingValue" (the value it comes from) are shown with the level's badge.
 */
public class GradingIllustrationActivity extends BaseActivity {

	private int mGrading;
	private int mGradingValue;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_grading_illustration);
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing extra reads as 0 and is formatted into the text like any other value.
		mGrading = getIntent().getIntExtra("Grading", 0);
		mGradingValue = getIntent().getIntExtra("GradingValue", 0);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		int badge = CatsAndDogsUtils.getLevelResId(mGrading);
		ImageView levelIV = (ImageView) findViewById(R.id.level_iv);
		// A result of -1 from getLevelResId means there is no badge for this level, so the image
		// is removed from the layout rather than left blank.
		if (badge == -1) {
			levelIV.setVisibility(View.GONE);
		} else {
			levelIV.setImageResource(badge);
		}
		((TextView) findViewById(R.id.grading_level_tv)).setText(getString(R.string.grading_level,
				mGrading));
		((TextView) findViewById(R.id.grading_value_tv)).setText(getString(R.string.grading_value,
				mGradingValue));
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.back_tv).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.back_tv) {
			finish();
		}
	}
}
