package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.DynamicAdapter;
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.NewMsgNum;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed with pull-to-refresh and load-more. Paging uses each item's orderByTime, and the first
 * successful response is cached for offline use.
 */
public class DynamicFragmentNew extends BaseFragment {
	/** 上下文 **/
	private Context mContext; // 整个activity的上下文

	/*** 下拉刷新view **/
	private AbPullToRefreshView senior_Topic_PV;

	/*** 列表listview **/
	private ListView seniormine_dynamic_listview;

	/*** 动态列表数据 **/
	private List<TopicItemJson> dynamicListDatas;

	/** 动态列表适配器 **/
	private DynamicAdapter adapter;
	/**偏好设置**/
	private SharedPreferences mPrefer ;
	/**偏好设置编辑器**/
	private SharedPreferences.Editor mEditor ;
	
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		return inflater.inflate(R.layout.fragment_dynamic_new,
				container,
				false);
	}
	@Override
	protected void initData() {
		super.initData();

		// 获取上下文
		mContext = getActivity();
		dynamicListDatas = new ArrayList<TopicItemJson>();

		adapter = new DynamicAdapter(mContext, dynamicListDatas,1);
		seniormine_dynamic_listview.setAdapter(adapter);
		
		this.mPrefer = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		this.mEditor = mPrefer.edit();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// 获取界面view
		senior_Topic_PV = (AbPullToRefreshView) parentView
				.findViewById(R.id.senior_topic_pv);
		seniormine_dynamic_listview = (ListView) parentView
				.findViewById(R.id.seniormine_dynamic_listview);
		// setPadding takes pixels, so this is 8px on each side, not 8dp.
		seniormine_dynamic_listview.setPadding(8, 0, 8, 0);

		// 刷新监听
		senior_Topic_PV
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// "0" means the response replaces the list and "1" means it is appended.
						// updateView and onFailure read this flag.
						mRefleshDirec = "0";

						// A refresh always starts from -1, while load-more passes the last item's
						// time.
						mDynamicRequest.setOrderTime(-1);						
						mDynamicRequest.request(false);
						MobclickAgent.onEvent(mContext, "DYNAMIC_REFLESH");
					}
				});

		// 加载更多监听
		senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";

				// The cursor is the orderByTime of the last loaded item, so the next page
				// continues after it.
				mDynamicRequest.setOrderTime(dynamicListDatas.get(
						dynamicListDatas.size() - 1).getOrderByTime());
				mDynamicRequest.request(false);
				MobclickAgent.onEvent(mContext, "DYNAMIC_LOAD_MORE");
			}
		});

		// 设置刷新视图高度
		ViewUtils.setRefreshViewHeight(seniormine_dynamic_listview,
				senior_Topic_PV);
	}

	public void notifyData() {
		adapter.notifyDataSetChanged();
	}
	
	public List<TopicItemJson> getDynamicListDatas() {
		return dynamicListDatas;
	}

	private String mRefleshDirec = "0";

	/**
	 * Only the first successful response in each view lifetime is cached. onDestroyView resets
	 * this flag.
	 */
	private boolean isFristRequestList = true ;
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// When the activity launched with request code 4 returns OK, the feed reloads from the
		// top.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				mRefleshDirec = "0";

				mDynamicRequest
						.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
				mDynamicRequest.setOrderTime(-1);
				mDynamicRequest.setTopicType(0);
				// The host activity must be a StrategyActivity. The no-argument request() is used
				// only while tab index 0 is current.
				if (("0").equals(((StrategyActivity) getActivity())
						.getmCurTabIndex() + "") ) {
					mDynamicRequest.request();
				} else {
					mDynamicRequest.request(false);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void sendRequest() {
		super.sendRequest();		
	}

	private void abPvOk() {
		if (senior_Topic_PV.isRefreshing()) {
			senior_Topic_PV.onHeaderRefreshFinish();
		}
		if (senior_Topic_PV.isLoading()) {
			senior_Topic_PV.onFooterLoadFinish();
		}
	}

	/**
	 * 更新界面数据
	 * 
	 * @param dynamicList
	 */
	private void updateView(DynamicDetailList dynamicList) {

		senior_Topic_PV.setVisibility(View.VISIBLE);

		// An empty load-more page stops paging and leaves the current list untouched.
		if (dynamicList.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {// 如果需要加载更多，并且没有数据
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_Topic_PV.setLoadNoMoreData();
			senior_Topic_PV.setLoadGone();
		} else {	
			
			// A refresh with fewer than 10 items is treated as the last page. For example, 7 items
			// hide the footer, while 10 keep load-more available.
			if("0".equals(mRefleshDirec)&&dynamicList.getDatas().size()<10){
				senior_Topic_PV.setLoadNoMoreData();
				senior_Topic_PV.setLoadGone();
			}else{
				senior_Topic_PV.setLoading();
				senior_Topic_PV.setLoadVisible();
			}
			
			// The list is cleared only on refresh, so load-more appends.
			if ("0".equals(mRefleshDirec)) {
				dynamicListDatas.clear();
			}

			dynamicListDatas.addAll(dynamicList.getDatas());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Every resume reloads the feed from the top.
		mRefleshDirec = "0";

		mDynamicRequest.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
		mDynamicRequest.setOrderTime(-1);
		mDynamicRequest.setTopicType(0);
		if (("0").equals(((StrategyActivity) getActivity())
				.getmCurTabIndex() + "") &&  
				isFristRequestList) {
			mDynamicRequest.request();
		} else {
			mDynamicRequest.request(false);
		}		
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
	
	/** 动态列表数据回调 **/
	private DynamicReqHandler<DynamicDetailList> mDynamicRequest = 
			new DynamicReqHandler<DynamicDetailList>() {
		@Override
		public void onSuccess(DynamicDetailList response) {// 请求成功
			// The spinner stops before the code check, so it ends on server errors too.
			abPvOk();
			if (response.getCode() == 0) {// 请求成功
				hasWifiHideView() ;
				
				updateView(response);

				if (DynamicFragmentNew.this.isFristRequestList) {
					isFristRequestList = false ;
					
					DbCacheHelp.getInstance().CacheData(
							DbCacheHelp.SENIOR_DYNAMIC,
							response) ;
				}								
				
				// 发送查询新消息请求
				mNotReadNumRequest
						.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_NUMBER);
				// The unread count is requested only after a successful feed load.
				mNotReadNumRequest.setTopicType(0);
				mNotReadNumRequest.request(false);
			} else {// 服务器错误
				ToastUtil.toastShort(mContext,
						mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		public void onFailure(int errorCode) {// 网络请求失败
			abPvOk();
			ToastUtil.toastShort(mContext,
					mContext.getString(R.string.net_error_str));

			// The cache is used only for a refresh with nothing on screen, so a failed load-more
			// keeps the loaded items.
			if ("0".equals(mRefleshDirec) && dynamicListDatas.isEmpty()) {
				getCacheData();
			}
		}
	};

	/** 动态提示数 **/
	private DynamicReqHandler<NewMsgNum> mNotReadNumRequest = new DynamicReqHandler<NewMsgNum>() {
		@Override
		protected void onSuccess(NewMsgNum data) {
			if (data.getCode() == 0) {
				mEditor.putInt("DynamicNewMsgNum", data.getNewMsgNum()) ;
				// commit() writes synchronously. The adapter is refreshed only when the count is
				// above zero.
				mEditor.commit() ;
				if(data.getNewMsgNum()>0)adapter.notifyDataSetChanged() ;
			} else {
				ToastUtil.toastShort(mContext,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext,
					getString(R.string.net_error_str));
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// After the view is recreated, the next success is cached again and request() is used
		// again on tab 0.
		this.isFristRequestList = true ;
	}
	
	
	@Override
	protected void getCacheData() {
		DynamicDetailList data = DbCacheHelp.getInstance()
		.getCacheData(DbCacheHelp.SENIOR_DYNAMIC, 
				DynamicDetailList.class) ;
		if(data != null){
			updateView(data);
		}else{
			// With no cached copy, the no-network view is shown instead of the list.
			showNoWifiView(R.id.net_error_and_no_cache_rl);			
		}
	}
}
