/*
 * Shows a list of topics fetched through a MineReqHandler, with pull-down refresh and pull-up
 * load-more. Each pull listener records its direction in mFleshDirec before asking the requester
 * for data. When a response arrives, updateView reads that flag to either replace or extend the
 * shared topicDatas list, then notifies the adapter. The requester's finish hook closes whichever
 * pull indicator is active. Header buttons leave the page or open CreateTopicActivity.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SeniorHomeTopic;
import com.cyrerex.supr.pojo.TopicDatas;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @类介绍:  高手秀列表
 */
public class SeniorTopicListActivity extends BaseActivity {
	private RelativeLayout seniortopiclist_dynamic,seniortopiclist_back;//发动态，返回
	private AbPullToRefreshView mPV;
	private ListView mLV;
	private MyTopicListviewAdapter listviewAdapter;//listview适配器
	private Context mContext;
	/**
	 * "0" means refresh, so the list is replaced; "1" means load-more, so rows are appended. A
	 * pull listener sets it before each request, and updateView reads it when the response
	 * arrives.
	 */
	private String mFleshDirec = "0";
	private List<TopicDatas> topicDatas;
	
	private MineReqHandler<SeniorHomeTopic> requester = new MineReqHandler<SeniorHomeTopic>() {

		@Override
		protected void onSuccess(SeniorHomeTopic data) {
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil.toastShort(SeniorTopicListActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorTopicListActivity.this,
					getResources().getString(R.string.net_error_str));
		}

		// Closes only the indicator that is active, so neither the header nor the footer keeps
		// spinning after the request ends.
		protected void finish() {
			super.finish();
			if (mPV.isRefreshing()) {
				mPV.onHeaderRefreshFinish();
			}
			if (mPV.isLoading()) {
				mPV.onFooterLoadFinish();
			}
		};

	};
	
	/**
	 * @根据网络数据更新视图
	 */

	private void updateView(SeniorHomeTopic data) {
		// Example: after a pull-down the flag is "0", so old rows are dropped and the new page
		// stands alone; after a pull-up it is "1", so the new rows follow the existing ones.
		if ("0".equals(mFleshDirec)) {
			topicDatas.clear();
		}
		topicDatas.addAll(data.getDatas());
		listviewAdapter.notifyDataSetChanged();
	}

	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME_CONVERN);
		requester.request();
	}


	protected void setRootView() {
		setContentView(R.layout.seniortopic_listpage);
	}

	protected void initData() {
		super.initData();
		mContext = this;
		// The list and adapter must exist before initWidget hands the adapter to the ListView;
		// updateView mutates this same list and then notifies the adapter.
		topicDatas=new ArrayList<TopicDatas>();
		listviewAdapter=new MyTopicListviewAdapter(mContext, topicDatas);
	}

	protected void initWidget() {
		super.initWidget();
		seniortopiclist_dynamic = (RelativeLayout) findViewById(R.id.seniortopiclist_dynamic);
		seniortopiclist_dynamic.setOnClickListener(this);
		seniortopiclist_back = (RelativeLayout) findViewById(R.id.seniortopiclist_back);
		seniortopiclist_back.setOnClickListener(this);
		 
		 
		mLV=(ListView) findViewById(R.id.lv);
		mLV.setAdapter(listviewAdapter);
		 
		// This listener replaces the activity listener set on the same view above, so a tap here
		// starts CreateTopicActivity directly.
		findViewById(R.id.seniortopiclist_dynamic).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SeniorTopicListActivity.this,CreateTopicActivity.class);
				startActivity(intent);
			}
		});
		
		mPV = (AbPullToRefreshView) findViewById(R.id.pv);
		mPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// The direction is set before the request so that updateView clears the old rows
				// when the response comes back.
				mFleshDirec = "0";
				requester.refresh(false);
			}
		});

		mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mFleshDirec = "1";
				requester.loadMore(false);
			}
		});

	}

	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.seniortopiclist_back:
			finish();
			break;
		case R.id.seniortopiclist_dynamic:
			Intent intent=new Intent(SeniorTopicListActivity.this,CreateTopicActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



	

}
