/*
 * Shows the wallet: the balance, whether a withdrawal can be made, and a paged history of
 * operations with pull-down refresh and pull-up load-more. Every request goes through reqHandler,
 * with an operationId cursor: -1 for the first page, or the last loaded item's id for the next
 * page. A successful response stores the withdrawal flag and amounts, then updateView fills the
 * views and merges the page into wealthItems according to mRefleshDirec. Tapping get_money either
 * opens GetWealth for a result or shows a toast. The result returned from GetWealth changes
 * canGetMoney locally.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.cyrerex.supr.ui.home.GetWealth;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包功能
 */
public class SeniorWealthActivity extends BaseActivity {
	private RelativeLayout wealth__head, wealth_back, wealth_screen_cinfirm;
	private TextView wealthpage_rmbnums, senior_wealth_history, moneyNum,
			getMoneyBtn;
	private AbPullToRefreshView senior_wealth_pv; 
	/**
	 * "0" for refresh (replace the list), "1" for load-more (append to it); set by the pull
	 * listeners and read in updateView.
	 */
	private String mRefleshDirec = "0";
	private ListView seniorwealthlistview; 
	/**
	 * Taken from the list's layout background so it can be rebuilt after an empty history has
	 * replaced it with a plain colour.
	 */
	private Drawable.ConstantState listBackgroundState;// 列表原始背景
	private List<WealthItem> wealthItems;// 金钱列表
	private WealthAdapter wealthAdapter;// 金钱适配器
	/**
	 * 0 lets getMoney open GetWealth and shows the button as selected; any other value makes a tap
	 * show a toast with wealthNum instead.
	 */
	private int canGetMoney = 1;//是否可以提取金额
	/**
	 * wealthNum is the applied amount used in that toast; num is the balance shown in both text
	 * views and passed to GetWealth.
	 */
	private String wealthNum ,num;//获得提取到账的金额

	private SeniorReqHandler<WealthItemList> reqHandler = new SeniorReqHandler<WealthItemList>() {
		protected void onSuccess(WealthItemList data) {
			// requestTime counts responses of either outcome; the failure branch uses it to decide
			// whether to open the popup.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				getMoneyBtn.setClickable(true);
				canGetMoney=data.getIfWithdrawal();
				if (canGetMoney!=0) {
					getMoneyBtn.setSelected(false);
				}else {
					getMoneyBtn.setSelected(true);
				}
				wealthNum=""+data.getApplyAmount();
				// num must be set before updateView, which writes it into both balance views.
				num=data.getBalance();
				updateView(data);
				findViewById(R.id.wealth_content).setVisibility(View.VISIBLE);
				senior_wealth_pv.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.toastShort(SeniorWealthActivity.this,
						getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(SeniorWealthActivity.this,
					getResources().getString(R.string.net_error_str));
			// Only the first response can open the popup: a first failure makes requestTime 1 and
			// shows it, while a later failure makes it 2 or more and only shows a toast.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(wealth__head);
			}
		}

		protected void finish() {
			super.finish();
			if (senior_wealth_pv.isRefreshing()) {
				senior_wealth_pv.onHeaderRefreshFinish();
			}
			if (senior_wealth_pv.isLoading()) {
				senior_wealth_pv.onFooterLoadFinish();
			}
		}

	};

	/**
	 * 根据网络更新UI
	 */
	private void updateView(WealthItemList data) {
		getMoneyBtn.setClickable(true);
		canGetMoney=data.getIfWithdrawal();
		if (canGetMoney!=0) {
			getMoneyBtn.setSelected(false);
		}else {
			getMoneyBtn.setSelected(true);
		}
		wealthpage_rmbnums.setText(num);
		moneyNum.setText(num);
		senior_wealth_pv.setLoadVisible();
		// Pages are checked against 10 items. For example, a refresh returning 7 hides the footer
		// and marks no more data, while a refresh returning 10 keeps the footer ready for another
		// load.
		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
			senior_wealth_pv.setLoadGone();
			senior_wealth_pv.setLoadNoMoreData();
		} else {
			senior_wealth_pv.setLoading();
			senior_wealth_pv.setLoadVisible();
		}

