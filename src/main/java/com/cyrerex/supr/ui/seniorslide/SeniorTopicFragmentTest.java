/*
 * Shows a pull-to-refresh list of topics for one senior id, filled page by page through a shared
 * request handler. initData creates the backing list and adapter, and sendRequest issues the first
 * request with conversation id -1. A header pull reloads from -1 and replaces the list. A footer
 * pull sends the last item's conversation id and appends the reply. The direction field is set
 * before each request and read by updateView when the reply arrives, and finish closes whichever
 * pull indicator is still active.
 */
package com.cyrerex.supr.ui.seniorslide;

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
import com.cyrerex.supr.ui.home.topic.SeniorTopicFragAdapter;
import com.cyrerex.supr.ui.seniorslide.lib.ListViewFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshViewOld;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeniorTopicFragmentTest extends ListViewFragment {
	
	private AbPullToRefreshViewOld mTopicPV; // 刷新控件
	private List<TopicDatas> topicDatas;// 列表的数据源列表
	private SeniorTopicFragAdapter seniorTopicFragAdapter;// 列表的适配器
	
	private Context mContext;
	
	private long seniorId;
	/**
	 * Set just before every request and read in updateView, so a reply is applied according to the
	 * most recently started request: "0" replaces the list, "1" appends to it.
	 */
	private String mRefleshDirec = "0";//列表的刷新方向(0，向下到最新，1，向上遍历更多)

	/**
	 * The position stored here is read back from the arguments in both initWidget and initData.
	 */
	public static SeniorTopicFragmentTest newInstance(int position){
		SeniorTopicFragmentTest f = new SeniorTopicFragmentTest();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}
	
	//顶层板数据请求器
	private SeniorReqHandler<SeniorHomeTopic> requester = new SeniorReqHandler<SeniorHomeTopic>(){
		
		@Override
		protected void onSuccess(SeniorHomeTopic data) {
			// Only a reply code of 0 reaches updateView; any other code leaves the list untouched
			// and shows a data-error toast.
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
		}
                            
		// Ends the header refresh or footer load animation, whichever is running, so the pull view
		// can be pulled again.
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

	
	private void updateView(SeniorHomeTopic data) {
		// A load-more reply with no items keeps the current list and only toasts. An empty refresh
		// reply goes to the else branch, clears the list and shows nothing.
		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
			ToastUtil.toastShort(mContext, "没有更多数据");
		}else{
			if ("0".equals(mRefleshDirec)) {
				// Cleared in place rather than replaced, because the adapter was built on this
				// same list instance.
				topicDatas.clear();	
			}	
			topicDatas.addAll(data.getDatas());		
			seniorTopicFragAdapter.notifyDataSetChanged();
		}
	}

	public List<TopicDatas> getTopicDatas() {
		return topicDatas;
	}

	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		// The same header view is added to the list and passed to the pull view so both work with
		// one header.
		ScrollListViewHeader Scrollhead = new ScrollListViewHeader(getActivity());//scrolllistviewHeader
		
		mListView = (ListView) parentView.findViewById(R.id.senior_topic_listview);//为listView设置HeaderView
		mListView.addHeaderView(Scrollhead);
		
		mTopicPV = (AbPullToRefreshViewOld) parentView.findViewById(R.id.senior_topic_pv);
		mTopicPV.setHasHeadView(true, Scrollhead);//mTopicPV设置HeaderView
		
		mTopicPV.setOnHeaderRefreshListener(new AbPullToRefreshViewOld.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshViewOld view) {
				mRefleshDirec = "0";
				// Uses the same conversation id as sendRequest; the type and senior id set there
				// are reused.
				requester.setConversationId(-1);
				requester.request(false);
			}
		});
		
		
		mTopicPV.setOnFooterLoadListener(new AbPullToRefreshViewOld.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshViewOld view) {
				// An empty list has no last item to page from, so the footer is closed here and no
				// request is sent.
				if (topicDatas.isEmpty()) {
					ToastUtil.toastShort(getActivity(), "没有更多数据");
					if(mTopicPV.isRefreshing()){
						mTopicPV.onHeaderRefreshFinish();
					}
					if(mTopicPV.isLoading()){
						mTopicPV.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = "1";
					// The last loaded item's conversation id is the paging cursor for the next
					// page.
					requester.setConversationId(topicDatas
									.get(topicDatas.size() - 1)
									.getConversationId());
					requester.request(false);
				}
			}
		});
		
		mPosition = getArguments().getInt("position");
		setListViewOnScrollListener();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.have_promised_test, null);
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
		requester.setConversationId(-1);
		requester.request(false);
	}

	@Override
	protected void initData() {
		super.initData();
		mPosition = getArguments().getInt("position");
		mContext = getActivity();
		// Requires the host activity to be a BaseActivity, or the cast throws; if it reports 0,
		// seniorId keeps its default of 0.
		if (((BaseActivity)getActivity()).seniorId()!=0) {
			seniorId = ((BaseActivity)getActivity()).seniorId();		
		} 
		// initData calls setAdapter on mListView, so initWidget must already have assigned it.
		topicDatas = new ArrayList<TopicDatas>();
		seniorTopicFragAdapter = new SeniorTopicFragAdapter(mContext, topicDatas);
		mListView.setAdapter(seniorTopicFragAdapter);
			
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visit is recorded under this class name.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
