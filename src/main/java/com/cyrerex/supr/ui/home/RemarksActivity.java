package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.SystemTool;

/**
 * Edits the remark of a plan form (PerfectMaterialActivity, PerfectMaterialForLanguageActivity):
 * the extra "Remarks" is the current text; saving returns the trimmed text under the same key with
 * RESULT_OK. Back leaves the remark as it was.
 */
public class RemarksActivity extends BaseActivity {

	private EditText mET;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_remarks);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mET = (EditText) findViewById(R.id.et);
		String remarks = getIntent().getStringExtra("Remarks");
		if (remarks != null) {
			mET.setText(remarks);
			mET.setSelection(remarks.length());
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.feedback_back).setOnClickListener(this);
		findViewById(R.id.save_tv).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.save_tv:
			SystemTool.hideKeyBoard(this);
			setResult(RESULT_OK, new Intent().putExtra("Remarks", mET.getText().toString().trim()));
			finish();
			break;
		}
	}
}
