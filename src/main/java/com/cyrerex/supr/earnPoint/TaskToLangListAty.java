/*
 * Shows the user's language plan records in a pull-to-refresh list and lets each unshared record
 * be shared as a task. sendRequest and a pull-down load the first page with id -1, and a pull-up
 * passes the last record's languageChoiceId. updateView then replaces or appends according to
 * isPullDown. Tapping an unshared record, either on the row here or on its bottom area through
 * TaskLangListAdapter, sends a LearnPointRequest and opens TaskToPlanAty on success. clickPosition
 * remembers that row so onActivityResult can mark it shared (status 2) and pass RESULT_OK back to
 * this activity's caller.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LanguagePlanShortInfo;
import com.cyrerex.supr.pojo.MyLanguageRecordGetData;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.requestHandlers.MyLanguageRecordReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TaskToLangListAty extends BaseActivity implements DoTaskCallBack {

	private AbPullToRefreshView refreshView;
	private ListView listView;
	private TextView noDataText;
	private TaskLangListAdapter adapter;
	/**
	 * True for a first-page load or pull-down, false for a footer load; set before each request
	 * and read in updateView to choose between replacing and appending.
	 */
	private boolean isPullDown = true;
	private String title;
	/**
	 * Backing list handed to the adapter; updateView changes it in place rather than giving the
	 * adapter a new list.
	 */
	List<LanguagePlanShortInfo> languageData = new ArrayList<LanguagePlanShortInfo>();
	/**
	 * Row whose share flow was last started; written by the item click listener and by doTask, and
	 * read in onActivityResult.
	 */
	int clickPosition;

	@Override
	protected void setRootView() {
		setContentView(R.layout.task_plan_list);
	}

	@Override
	protected void initData() {
		// This activity is passed as the context because the adapter casts it to Activity to start
		// TaskToPlanAty, and the result arrives in onActivityResult here.
		adapter = new TaskLangListAdapter(TaskToLangListAty.this, languageData);
		adapter.setCallBack(this);
	}

	@Override
	protected void initWidget() {
		listView = (ListView) findViewById(R.id.listview);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		noDataText = (TextView) findViewById(R.id.nodata_text);
		((TextView) findViewById(R.id.message_name)).setText("语言规划");
		listView.setAdapter(adapter);

		// The back button is routed to widgetClick, which finishes the activity.
		findViewById(R.id.senior_message_back).setOnClickListener(this);
	}

	@Override
	protected void setListener() {
		refreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						isPullDown = true;
						// -1 asks for the first page again, and the results replace the list
						// because isPullDown is true.
						languageRequest.setLanguageChoiceId(-1);
						languageRequest.request(false);
					}
				});

		refreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						isPullDown = false;
						// The last loaded record's languageChoiceId is the cursor for the next
						// page; after ten records, for example, the tenth record's id is sent.
						LanguagePlanShortInfo info = languageData
								.get(languageData.size() - 1);
						languageRequest.setLanguageChoiceId(info
								.getLanguageChoiceId());
						languageRequest.request(false);
					}
				});

		// A tap anywhere on the row repeats the adapter's bottom-area flow, but sets clickPosition
		// directly instead of through doTask.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				final LanguagePlanShortInfo info = languageData.get(position);
				if (info.getShareStatus() == 1) {// 1未分享 2已经分享
					clickPosition = position;
					LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(
							21) {

						@Override
						protected void onSuccess(BaseModel data) {
							if (data.getCode() == 0) {
								Intent intent = new Intent(TaskToLangListAty.this,
										TaskToPlanAty.class).putExtra("type", 1)
										.putExtra("info", info);
								startActivityForResult(intent, 291);
							} else {
								ToastUtil.toast(data.getMsg());
							}
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toast(R.string.net_error_str);
						}
					};
					shareRequest.setChoiceType(1);
					shareRequest.unCancleRequest();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent arg2) {
		// The request code is not checked, so any OK result counts as the share of the row at
		// clickPosition having finished.
		if (resultCode == RESULT_OK) {
			languageData.get(clickPosition).setShareStatus(2);
			adapter.notifyDataSetChanged();
			// Tells the screen that opened this list that a record's status changed.
			setResult(RESULT_OK);
		}
	}

	/**
	 * 添加数据
	 */
	private void updateView(MyLanguageRecordGetData data) {
		noDataText.setVisibility(View.GONE);
		List<LanguagePlanShortInfo> newData = data.getDatas();
		// A first page of fewer than 10 records means nothing more to load, so the footer is
		// hidden, and an empty one also shows the no-data text. For example, a pull-down returning
		// 7 records hides the footer.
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
		// An empty footer load keeps the list and hides the footer. Otherwise pull-down results
		// replace the list and footer results are appended; for example, 10 shown plus 4 loaded
		// gives 14.
		if (newData.size() == 0 && !isPullDown) {
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			if (isPullDown) {
				languageData.clear();
			}
			languageData.addAll(newData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		}
	}

	private MyLanguageRecordReqHandler<MyLanguageRecordGetData> languageRequest = new MyLanguageRecordReqHandler<MyLanguageRecordGetData>() {
		@Override
		protected void onSuccess(MyLanguageRecordGetData data) {
			// Incremented on every response; onFailure opens the error popup only while this
			// counter is at most 1.
			requestTime++;
			if (data.getCode() == 0) {
				// A popup left from an earlier failure is closed once valid data arrives.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				refreshView.setVisibility(View.VISIBLE);
				updateView(data);
			} else {
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// The popup is anchored to the header and not shown again while it is already visible.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(findViewById(R.id.head_layout));
			}
		}

		// Runs when a request ends and stops whichever header or footer spinner is active, so the
		// list can be pulled again.
		@Override
		protected void finish() {
			super.finish();
			if (refreshView.isRefreshing()) {
				refreshView.onHeaderRefreshFinish();
			}
			if (refreshView.isLoading()) {
				refreshView.onFooterLoadFinish();
			}
		};
	};

	@Override
	protected void sendRequest() {
		// Initial load of the first page; setFromShare(1) is called only here, before the first
		// request.
		languageRequest.setLanguageChoiceId(-1);
		languageRequest.setFromShare(1);
		languageRequest.request();
	}

	@Override
	public void doTask(int position) {
		clickPosition = position;
	}
}
