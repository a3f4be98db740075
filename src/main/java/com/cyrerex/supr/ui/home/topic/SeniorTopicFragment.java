/*
 * Shows a senior's topics in a pull-to-refresh list and pages through them with one reused request
 * handler. sendRequest sets the request type, the senior id and a -1 cursor for the first page.
 * The header pull reloads from -1, and the footer pull asks for the page after the last shown
 * topic. mRefleshDirec records which pull started the request, and updateView uses it to replace
 * or append rows in the list shared with SeniorTopicFragAdapter.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SeniorHomeTopic;
import com.cyrerex.supr.pojo.TopicDatas;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeniorTopicFragment extends BaseFragment{
	private List<TopicDatas> topicDatas;
	private SeniorTopicFragAdapter seniorTopicFragAdapter;
	private ListView mTopicLV;
	private AbPullToRefreshView mTopicPV;
	/**
	 * "0" means replace the list (first load or header refresh) and "1" means append (footer
	 * load); it is set before each request and read when the reply arrives.
	 */
	private String mRefleshDirec = "0";
	/**
	 * Stays 0 unless the host activity reports a nonzero id in initData.
	 */
	private long seniorId;
	private Context mContext;

	private SeniorReqHandler<SeniorHomeTopic> requester = new SeniorReqHandler<SeniorHomeTopic>() {

		@Override
		protected void onSuccess(SeniorHomeTopic data) {
			// Code 0 means usable data; any other code shows a toast and leaves the list as it is.
			if (data.getCode() == 0)
				updateView(data);
			else
				ToastUtil.toastShort(mContext, mContext.getString(
						R.string.data_error_str));
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext,
					mContext.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
			
			if(mTopicPV.isRefreshing()){
				mTopicPV.onHeaderRefreshFinish();
			}
			
			if(mTopicPV.isLoading()){
				mTopicPV.onFooterLoadFinish();
			}
		}
	};
	/** 置Fragment中的数据 **/
	private void updateView(SeniorHomeTopic data) {
		// An empty page counts as the end of the data only when appending, so an empty reply to a
		// refresh still clears the list. Example: with 10 rows shown, a footer reply with 5 topics
		// gives 15 rows, while one with 0 topics shows a toast and leaves 10.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec))
			ToastUtil.toastShort(mContext, "没有更多数据");
		else {
			if ("0".equals(mRefleshDirec))
				topicDatas.clear();
			topicDatas.addAll(data.getDatas());
			seniorTopicFragAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		mTopicLV = (ListView) parentView.findViewById(R.id.senior_topic_listview);
		mTopicPV = (AbPullToRefreshView) parentView.findViewById(R.id.senior_topic_pv);
		mTopicPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				// Only the cursor changes here; the type and senior id set in sendRequest stay on
				// the reused handler.
				requester.setConversationId(-1L);
				requester.request(false);
			}
		});
		
		mTopicPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// The last shown topic's conversationId is the cursor, so the next page continues
				// after it. With no topics shown, the first page is asked for.
				if (topicDatas.isEmpty())
					requester.setConversationId(-1L);
				else
					requester.setConversationId(topicDatas.get(topicDatas.size() - 1).getConversationId());
				requester.request(false);
			}
		});
		
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.have_promised, null);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_TOPIC);
		requester.setSeniorID(seniorId);
		requester.setConversationId(-1L);
		requester.request(false);
	}

	@Override
	protected void initData() {
		super.initData();
		// The context is the host activity; the handler callbacks use it for toasts and strings.
		mContext = getActivity();
		
		// The host must extend BaseActivity; SeniorTopicActivity supplies the id from its
		// launching intent.
		if (((BaseActivity) getActivity()).seniorId() != 0)
			seniorId = ((BaseActivity) getActivity()).seniorId();
		topicDatas = new ArrayList<TopicDatas>();
		seniorTopicFragAdapter = new SeniorTopicFragAdapter(mContext, topicDatas);
		// mTopicLV is found in initWidget, so that method must run before this one.
		mTopicLV.setAdapter(seniorTopicFragAdapter);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
