/*
 * Fragment showing one expert list, chosen by a type id of 1 or 2 passed in its arguments.
 * sendRequest asks the quiz handler for that list. A reply with code 0 replaces the rows shown,
 * and on the first such reply the result is also stored in a local cache under a key for that
 * type. A network failure while nothing is shown falls back to getCacheData, which shows the
 * cached list or an error view. Tapping a row opens that expert's topic page by seniorId.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ExpertList;
import com.cyrerex.supr.pojo.ExpertListDatas;
import com.cyrerex.supr.quiz.ExpertListAdapter;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 * 
 */
public class ExpertListFragment extends BaseFragment {
	/**
	 * Argument key that newInstance writes and initData reads.
	 */
	private static final String TYPE_ID = "TYPE_ID";

	private ListView mLV;
	private int mTypeId;
	private List<ExpertList> mExpertList;
	private Activity mActivity;
	private ExpertListAdapter mAdapter;

	/**
	 * Only the first successful reply for this fragment instance is cached; later refreshes update
	 * the screen only.
	 */
	private boolean mIsFristGetNetData = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_expert_list, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLV = (ListView) parentView.findViewById(R.id.lv);
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = getActivity();
		// initData needs arguments to be set, which newInstance does; a missing key means type 2.
		// Any value other than 1 or 2 still makes the request but never reads or writes the cache.
		mTypeId = getArguments().getInt(TYPE_ID, 2);
		// The list is created once and handed to the adapter. updateview changes this same object,
		// so the adapter sees the new rows.
		mExpertList = new ArrayList<ExpertList>();
		mAdapter = new ExpertListAdapter(mActivity, mExpertList);
		mLV.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到专家个人主页
				Intent topicListIntent = new Intent(mActivity, SeniorTopicActivityTest.class);
				Bundle bundle = new Bundle();
				// No header is added to the list view here, so the click position is the index
				// into mExpertList.
				bundle.putLong("seniorId", mExpertList.get(position).getSeniorId());
				topicListIntent.putExtras(bundle);
				startActivity(topicListIntent);
			}
		});
	}

	/**
	 * 读取缓存数据，没有缓存时显示网络错误页面
	 */
	@Override
	protected void getCacheData() {
		ExpertListDatas data = null;
		// Types 1 and 2 each have their own cache key; any other type leaves data null and shows
		// the error view.
		if (mTypeId == 1) {
			data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.QUESTION_STRONGMAN_LIST_ONE, ExpertListDatas.class);
		} else if (mTypeId == 2) {
			data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.QUESTION_STRONGMAN_LIST_TWO, ExpertListDatas.class);
		}
		if (data != null) {
			updateview(data);
		} else {
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
	}
	
	/**
	 * 更新专家列表
	 * @param data
	 */
	private void updateview(ExpertListDatas data){
		// The contents are replaced in place rather than by assigning a new list, because the
		// adapter keeps a reference to this one.
		mExpertList.clear();
		mExpertList.addAll(data.getDatas());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 连接网络成功，隐藏网络错误页面
	 */
	@Override
	protected void hasWifiHideView() {
		// The error view is hidden only if it exists and is showing.
		if (mNetErrorAndNoCacheRL != null && mNetErrorAndNoCacheRL.getVisibility() == View.VISIBLE) {
			mNetErrorAndNoCacheRL.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取专家列表
	 */
	@Override
	protected void sendRequest() {
		super.sendRequest();
		mExpertReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_EXPERT);
		// The type id is sent as the week parameter.
		mExpertReqHandler.setWeek(mTypeId);
		mExpertReqHandler.request(false);
	}

	private QuizReqHandler<ExpertListDatas> mExpertReqHandler = new QuizReqHandler<ExpertListDatas>() {

		@Override
		protected void onSuccess(ExpertListDatas data) {
			if (data.getCode() == 0) {
				hasWifiHideView();
				updateview(data);
				if (mIsFristGetNetData) {
					mIsFristGetNetData = false;
					if (mTypeId == 1) {
						DbCacheHelp.getInstance().CacheData(DbCacheHelp.QUESTION_STRONGMAN_LIST_ONE, data);
					} else if (mTypeId == 2) {
						DbCacheHelp.getInstance().CacheData(DbCacheHelp.QUESTION_STRONGMAN_LIST_TWO, data);
					}
				}
			} else {
				ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
			// 如果失败和没有数据
			if (mExpertList == null || mExpertList.isEmpty()) {
				getCacheData();
			}
		}

	};

	/**
	 * The only way shown here to pass the type id; building the fragment directly leaves
	 * getArguments null and initData fails.
	 */
	public static ExpertListFragment newInstance(int num) {
		ExpertListFragment fragment = new ExpertListFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE_ID, num);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start and end calls pair with resume and pause, and the page is named
		// by the class name.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onSuccess and onFailure use getResources and the views, so the pending request is
		// aborted when the fragment is destroyed.
		mExpertReqHandler.abortRequest();
	}
}
