/*
 * Shows a scrolling list of dynamic items that grows page by page. initData builds an empty
 * backing list and adapter, initWidget binds that adapter and hooks up the pull-to-refresh view,
 * and sendRequest issues the first load. updateView appends each successful response to the shared
 * list. A pull from the top clears the list and starts a refresh, while a pull from the bottom
 * loads more, and the handler's finish hook ends the pull animation.
 */
package com.cyrerex.supr.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DynamicItem;
import com.cyrerex.supr.pojo.DynamicList;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshBase;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学长动态
 */
public class DynamicFragment extends BaseFragment {   
   
	private Context mContext;
	
	/**
	 * Shared backing list for every adapter this fragment creates; it is cleared on a pull from
	 * the top and appended to on each success.
	 */
	private List<DynamicItem> dynamicListDatas;
	private MyListView dynamiclistview;
	private DynamicListAdapter adapter;
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	//列表数据请求类
	private SeniorReqHandler <DynamicList>requester= new SeniorReqHandler <DynamicList>(){
		@Override
		public void onSuccess(DynamicList response) {
			updateView(response);
		}

		@Override
		public void onFailure(int errorCode) {
			// Only error code -1 shows a message; any other failure code passes silently, apart
			// from the finish step.
			if(errorCode==-1){
				Toast.makeText(mContext, "网络连接异常，请重试！",Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void finish() {
			super.finish();
			// Without this the pull indicator would keep spinning after the request ends.
			mPullRefreshScrollView.onRefreshComplete();
		}
		
	};

	/*
	 * 更新界面
	 */
	private void updateView(DynamicList dynamicList) { 
		for(DynamicItem dynamicitem : dynamicList.getDatas()){
			dynamicListDatas.add(dynamicitem);
		}
		// A new adapter over the same list is built and bound on every response, so the view
		// redraws with all items loaded so far; for example, 10 kept plus 10 new shows 20.
		adapter=new DynamicListAdapter(mContext, dynamicListDatas);
		dynamiclistview.setAdapter(adapter);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dynamic_fragment, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		mContext =getActivity();
		dynamicListDatas=new ArrayList<DynamicItem>();
		//以空的listview显示默认并绑定
		adapter=new DynamicListAdapter(mContext, dynamicListDatas);
		}
		
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		dynamiclistview=(MyListView) parentView.findViewById(R.id.listView01);
		// Relies on the adapter made in initData, so initData has to run before this.
		dynamiclistview.setAdapter(adapter);

		mPullRefreshScrollView=(PullToRefreshScrollView)parentView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				//设置刷新时间并显示
				Date date = new Date(); 
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm"); 
				
				String label=getResources().getString(R.string.last_update_time);
				// The label is the last_update_time text followed by the current time, to the
				// minute.
				label=label+formatter.format(date); 

				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				
				//网络获取数据
				switch(refreshView.getCurrentMode()){
				//下拉刷新
				case PULL_FROM_START:
					dynamicListDatas.clear();
					// Rebinding the adapter after clearing makes the list show empty until the
					// refresh answer arrives.
					dynamiclistview.setAdapter(adapter);
					requester.refresh(true);
					break;
				//上拉刷新，刷新新页面数据
				case PULL_FROM_END:
					requester.loadMore(true);
					break;
				default:
					break;
					}	
				}
			});

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The first load asks for the seniors' dynamics (/senior/topic, page 1); later pages go
		// through refresh and loadMore.
		requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_TOPIC_DYNAMIC);
		requester.request();
	}
}
