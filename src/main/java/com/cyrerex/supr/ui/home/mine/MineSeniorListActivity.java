/*
 * Shows a senior's reward messages in a list inside a pull-to-refresh scroll view, loaded through
 * a SeniorRewardReqHandler with the GET_REWARD category. Each successful response replaces the
 * stored senior, appends its rewards to the shared list and re-sorts the whole list newest first
 * before refreshing the adapter. Pulling from the top clears everything and asks the handler to
 * refresh, and pulling from the bottom asks it to load more. The handler's finish hook ends the
 * pull animation. Tapping a row opens PrivateLetterMessageActivity with that reward and the
 * senior's name.
 */
package com.cyrerex.supr.ui.home.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.RewardInfo;
import com.cyrerex.supr.pojo.SeniorInfo;
import com.cyrerex.supr.pojo.SeniorRewardList;
import com.cyrerex.supr.requestHandlers.SeniorRewardReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshBase;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshScrollView;
import com.cyrerex.supr.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MineSeniorListActivity extends BaseActivity {
	
	private ListView listView;
	
	private SeniorInfo seniorInfo;
	private List<RewardInfo> rewardInfos;
	private MineSeniorRewardListAdapter mineSeniorRewardListAdapter;
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	/**
	 * Sent as the "seniorCode" extra so the message screen receives this fixed value when opened
	 * from this list.
	 */
	public static final int SENIOR_CODE=0;
	
	private SeniorRewardReqHandler<SeniorRewardList> requester = new SeniorRewardReqHandler<SeniorRewardList>() {

		@Override
		protected void onSuccess(SeniorRewardList data) {
			// A nonzero response code is ignored without any toast, and the list keeps what it
			// already shows.
			if (data.getCode() == 0) {
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MineSeniorListActivity.this,
					getResources().getString(R.string.net_error_str));

		}

		@Override
		protected void finish() {
			super.finish();
			// Ends the pull-to-refresh indicator once the handler finishes a request, so the
			// spinner does not stay on screen.
			mPullRefreshScrollView.onRefreshComplete();

		};

	};

	private void updateView(SeniorRewardList data) {
		// The senior from the latest response replaces the earlier one, and its profile name is
		// what a row tap passes on.
		seniorInfo = data.getSenior();
		for(RewardInfo ri : data.getDatas())
		{
			rewardInfos.add(ri);
		}
		// The whole list is re-sorted after every append, so rows from a load-more page mix into
		// earlier rows by date instead of being added at the end.
		Collections.sort(rewardInfos, new Comparator<RewardInfo>() {

			@Override
			public int compare(RewardInfo rf, RewardInfo rs) {
				// Comparing the second item's date with the first gives descending order: dates
				// 200 and 100 sort as 200, then 100.
				int result=Long.compare(rs.getDate(), rf.getDate());
				return result;
			}
		});
		mineSeniorRewardListAdapter.notifyDataSetChanged();
	};

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(SeniorRewardReqHandler.CATEGORY.GET_REWARD);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_senior_reward_list);
	}

	protected void initWidget() {
		super.initWidget();
		listView = (ListView) findViewById(R.id.listView01);
		listView.setAdapter(mineSeniorRewardListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it=new Intent();
				it.setClass(MineSeniorListActivity.this,PrivateLetterMessageActivity.class);
				it.putExtra("seniorCode", SENIOR_CODE);
				// Position indexes rewardInfos directly, which matches the adapter because both
				// share the same sorted list.
				it.putExtra("rewardId", rewardInfos.get(position).getRewardId());
				it.putExtra("seniorName", seniorInfo.getProfileName());
				it.putExtra("point", rewardInfos.get(position).getPoint());
				startActivity(it);
			}
		});
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Date date=new Date();
				// The last-updated label is the resource prefix followed by the current time in
				// year/month/day hour:minute form.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String lable=getResources().getString(R.string.last_update_time);
				lable = lable+formatter.format(date);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
				switch(refreshView.getCurrentMode()){
					case PULL_FROM_START:
						// Clearing and notifying before the refresh request empties the visible
						// list at once, so the response is not appended to stale rows.
						seniorInfo=null;
						rewardInfos.clear();
						mineSeniorRewardListAdapter.notifyDataSetChanged();
						requester.refresh();
						break;
					case PULL_FROM_END:
						// Load-more results arrive through updateView, which appends them to the
						// existing rows and then re-sorts.
						requester.loadMore();
						break;
				}
			}
		});
		//返回、关闭
		View closeView = findViewById(R.id.mess_head_back);
		closeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	};

	@Override
	protected void initData() {
		super.initData();
		// Starts with an empty SeniorInfo, which each successful response replaces; the list and
		// adapter are created here for initWidget to attach.
		seniorInfo= new SeniorInfo();
		rewardInfos=new ArrayList<RewardInfo>();
		mineSeniorRewardListAdapter=new MineSeniorRewardListAdapter(this,rewardInfos);		
	};

}
