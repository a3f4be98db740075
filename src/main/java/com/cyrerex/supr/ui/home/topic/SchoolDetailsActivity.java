/*
 * Shows one school's location, introduction and picture. initData reads "schoolId" and "title"
 * from the intent extras, initWidget binds the views and sets the title text, and sendRequest asks
 * reqHandler for GET_SCHOOL with that id. On code 0 each of the three parts is shown or hidden
 * (GONE) depending on whether its data is present, and pop is dismissed if it is showing. On
 * network failure a toast appears, and pop is shown over the header only while requestTime is at
 * most 1.
 */
package com.cyrerex.supr.ui.home.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SchoolInfromation;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

public class SchoolDetailsActivity extends BaseActivity {
	private RelativeLayout schooldetails_back;
	private ImageView schooldetailsimage;
	private TextView countrycname;// 国家城市名字
	private TextView schoolintroduce;// 学校简介
	private long schoolId;
	private String title;
	private RelativeLayout schooldetailsHead;// 标题栏

	@Override
	protected void setRootView() {
		setContentView(R.layout.schooldetails);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.schooldetails_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// Bundle.getLong returns 0 when "schoolId" is absent, so the request would then be sent
		// with id 0.
		schoolId = this.getIntent().getExtras().getLong("schoolId");// 获取学校ID
		title = this.getIntent().getExtras().getString("title");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		this.schooldetails_back = ((RelativeLayout) findViewById(R.id.schooldetails_back));
		this.schooldetails_back.setOnClickListener(this);
		this.schooldetailsimage = (ImageView) this.findViewById(R.id.schooldetailsimage);
		this.schooldetailsHead = (RelativeLayout) this.findViewById(R.id.schooldetails__head);
		countrycname = (TextView) findViewById(R.id.countrycname);
		schoolintroduce = (TextView) findViewById(R.id.schoolintroduce);
		TextView titletext = (TextView) findViewById(R.id.title);
		titletext.setText(title);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SCHOOL);
		reqHandler.setSchoolId(schoolId);
		reqHandler.request();
	}

	private SeniorReqHandler<SchoolInfromation> reqHandler = new SeniorReqHandler<SchoolInfromation>() {
		@Override
		protected void onSuccess(SchoolInfromation data) {
			if (data.getCode() == 0) {
				// requestTime is incremented on success here and on failure below, so it counts
				// every completed attempt of either kind.
				requestTime++;
				// 国家城市名字
				if ((data.getCountryCname() != null && !"".equals(data.getCountryCname()))
						|| (data.getCityCname() != null && !"".equals(data.getCityCname()))) {
					countrycname.setVisibility(View.VISIBLE);
					// Joins the two names with two spaces and trims the result, so a missing side
					// leaves no stray spaces. For example, country "A" with a null city shows just
					// "A".
					countrycname.setText(((data.getCountryCname() == null ? "" : data.getCountryCname()) + "  "
							+ (data.getCityCname() == null ? "" : data.getCityCname())).trim());
				} else {
					countrycname.setVisibility(View.GONE);
				}
				// 学校简介
				if ((data.getBaseInfo() != null && !"".equals(data.getBaseInfo()))) {
					schoolintroduce.setVisibility(View.VISIBLE);
					schoolintroduce.setText(data.getBaseInfo());
				} else {
					schoolintroduce.setVisibility(View.GONE);
				}
				// 学校图片
				if (data.getPicUrl() != null && !"".equals(data.getPicUrl())) {
					schooldetailsimage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().DisplayImage(data.getPicUrl(), schooldetailsimage, "loop");
				} else {
					schooldetailsimage.setVisibility(View.GONE);
				}
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
			} else {
				ToastUtil.toastShort(SchoolDetailsActivity.this,
						SchoolDetailsActivity.this.getResources().getString(R.string.data_error_str));
			}
		}

		// 网络连接错误时调用
		@Override
		protected void onFailure(int errorCode) {

			requestTime++;
			ToastUtil.toastShort(SchoolDetailsActivity.this,
					SchoolDetailsActivity.this.getResources().getString(R.string.net_error_str));
			// The counter is incremented just above, before this check. If it started at zero,
			// only a failure on the very first attempt shows the popup, and later failures only
			// toast.
			if ((pop == null || !pop.isShowing()) && (requestTime <= 1)) {
				showPopWindow(schooldetailsHead);
			}

		}
	};
}
