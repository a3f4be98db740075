/*
 * Shows a pull-to-refresh list of MineMessage entries fetched with a GET_MESSAGE request through
 * IntegralReqHandler. On a response with code 0, updateView appends the returned items to the list
 * the IntegralListViewAdapt was built on, sorts them newest first by pdate and notifies the
 * adapter. initWidget attaches the adapter that initData creates, so the code depends on initData
 * running first; otherwise setAdapter would receive null.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.view.View;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.MineIntegralMessage;
import com.cyrerex.supr.pojo.MineMessage;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.IntegralListViewAdapt;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshScrollView;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

// 积分变动信息
public class RefundInfoActivity extends BaseActivity {

	private PullToRefreshScrollView mPullRefreshScrollView;
	private ListView listView;
	private List<MineMessage> mineMessages;
	private IntegralListViewAdapt integralListViewAdapt;

	/**
	 * A response whose code is not 0 is silently ignored. A network failure shows a short toast
	 * with the net-error string.
	 */
	private IntegralReqHandler<MineIntegralMessage> requester = new IntegralReqHandler<MineIntegralMessage>() {

		@Override
		protected void onSuccess(MineIntegralMessage data) {
			if (data.getCode() == 0) {
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil
					.toastShort(RefundInfoActivity.this, getResources()
							.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			// The null check lets this hook run when no pull-to-refresh view has been assigned.
			super.finish();
			if (mPullRefreshScrollView != null) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		}

	};

	/**
	 * Items are appended, never cleared, so each successful response adds to what is already
	 * listed.
	 */
	private void updateView(MineIntegralMessage data) {
		Iterator<MineMessage> it = data.getDatas().iterator();
		while (it.hasNext()) {
			mineMessages.add(it.next());
		}

		Collections.sort(mineMessages, new Comparator<MineMessage>() {
			@Override
			public int compare(MineMessage lhs, MineMessage rhs) {
				// Sorts in descending pdate order: entries with pdate 5 and 9 end up as 9 then 5.
				// It compares values instead of subtracting them, so large values cannot overflow
				// the int result.
				return rhs.getPdate() > lhs.getPdate() ? 1 : (rhs.getPdate() < lhs.getPdate() ? -1 : 0);
			}
		});
		
		integralListViewAdapt.notifyDataSetChanged();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_MESSAGE);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_senior_reward_list); 
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		listView = (ListView) findViewById(R.id.listView01);
		listView.setAdapter(integralListViewAdapt);

		findViewById(R.id.mess_head_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();

		mineMessages = new ArrayList<MineMessage>();
		integralListViewAdapt = new IntegralListViewAdapt(this, mineMessages);
	}
}
