/*
 * Shows one senior's dynamic items in a pull-to-refresh list and opens a detail screen when an
 * item is tapped. initData reads the senior id from the host activity and builds an empty list and
 * adapter. initWidget binds that adapter along with the click and pull listeners. sendRequest adds
 * no request of its own, so new data comes from the pull listener: a pull from the top clears the
 * list and refreshes, and a pull from the bottom loads more. updateView appends each successful
 * answer whose code is 0.
 */
package com.cyrerex.supr.ui.home.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DynamicItem;
import com.cyrerex.supr.pojo.DynamicList;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.DynamicListAdapter;
import com.cyrerex.supr.ui.home.dynamic.DynamicInfoActivity;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshBase;
import com.cyrerex.supr.ui.pull2refresh.PullToRefreshScrollView;
import com.cyrerex.supr.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学长动态
 */
public class SeniorHomeDynamicFragment extends BaseFragment { 
	
	private Context mContext;
	
	private List<DynamicItem> dynamicListDatas;
	private MyListView dynamiclistview;
	private DynamicListAdapter adapter;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Stays 0 unless the host activity reports a non-zero id.
	 */
	private long seniorId; 
	//列表数据请求类
	private SeniorReqHandler <DynamicList>requester= new SeniorReqHandler <DynamicList>(){
		@Override
		public void onSuccess(DynamicList response) {
			// A response that arrives with a non-zero code leaves the list as it is and only shows
			// the data-error message.
			if(response.getCode()==0){
				updateView(response);
			}
			else{
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		public void onFailure(int errorCode) {
			// Every failure code shows the network-error message, whatever its value.
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
		}
		
		@Override
		protected void finish() {
			super.finish();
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
		// Rebuilding the adapter over the same grown list makes the view show old and new items
		// together.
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
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		if(((BaseActivity)getActivity()).seniorId()!=0L){
			seniorId= ((BaseActivity)getActivity()).seniorId();
		}
		dynamicListDatas=new ArrayList<DynamicItem>();
		//以空的listview显示默认并绑定
		adapter=new DynamicListAdapter(mContext, dynamicListDatas);
		
	}
		
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		dynamiclistview=(MyListView) parentView.findViewById(R.id.listView01);
		dynamiclistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();  
                intent.setClass(mContext, DynamicInfoActivity.class);  
                Bundle bundle = new Bundle();  
                // position indexes straight into dynamicListDatas, the list the adapter shows, and
                // the detail screen gets that item's id under the key "dynamicId".
                bundle.putLong("dynamicId", dynamicListDatas.get(position).getDynamicId());  
                intent.putExtras(bundle);  
                startActivity(intent);  
			}
		});
		dynamiclistview.setAdapter(adapter);


		mPullRefreshScrollView=(PullToRefreshScrollView)parentView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				//设置刷新时间并显示
				Date date = new Date(); 
				// Gives the current time to the minute, appended after the last_update_time text.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm"); 
				
				String label=getResources().getString(R.string.last_update_time);
				label=label+formatter.format(date); 

				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				
				//网络获取数据
				switch(refreshView.getCurrentMode()){
				//下拉刷新
				case PULL_FROM_START:
					dynamicListDatas.clear();
					// Empties the rows on screen through the existing adapter instead of rebinding
					// it, before the refresh answer arrives.
					adapter.notifyDataSetChanged();
					requester.refresh(false);
					break;
				//上拉刷新，刷新新页面数据
				case PULL_FROM_END:
					requester.loadMore(false);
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

	}
}