		// A load-more that returns nothing leaves the list untouched and stops further loading.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			// 加载没有更多的数据了
			ToastUtil.toastShort(SeniorWealthActivity.this, "没有更多数据");
			senior_wealth_pv.setLoadNoMoreData();
			senior_wealth_pv.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)) {
				wealthItems.clear();
			}
			for (WealthItem item : data.getDatas()) {
				wealthItems.add(item);
			}
			wealthAdapter.notifyDataSetChanged();
			// An empty history hides the history label and switches the list background; a
			// non-empty one restores both.
			if (wealthItems.size() == 0) {
				senior_wealth_history.setVisibility(View.INVISIBLE);
				seniorwealthlistview.setBackgroundColor(getResources().getColor(
						R.color.back_color));
			} else {
				senior_wealth_history.setVisibility(View.VISIBLE);
				seniorwealthlistview.setBackgroundDrawable(listBackgroundState == null ? null
						: listBackgroundState.newDrawable());
			}
		}

	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.senior_wealth_page);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.wealth_back:
			finish();
			break;
		case R.id.get_money:
			getMoney();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击去提取金额
	 */
	private void getMoney() {
		// Example: a server flag of 0 opens GetWealth with the balance under "getwelath", using
		// request code 201; a flag of 1 formats wealthNum into the getwealth_toast text.
		if (canGetMoney==0) {
			Intent intent = new Intent(this,GetWealth.class);
			intent.putExtra("getwelath", num);
			startActivityForResult(intent, 201);
		} else {
			String toastWord = String.format(getResources()
					.getString(R.string.getwealth_toast), wealthNum);
			ToastUtil.toast(toastWord);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A non-empty amount marks withdrawal as unavailable, so later taps show the toast
			// with this amount until a new response resets canGetMoney.
			wealthNum = data.getStringExtra("money");
			if (!TextUtils.isEmpty(wealthNum)) {
				canGetMoney = 1;
				getMoneyBtn.setSelected(false);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		wealthItems = new ArrayList<WealthItem>();
		wealthAdapter = new WealthAdapter(this, wealthItems);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		wealth__head = (RelativeLayout) findViewById(R.id.wealth__head); 
		senior_wealth_pv = (AbPullToRefreshView) findViewById(R.id.senior_wealth_pv); 
		wealthpage_rmbnums = (TextView) findViewById(R.id.wealthpage_money); 
		seniorwealthlistview = (ListView) findViewById(R.id.seniorwealthlistview);
		Drawable listBackground = seniorwealthlistview.getBackground();
		// The ConstantState is kept rather than the drawable, so that newDrawable can build a
		// fresh instance each time the background is restored.
		listBackgroundState = listBackground == null ? null : listBackground.getConstantState();
		senior_wealth_history = (TextView) findViewById(R.id.senior_wealth_history); 
		wealth_back = (RelativeLayout) findViewById(R.id.wealth_back);
		moneyNum = (TextView) findViewById(R.id.get_money_num);
		getMoneyBtn = (TextView) findViewById(R.id.get_money);
		getMoneyBtn.setOnClickListener(this);
		wealth_back.setOnClickListener(this);
		seniorwealthlistview.setAdapter(wealthAdapter);
		wealth_screen_cinfirm = (RelativeLayout) findViewById(R.id.wealth_screen_cinfirm);
		wealth_screen_cinfirm.setVisibility(View.INVISIBLE);
		wealth_screen_cinfirm.setOnClickListener(this);
		senior_wealth_pv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				// -1 asks again for the first page; updateView then clears the old rows because
				// the flag is "0".
				reqHandler.setOperationId(-1);
				reqHandler.refresh(false);
			}
		});
		// 上拉加载更多
		senior_wealth_pv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// The last item's operationId acts as the cursor for the next page. This relies on
				// the list being non-empty, and updateView hides the footer whenever a refresh
				// brings fewer than 10 items.
				reqHandler.setOperationId(wealthItems.get(wealthItems.size() - 1)
						.getOperationId());
				reqHandler.loadMore(false);

			}
		});

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		reqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_BALANCE);
		reqHandler.setOperationId(-1);
		reqHandler.request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each onPageStart/onResume pair is
		// matched by an onPageEnd/onPause pair.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
