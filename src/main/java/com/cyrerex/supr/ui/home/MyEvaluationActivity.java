/*
 * Shows a paged list of fans with pull-to-refresh and load-more, opening a student profile when a
 * non-senior entry is tapped. Both pull gestures set mRefleshDirec and a cursor on the shared
 * requester. The requester's onSuccess passes each page to updateView, which merges it into fans
 * and swaps between the empty-state adapter and the list adapter, recording which one is set in
 * isNullAdapter. The requester's finish override stops whichever pull indicator is running.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Fans;
import com.cyrerex.supr.pojo.FansList;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.MineFansListAdapter;
import com.cyrerex.supr.ui.home.topic.AttenNullDataAdapter;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationActivity extends BaseActivity {
	private ListView listView;
	private List<Fans> fans;
	private MineFansListAdapter mineFansListAdapter;
	private AbPullToRefreshView mPv;
	//0代表第一页，1代表加载更多
	private String mRefleshDirec = "0";
	private AttenNullDataAdapter nullDataAdapter;
	private Activity mActivity;
	/**
	 * True while the empty-state adapter is on the list, so click positions are not used to index
	 * into fans.
	 */
	private boolean isNullAdapter = true;
	private RelativeLayout fansHead;
	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_FANS);
		requester.request();
	}
	@Override
	protected void setRootView() {
		setContentView(R.layout.evaluation_main_layout);
	}
	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNullAdapter) {
					return;
				}
				Fans f = fans.get(position);
				// isSenior 0 opens the profile, 1 does nothing, and any other value shows a data
				// error.
				if(f.getIsSenior()==0){
					Intent intent=new Intent(mActivity,StudentBasicInfoAndAlbumActivity.class);
					intent.putExtra("UserId", f.getUserId());
					mActivity.startActivity(intent);
				}else if(f.getIsSenior()!=1){
					ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_exception_str));
				}
				
			}
		});
	}
	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		fans = new ArrayList<Fans>();
		mineFansListAdapter = new MineFansListAdapter(this, fans);
		// 初始化空数据显示
	    nullDataAdapter = new AttenNullDataAdapter(this);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		mPv = (AbPullToRefreshView) findViewById(R.id.pv);
		mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				// -1 asks for the first page, whereas load more passes the concernId of the last
				// loaded fan as the cursor.
				requester.setConcernId(-1L);
				requester.refresh(false);
			}
		});
		mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// No request is sent here, so the indicators are stopped directly instead of
				// through the requester's finish.
				if (fans.isEmpty()) {
					ToastUtil.toastShort(MyEvaluationActivity.this, "没有更多数据");
					if (mPv.isRefreshing())
						mPv.onHeaderRefreshFinish();
					if (mPv.isLoading())
						mPv.onFooterLoadFinish();
					return;
				}
				mRefleshDirec = "1";
				requester.setConcernId(fans.get(fans.size() - 1).getConcernId());
				requester.loadMore(false);
			}
		});
		findViewById(R.id.fans_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyEvaluationActivity.this.finish();
			}
		});
		listView=(ListView) findViewById(R.id.eva_listView);
		fansHead=(RelativeLayout) findViewById(R.id.fans_head);
		// Relies on initData having already created nullDataAdapter.
		listView.setAdapter(nullDataAdapter);
	}
	private MineReqHandler<FansList> requester = new MineReqHandler<FansList>() {

		@Override
		protected void onSuccess(FansList data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(MyEvaluationActivity.this, getResources().getString(R.string.data_error_str));
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(MyEvaluationActivity.this, getResources().getString(R.string.net_error_str));
			if (null == pop || !pop.isShowing()) {
				// The retry popup appears only after the first failed request; later failures just
				// show a message.
				if (requestTime > 1) {
					return;
				}
				showPopWindow(fansHead);
			}
		}

		@Override
		protected void finish() {
			super.finish();
			if (mPv.isRefreshing())
				mPv.onHeaderRefreshFinish();
			if (mPv.isLoading())
				mPv.onFooterLoadFinish();
		}

	};
	/**
	 * 根据网络请求结果，更新粉丝列表部分的视图
	 * */
	private void updateView(FansList data) {
		// An empty load-more page leaves the list as it is. An empty first page clears fans and
		// switches back to the empty-state adapter if the list adapter was showing.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(MyEvaluationActivity.this, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				fans.clear();
			}
			if (data.getDatas().size() > 0) {
				for (Fans item : data.getDatas()) {
					fans.add(item);
				}
				// The first non-empty page swaps in the list adapter, and later pages only notify
				// it.
				if (isNullAdapter) {
					isNullAdapter = false;
					listView.setAdapter(mineFansListAdapter);
				} else {
					mineFansListAdapter.notifyDataSetChanged();
				}
			} else if (isNullAdapter == false && !"1".equals(mRefleshDirec)) {
				listView.setAdapter(nullDataAdapter);
				isNullAdapter = true;
			}
		}
	}
}
