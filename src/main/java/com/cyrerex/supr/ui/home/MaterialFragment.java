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
import com.cyrerex.supr.adapter.MaterialAdapter;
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

public class MaterialFragment extends BaseFragment {
	/**
	 * 学长说列表
	 */
	private AbPullToRefreshView senior_Topic_PV;
	/**
	 * 学长说列表
	 */
	private ListView seniormine_dynamic_listview;
	/**
	 * 学长说、适配器
	 */
	private MaterialAdapter adapter;
	/** 刷新方向，上拉 or 下拉；0, new data, 1, old data */
	private String mRefleshDirec = "0";
	/**
	 * 学长说,数据源
	 */
	private List<TopicItemJson> dynamicListDatas;
	private boolean isFristRequestList = true;
	
	private Context mContext;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	public void notifyData(){
		adapter.notifyDataSetChanged();
	};
	
	private DynamicReqHandler<DynamicDetailList> mDynamicRequest = new DynamicReqHandler<DynamicDetailList>() {

		@Override
		public void onSuccess(DynamicDetailList response) {
			abPvOk();
			if (response.getCode() == 0) {
				hasWifiHideView();
				updateView(response);
				if (isFristRequestList) {
					isFristRequestList = false;
					DbCacheHelp.getInstance().CacheData(
							DbCacheHelp.SENIOR_DYNAMIC, response);
				}
				// 新消息数量检测
				mNotReadNumRequest
						.setReqCategory(REQ_CATEGORY.DYNAMIC_NUMBER);
				mNotReadNumRequest.setTopicType(1);
				mNotReadNumRequest.request(false);
			}

		}

		@Override
		public void onFailure(int errorCode) {
			abPvOk();
			ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
			if ("0".equals(mRefleshDirec) && dynamicListDatas.isEmpty()) {
				getCacheData();
			}

		}
	};
	/**
	 * 新消息数量远程请求
	 */
	private DynamicReqHandler<NewMsgNum> mNotReadNumRequest = new DynamicReqHandler<NewMsgNum>() {

		@Override
		protected void onSuccess(NewMsgNum data) {
			if (data.getCode() == 0) {
				mEditor.putInt("MaterialNewMsgNum", data.getNewMsgNum());
				mEditor.commit();
				if(data.getNewMsgNum()>0){
					adapter.notifyDataSetChanged();
				}
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext,getString(R.string.net_error_str));
		}
	};

	/**
	 * 结束上拉下拉状态
	 */
	private void abPvOk() {
		if (senior_Topic_PV.isRefreshing())
			senior_Topic_PV.onHeaderRefreshFinish();
		if (senior_Topic_PV.isLoading())
			senior_Topic_PV.onFooterLoadFinish();
	}

	private void updateView(DynamicDetailList dynamicList) {
		senior_Topic_PV.setVisibility(View.VISIBLE);
		if (dynamicList.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext,"没有更多数据");
			senior_Topic_PV.setLoadNoMoreData();
			senior_Topic_PV.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)
					&& dynamicList.getDatas().size() < 10) {
				senior_Topic_PV.setLoadNoMoreData();
				senior_Topic_PV.setLoadGone();
			} else {
				senior_Topic_PV.setLoading();
				senior_Topic_PV.setLoadVisible();
			}
			if ("0".equals(mRefleshDirec)) {
				dynamicListDatas.clear();
			}
			dynamicListDatas.addAll(dynamicList.getDatas());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.fragment_material, container, false);

	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		dynamicListDatas = new ArrayList<TopicItemJson>();
		adapter = new MaterialAdapter(mContext, dynamicListDatas,1);
		seniormine_dynamic_listview.setAdapter(adapter);
		mPrefer = mContext.getSharedPreferences("SharedPreferences", mContext.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		senior_Topic_PV = (AbPullToRefreshView) parentView
				.findViewById(R.id.senior_topic_pv);
		seniormine_dynamic_listview = (ListView) parentView
				.findViewById(R.id.seniormine_dynamic_listview);
		seniormine_dynamic_listview.setPadding(8, 0, 8, 0);

		senior_Topic_PV
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						mRefleshDirec = "0";
						mDynamicRequest.setOrderTime(-1);
						mDynamicRequest.request(false);
						MobclickAgent.onEvent(mContext, "DYNAMIC_REFLESH");
					}
				});
		senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				mDynamicRequest.setOrderTime(dynamicListDatas.get(
						dynamicListDatas.size() - 1).getOrderByTime());
				mDynamicRequest.request(false);
				MobclickAgent.onEvent(mContext, "DYNAMIC_LOAD_MORE");
			}
		});
		ViewUtils.setRefreshViewHeight(seniormine_dynamic_listview,
				senior_Topic_PV);
	}
	public List<TopicItemJson> getDynamicListDatas() {
		return dynamicListDatas;
	}
	@Override
	public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case 4:
			if (result == Activity.RESULT_OK) {
				mRefleshDirec = "0";
				mDynamicRequest
						.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
				mDynamicRequest.setOrderTime(-1);
				mDynamicRequest.setTopicType(1);
				if ("1".equals(((StrategyActivity)getActivity()).getmCurTabIndex() + "")) {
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
	@Override
	public void onResume() {
		super.onResume();
		// 请求动态内容
		mRefleshDirec = "0";
		mDynamicRequest
				.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
		mDynamicRequest.setOrderTime(-1);
		mDynamicRequest.setTopicType(1);
		if ("1".equals(((StrategyActivity)getActivity()).getmCurTabIndex() + "")
				&& isFristRequestList) {
			mDynamicRequest.request();
		} else {
			mDynamicRequest.request(false);
		}
		MobclickAgent.onPageStart(getClass().getName());
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFristRequestList = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
	/**
	 * 离线获取缓存数据
	 */
	@Override
	protected void getCacheData() {
		DynamicDetailList data = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.SENIOR_DYNAMIC, DynamicDetailList.class);
		if (data != null) {
			updateView(data);
		} else {
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
	}
}
