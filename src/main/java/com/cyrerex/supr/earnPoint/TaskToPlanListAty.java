/*
 * Lists the user's school-choice plans in pages, with pull-down refresh and pull-up loading.
 * sendRequest makes the first request, and the pull listeners set isPullDown and a submit-time
 * cursor before requesting again. Each successful response goes through updateView, which replaces
 * or appends to schoolData, the list shared with the adapter. The adapter reports a tapped row
 * through doTask, and a later RESULT_OK marks that row as shared and passes RESULT_OK on to this
 * screen's caller.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.MySchoolRecordGetData;
import com.cyrerex.supr.pojo.SchoolPlanShortInfo;
import com.cyrerex.supr.requestHandlers.MySchoolRecordReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TaskToPlanListAty extends BaseActivity implements DoTaskCallBack {

	private ListView listView;

	private AbPullToRefreshView refreshView;

	private TextView noDataText;

	/**
	 * True for the first load and for refreshes, false for load-more; updateView uses it to choose
	 * between replacing and appending.
	 */
	private boolean isPullDown = true;

	private TaskPlanListAdapter adapter;

	/**
	 * The adapter was built with this same list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<SchoolPlanShortInfo> schoolData = new ArrayList<SchoolPlanShortInfo>();

	private String title;

	@Override
	protected void setRootView() {
		setContentView(R.layout.task_plan_list);
	}

	@Override
	protected void initData() {
		adapter = new TaskPlanListAdapter(this, schoolData);
		adapter.setCallBack(this);

	}

	@Override
	protected void initWidget() {
		listView = (ListView) findViewById(R.id.listview);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		noDataText = (TextView) findViewById(R.id.nodata_text);

		((TextView) findViewById(R.id.message_name)).setText("选校方案");
		listView.setAdapter(adapter);
		findViewById(R.id.senior_message_back).setOnClickListener(this);

	}

	@Override
	protected void setListener() {
		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isPullDown = true;
				// -1L asks for the first page again, as in sendRequest.
				schoolRequest.setLastSubmitTime(-1L);
				schoolRequest.request(false);
			}
		});
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				isPullDown = false;
				// The last row's stuSubmitTime is the cursor for the next page; the list is not
				// empty here because the footer is hidden when a refresh returns nothing.
				SchoolPlanShortInfo info = schoolData.get(schoolData.size() - 1);
				schoolRequest.setLastSubmitTime(info.getStuSubmitTime());
				schoolRequest.request(false);
			}
		});

	}

	/**
	 * Row index last reported by doTask, which onActivityResult updates.
	 */
	int clickPosition;

	// 分享成功后返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Relies on doTask having been called before the share screen opened, with an index
			// still inside schoolData.
			schoolData.get(clickPosition).setShareStatus(2);
			adapter.notifyDataSetChanged();
			setResult(RESULT_OK);
		}
	}

	private void updateView(MySchoolRecordGetData data) {
		noDataText.setVisibility(View.GONE);
		List<SchoolPlanShortInfo> newData = data.getDatas();

		// A first page of fewer than 10 rows means nothing more is available, so the footer is
		// hidden. For example, 7 rows hides it, and 0 rows also shows the empty text. Any other
		// response, including a load-more of 1 to 9 rows, keeps the footer visible.
		if (isPullDown && newData.size() < 10) {
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
			if (newData.isEmpty()) {
				noDataText.setVisibility(View.VISIBLE);
			}

		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();
		}
		// An empty load-more stops paging and returns before the list is touched.
		if (newData.size() == 0 && !isPullDown) {
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
			return;
		}
		// A refresh replaces the list; a load-more appends to it.
		if (isPullDown)
			schoolData.clear();
		schoolData.addAll(newData);
		adapter.notifyDataSetChanged();
	}

	private MySchoolRecordReqHandler<MySchoolRecordGetData> schoolRequest = new MySchoolRecordReqHandler<MySchoolRecordGetData>() {

		@Override
		protected void onSuccess(MySchoolRecordGetData data) {
			// requestTime counts every response, success or failure.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing())
					pop.dismiss();
				refreshView.setVisibility(View.VISIBLE);
				updateView(data);
			} else {
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		};

		@Override
		protected void onFailure(int errorNo) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// The retry popup appears only when the first response fails, and only if it is not
			// already showing.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				View parentView = findViewById(R.id.head_layout);
				showPopWindow(parentView);
			}

		};

		@Override
		protected void finish() {
			super.finish();
			// Stops whichever header or footer animation is still running once a response
			// finishes.
			if (refreshView.isRefreshing()) {
				refreshView.onHeaderRefreshFinish();
			}
			if (refreshView.isLoading()) {
				refreshView.onFooterLoadFinish();
			}
		}
	};

	@Override
	protected void sendRequest() {
		schoolRequest.setLastSubmitTime(-1L);
		schoolRequest.setFromShare(1);
		schoolRequest.request();
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.senior_message_back) {
			finish();
		}
	}

	@Override
	public void doTask(int position) {
		// Only records the index; onActivityResult later uses it.
		clickPosition = position;
	}

}
