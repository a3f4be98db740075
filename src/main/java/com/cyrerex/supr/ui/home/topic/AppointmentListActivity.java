/*
 * Shows a list of status entries handed over in the launching intent under the key "statusList",
 * with a back control that closes the screen. initWidget reads the statusList field filled by
 * initData, so the list is shown only if initData has already run.
 */
package com.cyrerex.supr.ui.home.topic;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AppointDetailStatusAdapter;
import com.cyrerex.supr.pojo.ConversationOperateBean;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;

import java.util.List;

public class AppointmentListActivity extends BaseActivity {
	private MyListView appoint_progress;
	private RelativeLayout appointlist_back;
	private List<ConversationOperateBean> statusList;
	private AppointDetailStatusAdapter appointDetailStatusAdapter;

	@Override
	protected void setRootView() {
		setContentView(R.layout.appointment_list);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.appointlist_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The cast is unchecked. A missing extra leaves statusList null.
		statusList = (List<ConversationOperateBean>) this.getIntent()
				.getSerializableExtra("statusList");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		appointlist_back = (RelativeLayout) this
				.findViewById(R.id.appointlist_back);
		appoint_progress = (MyListView) this.findViewById(R.id.appoint_progress);
		// When the list is null or empty, no adapter is attached, so the list view stays blank.
		if (statusList != null && statusList.size() > 0) {
			appointDetailStatusAdapter = new AppointDetailStatusAdapter(this,
					statusList);
			appoint_progress.setAdapter(appointDetailStatusAdapter);
		}

		appointlist_back.setOnClickListener(this);
	}

}
