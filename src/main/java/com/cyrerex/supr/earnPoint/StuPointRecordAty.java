/*
 * Shows the paged point history in a pull-to-refresh list backed by StuPointAdapter. The first
 * page is requested with point id -1. Each further page is requested with the userPointId of the
 * last loaded item. The isPullDown flag tells updateView whether to replace the list or append to
 * it. The shared requestTime and pop fields drive the same first-failure popup as the earn-points
 * screen.
 */
package com.cyrerex.supr.earnPoint;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.StuLearnPoint;
import com.cyrerex.supr.pojo.StuPointItem;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class StuPointRecordAty extends BaseActivity{
	
	private ListView listView;
	/**
	 * True for the first load and for header refreshes, false while loading more. updateView reads
	 * it to choose between replacing and appending.
	 */
	private boolean isPullDown = true;
	private AbPullToRefreshView refreshView;
	StuPointAdapter adapter;
	List<StuPointItem> dataList = new ArrayList<StuPointItem>();
	LearnPointRequest<StuLearnPoint> pointRequest = new LearnPointRequest<StuLearnPoint>(24) {
		
		@Override
		protected void onSuccess(StuLearnPoint data) {
			requestTime ++;
			if (data.getCode() == 0) {
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
				refreshView.setVisibility(View.VISIBLE);
				updateView(data);
			}else{
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			requestTime ++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing())
					&& requestTime <= 1) {
				showPopWindow(findViewById(R.id.head_layout));
			}
		}
		
		@Override
		protected void finish() {
			// Stops whichever indicator, header or footer, started this request, whether it
			// succeeded or failed.
			super.finish();
			if(refreshView.isRefreshing())
				refreshView.onHeaderRefreshFinish();
			if(refreshView.isLoading())
				refreshView.onFooterLoadFinish();
		}
	};
	
	@Override
	protected void initData() {
		adapter = new StuPointAdapter(this, dataList);
	}

	/**
	 * A first page of fewer than 10 items turns the footer off. Any other page turns it back on,
	 * so a short page while loading more still leaves it active. For example, a later page of 4
	 * items keeps loading enabled; the next request then returns 0 items, which toasts "no more
	 * data" and turns the footer off.
	 */
	private void updateView(StuLearnPoint data) {
		
		List<StuPointItem> newData = data.getDatas();
		if(isPullDown && newData.size()<10 ){
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		}else{
			refreshView.setLoading();
			refreshView.setLoadVisible();
		}
		if((newData.size() == 0) && !isPullDown){
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		}else{
			// A refresh replaces the list; loading more appends, so items keep their order and the
			// last item gives the cursor for the next page.
			if(isPullDown){
				dataList.clear();
			}
			dataList.addAll(newData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRootView() {
		// Reuses another screen's layout and hides its edit_commit button in initWidget.
		setContentView(R.layout.release_coupon_activity);
	}

	@Override
	protected void sendRequest() {
		pointRequest.setPointId(-1);
		pointRequest.request();
	}
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		}
	}
	@Override
	protected void initWidget() {
		listView = (ListView)findViewById(R.id.release_coupon_list);
		refreshView = (AbPullToRefreshView)findViewById(R.id.pv);
		View view = findViewById(R.id.edit_commit);
		((TextView)findViewById(R.id.message_name)).setText("学饼记录");
		view.setVisibility(View.GONE);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		listView.setAdapter(adapter);
		refreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// 这里主要是执行具体的刷新操作
						isPullDown = true;
						pointRequest.setPointId(-1);
						pointRequest.request(false);
					}
				});
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				isPullDown = false ;
				// With no items there is no cursor to page from, so no request is sent.
				if(!dataList.isEmpty()){
					StuPointItem bean = dataList.get(dataList.size()-1);
					if(bean != null){
						pointRequest.setPointId(bean.getUserPointId());
						pointRequest.request(false);
					}
				}
			}
		});
		ViewUtils.setRefreshViewHeight(listView, refreshView);
	}

}
