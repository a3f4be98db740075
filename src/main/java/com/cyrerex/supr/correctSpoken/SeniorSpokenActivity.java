/*
 * Shows a pull-to-refresh list of spoken items, fetched page by page through one shared
 * SpokenRequest. The first load, a pull-down, or a resume after the pay flag is set requests with
 * release time -1 and replaces the list. A footer load passes the last item's release time and
 * appends. Each response goes to updateView, which fills dataList behind the adapter and decides
 * whether the footer stays. Shared preference flags are reset on a fresh start and let onResume
 * refresh once and open a newly created test.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenItemList;
import com.cyrerex.supr.pojo.SpokenItemModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SeniorSpokenActivity extends BaseActivity {

	public static final String KEY_IS_PAY_OK_REFLESH = "KEY_IS_PAY_OK_REFLESH";
	public static final String KEY_LAN_ID = "KEY_LAN_ID";
	public static final String KEY_IS_CREATE_LAN = "KEY_IS_CREATE_LAN";

	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private TextView rightText;
	private ListView listView;
	private List<SpokenItemModel> dataList;
	private SpokenListAdapter adapter;
	/**
	 * Permission flag from the last response; item clicks open details only when it equals 1.
	 */
	private int canCorrect;
	/**
	 * True for a replacing load and false for a footer load; updateView reads it to choose between
	 * clearing and appending, so it must be set before each request.
	 */
	private boolean isPullDown = true;
	private AbPullToRefreshView refreshView;

	private SpokenRequest<SpokenItemList> request = new SpokenRequest<SpokenItemList>(
			17) {

		@Override
		protected void onSuccess(SpokenItemList data) {
			// Counts every finished request, success or failure, so onFailure can tell whether
			// this is the first one.
			requestTime++;
			if (data.getCode() == 0) {
				// Closes a retry popup left by an earlier failure before showing the list.
				if (pop != null && pop.isShowing())
					pop.dismiss();
				refreshView.setVisibility(View.VISIBLE);
				updateView(data);
			} else {
				ToastUtil.toast(SeniorSpokenActivity.this.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(SeniorSpokenActivity.this.getString(R.string.net_error_str));
			// only show the retry popup after the first failed request
			if ((pop == null || !pop.isShowing())
					&& requestTime <= 1) {
				// Since success also increments the counter, a failure after any earlier completed
				// request only shows the toast.
				showPopWindow(findViewById(R.id.head_layout));
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Stops whichever spinner started this request, header for refresh or footer for
			// load-more, whatever the outcome.
			if (refreshView.isRefreshing())
				refreshView.onHeaderRefreshFinish();
			if (refreshView.isLoading())
				refreshView.onFooterLoadFinish();
		}

	};

	private void updateView(SpokenItemList data) {
		canCorrect = data.getIsCorrect();
		List<SpokenItemModel> newData = data.getDatas();

		if (newData.size() == 0) {
			if (isPullDown) {
				ToastUtil.toast("暂无数据");
			}

		}
		// A refresh page under 10 items means nothing more to fetch, so the footer is hidden; e.g.
		// a refresh returning 7 items hides it, while a footer load of 5 keeps it visible until a
		// later load returns 0.
		if (isPullDown && newData.size() < 10) {
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();

		}
		// An empty footer load leaves the list untouched and hides the footer; any other result
		// replaces the list on a pull-down and appends otherwise.
		if (newData.size() == 0 && !isPullDown) {
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			if (isPullDown) {
				dataList.clear();
			}
			dataList.addAll(newData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.spoken_activity);
	}

	@Override
	protected void sendRequest() {
		// Initial load: -1 asks for the first page, and isPullDown starts true, so the result
		// replaces the empty list.
		request.setReleaseTime(-1);
		request.request();
	}

	@Override
	protected void initData() {
		mPrefer = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		dataList = new ArrayList<SpokenItemModel>();
		adapter = new SpokenListAdapter(this, 1, dataList);

		// The hand-off flags are cleared only on a fresh start, so a recreated activity keeps
		// values already stored.
		if (mSavedInstanceState == null) {
			mEditor.putBoolean(KEY_IS_PAY_OK_REFLESH, false);
			mEditor.putLong(KEY_LAN_ID, -1);
			mEditor.putBoolean(KEY_IS_CREATE_LAN, false);
			mEditor.commit();
		}

	}

	@Override
	protected void initWidget() {
		rightText = (TextView) findViewById(R.id.right_text);
		listView = (ListView) findViewById(R.id.list);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		rightText.setText("我的批改");
		TextView name = (TextView) findViewById(R.id.message_name);
		name.setText("雅思口语");
		View commit = findViewById(R.id.edit_commit);
		commit.setVisibility(View.VISIBLE);
		commit.setOnClickListener(this);
		listView.setAdapter(adapter);
		refreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						upReflesh(false);

					}

				});
		refreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// Switching to append mode before the request makes updateView add the
						// page instead of clearing.
						isPullDown = false;

						SpokenItemModel bean = dataList.get(dataList.size() - 1);
						if (bean != null) {
							// The last shown item's release time is the cursor for the next page.
							request.setReleaseTime(bean.getReleaseTime());
							request.request(false);
						}
					}


				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (canCorrect != 1) {
					ToastUtil.toast("暂无权限");
				} else {
					Intent intent = new Intent(SeniorSpokenActivity.this,
							SpokenDetailActivityTest.class);
					intent.putExtra("id", dataList.get(pos).getLanguageTestId());
					startActivityForResult(intent, SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE);
				}
			}
		});
		
		ViewUtils.setRefreshViewHeight(listView, refreshView);

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.edit_commit:
			corretnSpoken();
			break;
		}
	}

	private void upReflesh(boolean isShowLoadingDialog) {
		// Release time -1 restarts paging from the first page; the argument controls whether a
		// loading dialog appears.
		isPullDown = true;
		request.setReleaseTime(-1);
		request.request(isShowLoadingDialog);
	}

	private void corretnSpoken() {
		Intent intent = new Intent(this, MySpokenActivity.class);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPrefer.getBoolean(KEY_IS_PAY_OK_REFLESH, false)) {
			// The flag is cleared before refreshing, so later resumes do not refresh again.
			mEditor.putBoolean(KEY_IS_PAY_OK_REFLESH, false);
			mEditor.commit();

			upReflesh(true);

			// a newly created test is opened directly after the refresh
			if (mPrefer.getBoolean(KEY_IS_CREATE_LAN, false)
					&& mPrefer.getLong(KEY_LAN_ID, -1) != -1) {
				// Both keys are reset after reading, so the new test opens only once.
				long id = mPrefer.getLong(KEY_LAN_ID, -1);
				mEditor.putBoolean(KEY_IS_CREATE_LAN, false);
				mEditor.putLong(KEY_LAN_ID, -1);
				mEditor.commit();

				Intent intent = new Intent(SeniorSpokenActivity.this,
						SpokenDetailActivityTest.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}

	}

}
