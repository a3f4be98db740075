/*
 * Shows the user's balance and a paged list of wealth items, fetched through a SeniorReqHandler of
 * the GET_WEALTH type, with pull-down reload and pull-up paging. Each gesture sets mRefleshDirec
 * before it asks for data, and updateView reads that flag to decide whether the reply replaces the
 * list or is appended to it. A reload of the first page also starts when the recharge screen
 * returns a success flag, or when onResume finds the "isRecharge" preference set to 1. onResume
 * and onPause report page start and end to Umeng analytics.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.WealthAdapter;
import com.cyrerex.supr.pojo.WealthItem;
import com.cyrerex.supr.pojo.WealthItemList;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.reservation.RechargeActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StudentWealthActivity extends BaseActivity {

	/**
	 * Pull-to-refresh container around the list; its header and footer listeners start requests,
	 * and the handler's finish() stops whichever spinner is running.
	 */
	private AbPullToRefreshView student_wealth_pv;

	private RelativeLayout wealth__head;
	private TextView wealthpage_xuebinums, recharge_history;
	private TextView mRechargeTV;
	private RelativeLayout wealth_back;
	private ListView myListView;
	private WealthAdapter wealthAdapter;
	/**
	 * Backing list shared with wealthAdapter; updateView changes it in place, so the adapter only
	 * needs notifyDataSetChanged.
	 */
	private List<WealthItem> wealthItems;

	/**
	 * Used only to read and reset the "isRecharge" flag in onResume.
	 */
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	/** 请求列表顶端或者底端 顶端为0 底端为1 */
	private String mRefleshDirec = "0";

	/** 请求标志 */
	private static final int RESULT = 1;

	/** 充值完成标志  0 未完成 1 完成*/
	private int isRechargeYes = 0;

	@Override
	protected void setRootView() {
		setContentView(R.layout.student_wealth_page);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent i = null;
		switch (v.getId()) {
		case R.id.wealth_back:
			finish();

			break;
		//充值
		case R.id.recharge_tv:
			i = new Intent(this, RechargeActivity.class);
			// Request code RESULT routes the recharge screen's reply to the RESULT case in
			// onActivityResult.
			startActivityForResult(i, RESULT);// 1
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		wealthItems = new ArrayList<WealthItem>();
		wealthAdapter = new WealthAdapter(this, wealthItems);

		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		wealth__head = (RelativeLayout) findViewById(R.id.wealth__head);
		student_wealth_pv = (AbPullToRefreshView) findViewById(R.id.student_wealth_pv);
		myListView = (ListView) findViewById(R.id.studentwealthlistview);
		wealthpage_xuebinums = (TextView) findViewById(R.id.wealthpage_xuebinums);
		recharge_history = (TextView) findViewById(R.id.recharge_history);

		myListView.setAdapter(wealthAdapter);
		// Stays hidden until updateView receives a non-empty list.
		recharge_history.setVisibility(View.INVISIBLE);

		wealth_back = (RelativeLayout) findViewById(R.id.wealth_back);
		wealth_back.setOnClickListener(this);
		
		mRechargeTV = (TextView) findViewById(R.id.recharge_tv);
		mRechargeTV.setOnClickListener(this);
		
		/** 下拉刷新 */
		student_wealth_pv
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Direction "0" together with operation id -1 asks for the first page
						// again, and updateView then replaces the list.
						mRefleshDirec = "0";
						reqHandler.setOperationId(-1L);
						reqHandler.refresh(false);
					}
				});

		/** 上拉刷新 */
		student_wealth_pv
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The last loaded item's operation id is the cursor for the next page, and
						// direction "1" makes updateView append the reply.
						mRefleshDirec = "1";
						reqHandler
								.setOperationId(wealthItems.get(
										wealthItems.size() - 1)
										.getOperationId());
						reqHandler.loadMore(false);
					}
				});
	}
	
	@Override
    protected void sendRequest() {
        super.sendRequest();
        // 通过请求收拾数据
        reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_WEALTH);
        reqHandler.setOperationId(-1L);
        reqHandler.request();
    }

	// 网络请求
	private SeniorReqHandler<WealthItemList> reqHandler = new SeniorReqHandler<WealthItemList>() {
		@Override
		protected void onSuccess(WealthItemList data) {
			// requestTime counts responses of either outcome, so requestTime <= 1 in onFailure
			// holds only when the very first response fails: the popup shows then, and later
			// failures (count 2, 3…) only toast.
			requestTime++;

			// 用于区分是数据错误 还是正常结果
			if (data.getCode() == 0) {
				// 当网络再次出现的时候，如果pop还存在，那么让pop消失
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				student_wealth_pv.setVisibility(View.VISIBLE);
				findViewById(R.id.student_wealth_head).setVisibility(View.VISIBLE);

				// 余额
				wealthpage_xuebinums.setText(data.getBalance());
				updateView(data);
			} else {
				ToastUtil.toastShort(StudentWealthActivity.this, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(StudentWealthActivity.this, getResources().getString(R.string.net_error_str));
			// 当pop不存在的时候就需要显示 如果没有请求数据的时候，直接弹出
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(wealth__head);
			}
		}

		@Override
		protected void finish() {
			super.finish();
			if (student_wealth_pv.isRefreshing()) {
				student_wealth_pv.onHeaderRefreshFinish();
			}
			if (student_wealth_pv.isLoading()) {
				student_wealth_pv.onFooterLoadFinish();
			}
		}

	};

	//充值，返回刷新
	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case RESULT:
			// Reloads only on RESULT_OK with the extra "isRechargeYes" equal to 1; any other reply
			// leaves the page as it is.
			if (result == RESULT_OK) {
				isRechargeYes = intent.getExtras().getInt("isRechargeYes");
				if (isRechargeYes == 1) {// 充值成功的情况
					mRefleshDirec = "0";
					reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_WEALTH);
					reqHandler.setOperationId(-1L);
					reqHandler.request();
				}
			}
			break;
		default:
			break;
		}

	}

	//充值，返回刷新
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is written back as 0 and committed after the reload, so a later resume does not
		// reload again for the same recharge.
		isRechargeYes = mPrefer.getInt("isRecharge", 0);
		if (isRechargeYes == 1) {// 充值成功的情况
			mRefleshDirec = "0";
			reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_WEALTH);
			reqHandler.setOperationId(-1L);
			reqHandler.request();
			
			mEditor.putInt("isRecharge", 0);
			mEditor.commit();
		}
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	//页面统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	//页面刷新用
	private void updateView(WealthItemList data) {
		student_wealth_pv.setVisibility(View.VISIBLE);
		findViewById(R.id.student_wealth_head).setVisibility(View.VISIBLE);

		// A fresh load of fewer than 10 items hides the footer: for example, 7 items hide it and
		// 10 items keep paging available. An append always takes the else branch, so it keeps the
		// footer whatever its size.
		if ("0".equals(mRefleshDirec)
				&& data.getDatas().size() < 10) {
			student_wealth_pv.setLoadNoMoreData();
			student_wealth_pv.setLoadGone();
		} else {
			student_wealth_pv.setLoading();
			student_wealth_pv.setLoadVisible();
		}
		// An empty append only toasts and hides the footer; the existing rows stay and the adapter
		// is not notified.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(this, "没有更多数据");
			student_wealth_pv.setLoadNoMoreData();
			student_wealth_pv.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)) {
				// Only a fresh load clears the list; an append keeps the earlier rows, so pages
				// build up in order.
				wealthItems.clear();
			}
			for (WealthItem item : data.getDatas()) {
				wealthItems.add(item);
			}
			wealthAdapter.notifyDataSetChanged();

			// An empty list switches the background colour and leaves the history label hidden;
			// a non-empty one shows the label and restores the plain background.
			if (wealthItems.size() == 0) {
				myListView
						.setBackgroundColor(getResources().getColor(
								R.color.back_color));
			} else {
				recharge_history.setVisibility(View.VISIBLE);
				myListView.setBackgroundDrawable(null);
			}
		}
	}
}
