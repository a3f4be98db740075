/*
 * Shows one senior's topics in a ListView with a scrolling header, wrapped in a pull-to-refresh
 * view. sendRequest does the first load with topic id -1. A header pull repeats that request with
 * direction "0". A footer pull asks for topics after the last loaded topic's id, with direction
 * "1". A successful response with code 0 reaches updateView, which replaces the list on "0" or
 * appends on "1" and then notifies the adapter. The requester's finish closes whichever pull
 * indicator is active. The list and adapter are created in initData, and the listeners and
 * updateView depend on them.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.seniorslide.ScrollListViewHeader;
import com.cyrerex.supr.ui.seniorslide.lib.ListViewFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshViewOld;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeniorHomeDynamicFragment extends ListViewFragment {


	private SeniorDynamicListAdapter adapter;
	private List<TopicItemJson> dynamicListDatas;
	private Context mContext;
	private AbPullToRefreshViewOld senior_Topic_PV ;

	/**
	 * Stays 0 unless the hosting BaseActivity reports a non-zero senior id.
	 */
	private long seniorId ;
	
	/**
	 * Shared between the listeners and updateView: "0" means refresh (replace) and "1" means load
	 * more (append).
	 */
	private String mRefleshDirec ="0";
	
	/**
	 * Replaces only this fragment's field; the adapter built in initData was given the earlier
	 * list object.
	 */
	public void setDynamicListDatas(List<TopicItemJson> dynamicListDatas) {
		this.dynamicListDatas = dynamicListDatas;
	}
	private AbPullToRefreshViewOld.OnHeaderRefreshListener refreshListener = new  AbPullToRefreshViewOld.OnHeaderRefreshListener(){

		@Override
		public void onHeaderRefresh(AbPullToRefreshViewOld view) {
			// Reuses the first-load parameters from sendRequest; with direction "0", updateView
			// replaces the whole list with the response.
			mRefleshDirec = "0";
			requester.setTopicId(-1);
			requester.setSeniorId(seniorId);
			requester.setTopicType(-1);
			requester.request(false);
			
		}
		
	};
	
	private AbPullToRefreshViewOld.OnFooterLoadListener loadListener = new AbPullToRefreshViewOld.OnFooterLoadListener() {
		
		@Override
		public void onFooterLoad(AbPullToRefreshViewOld view) {
			// With nothing loaded there is no last topic id to page from, so no request is sent
			// and the indicators are closed here instead of in the requester's finish.
			if(dynamicListDatas.isEmpty()){
				ToastUtil.toastShort(getActivity(), "没有更多数据");
				if (senior_Topic_PV.isRefreshing()) {
					senior_Topic_PV.onHeaderRefreshFinish();
				}
				if (senior_Topic_PV.isLoading()) {
					senior_Topic_PV.onFooterLoadFinish();
				}
			}else {
				mRefleshDirec = "1";
				requester.setSeniorId(seniorId);
				// The last loaded topic's id is the paging cursor; if the list ends with topic 57,
				// the request carries topicId 57.
				requester.setTopicId(dynamicListDatas.get(dynamicListDatas.size()-1).getTopicId());
				requester.setTopicType(-1);
				requester.request(false);
			}
			
		}
	};
	private DynamicReqHandler<DynamicDetailList> requester = new DynamicReqHandler<DynamicDetailList>() {

		@Override
		public void onSuccess(DynamicDetailList response) {

			// Only code 0 updates the list; any other code leaves it untouched and shows a
			// data-error toast.
			if (response.getCode() == 0) {
				updateView(response);
			} else {
				ToastUtil.toastShort(mContext,
						mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		public void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext,
					mContext.getString(R.string.net_error_str));
			if ("1".equals(mRefleshDirec)) {
			} else {
			}

		}
		
		@Override
		protected void finish() {
			super.finish();
			if (senior_Topic_PV.isRefreshing()) {
				senior_Topic_PV.onHeaderRefreshFinish();
			}
			if (senior_Topic_PV.isLoading()) {
				senior_Topic_PV.onFooterLoadFinish();
			}
		};

	};
	

	private void updateView(DynamicDetailList dynamicList) {
		senior_Topic_PV.setVisibility(View.VISIBLE);
		// An empty page on load more only toasts "no more data" and keeps the list. An empty page
		// on refresh goes to the else branch and clears the list.
		if (dynamicList.getDatas().size() ==0&& "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");	
		}else{
		if ("0".equals(mRefleshDirec)) {
			dynamicListDatas.clear();
		} 
			for (TopicItemJson dynamicListData : dynamicList.getDatas()) {
				dynamicListDatas.add(dynamicListData);
			}
			adapter.notifyDataSetChanged();
			
		}
		
	


	}

	/**
	 * The position is stored in the arguments, and initData and initWidget read it back into
	 * mPosition.
	 */
	public static SeniorHomeDynamicFragment newInstance(int position) {
		SeniorHomeDynamicFragment f = new SeniorHomeDynamicFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	protected void initData() {
		super.initData();

		mPosition = getArguments().getInt("position");
		mContext = getActivity();
		// The activity's id is written only when it is non-zero, so a zero leaves the previous
		// value.
		if (((BaseActivity)getActivity()).seniorId()!= 0) {
			seniorId =  ((BaseActivity)getActivity()).seniorId();
			}
		dynamicListDatas = new ArrayList<TopicItemJson>();
		adapter = new SeniorDynamicListAdapter(mContext, dynamicListDatas,2);
		mListView.setAdapter(adapter);
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dynamic_fragment, null);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The same header instance is added to the ListView and passed to the pull-to-refresh
		// view.
		ScrollListViewHeader Scrollhead=new ScrollListViewHeader(getActivity());	
		mListView = (ListView) parentView.findViewById(R.id.seniormine_dynamic_listview);
		mListView.addHeaderView(Scrollhead);
		senior_Topic_PV =(AbPullToRefreshViewOld) parentView.findViewById(R.id.senior_topic_pv);
		senior_Topic_PV.setHasHeadView(true, Scrollhead);
		senior_Topic_PV.setOnHeaderRefreshListener(refreshListener);
		senior_Topic_PV.setOnFooterLoadListener(loadListener);
		
		
		mPosition = getArguments().getInt("position");
		setListViewOnScrollListener();
	}
	
	
	
	public List<TopicItemJson> getDynamicListDatas() {
		return dynamicListDatas;
	}

	public void notifyData(){
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void sendRequest() {
		super.sendRequest();
			// The request category is set only here, and the refresh and load listeners reuse it.
			requester.setReqCategory(DynamicReqHandler.REQ_CATEGORY.SENIOR_LIST);
			requester.setTopicId(-1);
			requester.setSeniorId(seniorId);
			requester.setTopicType(-1);
			requester.request();
	}


	

		@Override
		public void onResume() {
		  super.onResume();
		  // The analytics page start and end are paired with onResume and onPause, using the class
		  // name as the page name.
		  MobclickAgent.onPageStart(this.getClass().getName()); 
		}
		@Override
		public void onPause() {
		  super.onPause();
		  MobclickAgent.onPageEnd(this.getClass().getName()); 
		}


}
