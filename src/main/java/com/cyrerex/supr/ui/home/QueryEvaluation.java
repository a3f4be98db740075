/*
 * Loads and pages a list of evaluation records for the user id passed in the intent, queried
 * together with the current user's id, through one RewardReqHandler. sendRequest performs the
 * first load. Pulling the header reloads from the start, and pulling the footer requests entries
 * after the last loaded one. mRefleshDirec tells the shared onSuccess whether to replace or
 * append. The list shows a placeholder adapter until data arrives and switches back to it when a
 * reload returns nothing.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.QueryEvaluationAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.QueryEvaInfo;
import com.cyrerex.supr.pojo.QueryEvaInfoList;
import com.cyrerex.supr.requestHandlers.RewardReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.AttenNullDataAdapter;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QueryEvaluation extends BaseActivity {

	public static final String USER_ID = "userid";
	public static final String NICK_NAME = "nickName";

	private Activity mActivity;
	private AbPullToRefreshView mPv;
	private List<QueryEvaInfo> dataList;
	private QueryEvaluationAdapter adapter;
	private String nickName;
	private String fromId;
	private ListView listView;
	private LinearLayout fansHead;
	private AttenNullDataAdapter nullDataAdapter;

	/**
	 * True while listView shows nullDataAdapter; updateView uses it to choose between setAdapter
	 * and notifyDataSetChanged.
	 */
	private boolean isNullAdapter = true;
	/**
	 * "0" means reload from the start and "1" means append a page; each pull listener sets it just
	 * before its request.
	 */
	private String mRefleshDirec = "0";

	private RewardReqHandler<QueryEvaInfoList> requester = new RewardReqHandler<QueryEvaInfoList>() {

		@Override
		protected void onSuccess(QueryEvaInfoList data) {
			// requestTime counts responses. A failure opens the pop-up only while the count is at
			// most 1, that is, on the first response.
			requestTime++;
			if (data.getCode() == 0) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				mPv.setVisibility(View.VISIBLE);
				updateView(data);
			} else {
				ToastUtil.toastShort(QueryEvaluation.this, getResources()
						.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(QueryEvaluation.this, getResources()
					.getString(R.string.net_error_str));
			if ((null == pop || !pop.isShowing())
					&& requestTime <= 1) {
				showPopWindow(fansHead);
			}
		}

		// Ends the header refresh indicator if it is running and hides the footer loading view.
		protected void finish() {
			super.finish();
			if (mPv.isRefreshing()) {
				mPv.onHeaderRefreshFinish();
			}
			mPv.setLoadGone();
		}

	};

	protected void sendRequest() {
		super.sendRequest();
		requester.setType(5);
		// Passes the same -1 and -1L values that a header refresh sends, so the first load and a
		// reload ask for the same start.
		requester.setQueryEva(fromId, CacheData.getInstance().getUserId(), -1,
				-1L);
		requester.request();
	}

	private void updateView(QueryEvaInfoList data) {
		// An empty appended page only shows a toast and leaves the list alone. A reload clears
		// dataList first; if it then returns nothing, the placeholder adapter is set unless it is
		// already shown. A non-empty page is appended, and the real adapter is installed on first
		// data.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(this, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				dataList.clear();
			}
			if (data.getDatas().size() > 0) {
				dataList.addAll(data.getDatas());
				if (isNullAdapter) {
					isNullAdapter = false;
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!isNullAdapter && !"1".equals(mRefleshDirec)) {
					listView.setAdapter(nullDataAdapter);
					isNullAdapter = true;
				}
			}
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.query_evaluation);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;

		nickName = getIntent().getStringExtra(NICK_NAME);
		fromId = getIntent().getStringExtra(USER_ID);
		dataList = new ArrayList<QueryEvaInfo>();
		adapter = new QueryEvaluationAdapter(mActivity, dataList, nickName);
		nullDataAdapter = new AttenNullDataAdapter(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mPv = (AbPullToRefreshView) findViewById(R.id.pv);
		mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				requester.setQueryEva(-1, -1L);
				requester.request(false);
			}
		});

		mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				// With nothing loaded there is no last row to page from, so both indicators are
				// ended locally and no request is sent.
				if (dataList.isEmpty()) {
					ToastUtil.toastShort(QueryEvaluation.this, "没有更多数据");
					if (mPv.isRefreshing()) {
						mPv.onHeaderRefreshFinish();
					}
					if (mPv.isLoading()) {
						mPv.onFooterLoadFinish();
					}
				} else {
					// The last row's flag is sent with a time chosen by that flag: rewardTime when
					// the flag is 0, appraiseTime otherwise.
					QueryEvaInfo lastInfo = dataList.get(dataList.size() - 1);
					mRefleshDirec = "1";
					if (lastInfo.getFlag() == 0) {
						requester.setQueryEva(lastInfo.getFlag(),
								lastInfo.getRewardTime());
					} else {
						requester.setQueryEva(lastInfo.getFlag(),
								lastInfo.getAppraiseTime());
					}
					requester.request(false);
				}
			}
		});

		findViewById(R.id.senior_message_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
        ((TextView)findViewById(R.id.message_name)).setText("查看");
		listView = (ListView) findViewById(R.id.fans_listView);
		fansHead = (LinearLayout) findViewById(R.id.fans_head);
		// Starts on the placeholder adapter, matching the initial isNullAdapter value of true.
		listView.setAdapter(nullDataAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
