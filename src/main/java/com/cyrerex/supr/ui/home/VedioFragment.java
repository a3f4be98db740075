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
import com.cyrerex.supr.adapter.VedioAdapter;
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
 * Shows a pull-to-refresh list of TopicItemJson items loaded through DynamicReqHandler with topic
 * type 2. The first successful page of each view lifetime is cached and shown again when a refresh
 * fails with an empty list.
 */
public class VedioFragment extends BaseFragment {
	private VedioAdapter adapter;
	private List<TopicItemJson> dynamicListDatas;
	private Context mContext;
	private ListView seniormine_dynamic_listview;
	/**
	 * "0" means the next response replaces the list (refresh or reload); "1" means it is appended
	 * as the next page. It is set before each request and read when the response arrives.
	 */
	private String mRefleshDirec = "0";
	private AbPullToRefreshView senior_Topic_PV;
	/**
	 * True until the first successful list response of the current view. It is reset in
	 * onDestroyView, so a recreated view caches again.
	 */
	private boolean isFristRequestList = true;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	public void notifyData() {
		adapter.notifyDataSetChanged();
	}

	private void abPvOk() {
		if (senior_Topic_PV.isRefreshing()) {
			senior_Topic_PV.onHeaderRefreshFinish();
		}

		if (senior_Topic_PV.isLoading()) {
			senior_Topic_PV.onFooterLoadFinish();
		}
	}

	private DynamicReqHandler<DynamicDetailList> mDynamicRequest = new DynamicReqHandler<DynamicDetailList>() {

		@Override
		public void onSuccess(DynamicDetailList response) {
			// Stops both the header and the footer spinners on every outcome, whichever one
			// started the request.
			abPvOk();
			if (response.getCode() == 0) {
				hasWifiHideView();
				updateView(response);

				// Only the first successful page per view lifetime is written to the cache.
				if (isFristRequestList) {
					isFristRequestList = false;
					DbCacheHelp.getInstance().CacheData(
							DbCacheHelp.SENIOR_DYNAMIC, response);
				}

				// Every successful list load is followed by an unread-count request for topic type
				// 2.
				mNotReadNumRequest.setReqCategory(REQ_CATEGORY.DYNAMIC_NUMBER);
				mNotReadNumRequest.setTopicType(2);
				mNotReadNumRequest.request(false);

			} else {
				ToastUtil.toastShort(mContext,
						mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		public void onFailure(int errorCode) {
			abPvOk();
			ToastUtil.toastShort(mContext,
					mContext.getString(R.string.net_error_str));
			// Falls back to the cache only for a failed refresh with nothing on screen. A failed
			// load-more keeps the current list.
			if ("0".equals(mRefleshDirec)) {
				if (dynamicListDatas.isEmpty()) {
					getCacheData();
				}
			}
		}
	};

	@Override
	protected void getCacheData() {

		DynamicDetailList res = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.SENIOR_DYNAMIC, DynamicDetailList.class);
		if (res != null) {
			updateView(res);
		} else {
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
	}

	/**
	 * Stores the unread count under "VedioNewMsgNum" in the "SharedPreferences" file. The list is
	 * redrawn only when the count is above zero.
	 */
	private DynamicReqHandler<NewMsgNum> mNotReadNumRequest = new DynamicReqHandler<NewMsgNum>() {

		@Override
		protected void onSuccess(NewMsgNum data) {
			if (data.getCode() == 0) {

				mEditor.putInt("VedioNewMsgNum", data.getNewMsgNum());
				mEditor.commit();
				if (data.getNewMsgNum() > 0) {
					adapter.notifyDataSetChanged();
				}

			} else {
				ToastUtil.toastShort(mContext, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, getString(R.string.net_error_str));
		}

	};

	/**
	 * An empty load-more page turns footer loading off and leaves the list untouched. A refresh
	 * with fewer than 10 items (e.g. 7) also turns it off. Otherwise footer loading stays on. A
	 * refresh clears the list before adding.
	 */
	private void updateView(DynamicDetailList dynamicList) {
		senior_Topic_PV.setVisibility(View.VISIBLE);
		if (dynamicList.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_Topic_PV.setLoadNoMoreData();
			senior_Topic_PV.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec) && dynamicList.getDatas().size() < 10) {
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
		return inflater.inflate(R.layout.fragment_vedio, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// Uses the ListView found in initWidget, so initWidget must have run first.
		mContext = getActivity();
		dynamicListDatas = new ArrayList<TopicItemJson>();
		adapter = new VedioAdapter(mContext,dynamicListDatas,1);
		seniormine_dynamic_listview.setAdapter(adapter);
		mPrefer = mContext.getSharedPreferences("SharedPreferences",Context.MODE_PRIVATE);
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
						// A refresh always starts from order time -1, whatever is loaded.
						mDynamicRequest.setOrderTime(-1L);
						mDynamicRequest.request(false);
						MobclickAgent.onEvent(mContext, "DYNAMIC_REFLESH");
					}
				});

		senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// The next page starts from the last loaded item's order time, so at least one
				// item must be in the list.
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


	/**
	 * Request code 4 with RESULT_OK reloads the first page. The request() overload is used only
	 * when the host's current tab index is 2.
	 */
	@Override
	public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case 4:
			if (result == Activity.RESULT_OK) {
				mRefleshDirec = "0";
				mDynamicRequest.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
				mDynamicRequest.setOrderTime(-1L);
				mDynamicRequest.setTopicType(2);
				if ("2".equals(((StrategyActivity) getActivity())
						.getmCurTabIndex() + "")) {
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
		// Each resume reloads the first page and resets direction and order time. request() is
		// used only on tab index 2 before the first successful load.
		mRefleshDirec = "0";
		mDynamicRequest.setReqCategory(DynamicReqHandler.REQ_CATEGORY.HOME_DYNAMIC_LIST);
		mDynamicRequest.setOrderTime(-1L);
		mDynamicRequest.setTopicType(2);
		if ("2".equals(((StrategyActivity) getActivity()).getmCurTabIndex()
				+ "") && isFristRequestList) {
			mDynamicRequest.request(); // resume时刷新数据
		} else {
			mDynamicRequest.request(false);
		}
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the next view cache its first response again.
		isFristRequestList = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

}
