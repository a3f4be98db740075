/*
 * Shows the description of one major. initData reads the major id and title from the intent
 * extras, initWidget puts the title in the header, and sendRequest asks SeniorReqHandler for that
 * major's details. The response either fills or hides the description. requestTime and pop come
 * from the base class and control when showPopWindow is used.
 */
package com.cyrerex.supr.ui.home.topic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Major;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

public class MajorDetailActivity extends BaseActivity {

	private RelativeLayout majordetail_back;
	private RelativeLayout majordetailHead;
	private long majorId;
	private String title;
	private TextView majorintroduce;

	private SeniorReqHandler<Major> reqHandler = new SeniorReqHandler<Major>() {
		@Override
		protected void onSuccess(Major data) {
			if (data.getCode() == 0) {
				requestTime++;
				// A null or empty description hides the text view instead of leaving an empty
				// block.
				if (data.getMajorInfo() == null || "".equals(data.getMajorInfo())) {
					majorintroduce.setVisibility(View.GONE);
				} else {
					majorintroduce.setVisibility(View.VISIBLE);
					majorintroduce.setText(data.getMajorInfo());
				}
				// A success also dismisses a popup left showing by an earlier failure.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			} else {
				ToastUtil.toastShort(MajorDetailActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(MajorDetailActivity.this,
					getResources().getString(R.string.net_error_str));
			// The popup is anchored to the header only when none is showing and this is the first
			// counted response, so repeated failures only show toasts.
			if (pop != null && pop.isShowing()) {

			} else if (requestTime <= 1) {
				showPopWindow(majordetailHead);
			}
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.majordetails);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.majordetail_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// getExtras() must be non-null. A missing majorId yields 0 and a missing title yields
		// null.
		majorId = this.getIntent().getExtras().getLong("majorId");
		title = this.getIntent().getExtras().getString("title");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		majorintroduce = (TextView) findViewById(R.id.majorintroduce);
		majordetail_back = (RelativeLayout) findViewById(R.id.majordetail_back);
		majordetailHead = (RelativeLayout) findViewById(R.id.majordetail_head);
		((TextView) findViewById(R.id.title)).setText(title);
		majordetail_back.setOnClickListener(this);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The request type and major id are set on the handler before request(), so the request
		// targets this major.
		reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_MAJORS);
		reqHandler.setMajorId(majorId);
		reqHandler.request();
	}
}
