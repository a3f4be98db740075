/*
 * Shows the user's followed topics in a pull-to-refresh list that pages by the conversation id of
 * the last loaded item. One TopicReqHandler sends every request, and its replies land in
 * updateviewAtten. attenRefreshDirec tells that method whether to replace the list ("0", first
 * load or pull-down) or append to it ("1", pull-up). The ListView shows a placeholder adapter
 * until items arrive, tracked by isNullAdapter. The first good reply is cached and replayed when a
 * replacing load fails on an empty list, and a shared-preference flag makes onResume reload.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.pojo.TopicListInfo;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.reservation.CoursesActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class SelectAttentionFragment extends BaseFragment{
	
	private ListView mAttenLV;
	private Context mContext;
	private AbPullToRefreshView mAttenPV;
	private TopicFilterInfoAdapter mAttenAdapter;
	private AttenNullDataAdapter nullDataAdapter;//关注无数据的适配器
	private List<TopicInfo> mAttenTopicInfoList;
	/**
	 * Set before each request and read when its reply arrives: "0" replaces the list, "1" appends
	 * a page.
	 */
	private String attenRefreshDirec = "0";
	/**
	 * Conversation id of the last appended item, sent as the paging cursor on pull-up; refreshes
	 * send -1 instead.
	 */
	private long mAttenLastId = -1;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private boolean isFristRequestConcern = true;
	/**
	 * True while the placeholder adapter is set; item clicks are ignored in that state.
	 */
	private boolean isNullAdapter = true;
	private Handler mHandler = new Handler();
	private Runnable mRun2 = null;
	private ImageView no_data;

	private TopicReqHandler<TopicListInfo> attenRequester = new TopicReqHandler<TopicListInfo>() {
		@Override
		protected void onSuccess(TopicListInfo data) {
			if (data.getCode() == 0) {
				// Only the first reply with code 0 in this fragment instance is written to the
				// cache under TOPIC_CONCERN.
				if (isFristRequestConcern) {
					DbCacheHelp.getInstance().CacheData(
							DbCacheHelp.TOPIC_CONCERN, data);
					isFristRequestConcern = false;
				}

				updateviewAtten(data);
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// Falls back to the cache only for a replacing load that left the list empty; a failed
			// pull-up, or a failed refresh over rows already shown, keeps the current rows.
			if ("0".equals(attenRefreshDirec)) {
				if (mAttenTopicInfoList.isEmpty()) {
					useCacheDataAtt();
				}
			}
		}
		@Override
		protected void finish() {
			super.finish();
			// Runs after either outcome and stops whichever indicator is active, so the pull view
			// does not keep spinning.
			if (mAttenPV.isRefreshing()) {
				mAttenPV.onHeaderRefreshFinish();
			}
			if (mAttenPV.isLoading()) {
				mAttenPV.onFooterLoadFinish();
			}
		}
	};
	
	private void updateviewAtten(TopicListInfo data) {
		// An empty page on pull-up only shows a toast, leaving the list, the cursor and the
		// adapter untouched.
		if (data.getDatas().size() == 0
				&& "1".equals(attenRefreshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
		} else {
			
			if ("0".equals(attenRefreshDirec))
				mAttenTopicInfoList.clear();
			if (data.getDatas().size() > 0) {
				no_data.setVisibility(View.GONE);
				for (TopicInfo item : data.getDatas()) {
					mAttenTopicInfoList.add(item);
					// Ends on the page's last item; for a page with ids 30, 25, 20 the next
					// pull-up sends 20.
					mAttenLastId = item.getConversationId();
				}
				// The first non-empty reply swaps in the topic adapter, which already wraps
				// mAttenTopicInfoList; later replies only notify it.
				if(isNullAdapter){
					isNullAdapter = false;
					mAttenLV.setAdapter(mAttenAdapter);
				}else{
					mAttenAdapter.notifyDataSetChanged();
				}
				
			}else{
				// An empty replacing load leaves the list cleared, shows no_data and returns to
				// the placeholder adapter.
				no_data.setVisibility(View.VISIBLE);
				if(!isNullAdapter){
					if(!"1".equals(attenRefreshDirec)){
						mAttenLV.setAdapter(nullDataAdapter);
						isNullAdapter = true;
					}
				}	
			}
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(mContext);
		
		// Reloads when another screen has set this flag, then clears it so one setting triggers
		// one reload.
		if(mPrefer.getBoolean("IsNeedRefleshAttenTab", false)){
			attenSendRequest();
			mEditor.putBoolean("IsNeedRefleshAttenTab",false);
			mEditor.commit();
		}
	}
	
	protected void attenSendRequest() {
		super.sendRequest();
		attenRefreshDirec = "0";
		attenRequester.setConversationId(-1);
		attenRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS);
		attenRequester.request(false);
	}

	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.attention_select, container,false);
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		mPrefer = this.mContext.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mAttenTopicInfoList = new ArrayList<TopicInfo>();
		mAttenAdapter = new TopicFilterInfoAdapter(mContext, mAttenTopicInfoList);
		nullDataAdapter = new AttenNullDataAdapter(mContext);
		// The placeholder stays until a reply returns items.
		mAttenLV.setAdapter(nullDataAdapter);
		attenSendRequest();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mAttenLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(!isNullAdapter){
					// Type 1 opens TopicActivity and type 0 opens CoursesActivity, both given the
					// item's conversationId; other types open nothing, but the event is still
					// logged.
					if(mAttenTopicInfoList.get(position).getType()==1){
						Intent intent = new Intent();
						intent.setClass(mContext, TopicActivity.class);
						intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
						startActivity(intent);
					}else if(mAttenTopicInfoList.get(position).getType()==0){
						Intent intent = new Intent();
						intent.setClass(mContext, CoursesActivity.class);
						intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
						startActivity(intent);
					}
					MobclickAgent.onEvent(mContext, "event_topic3");
				}
				
			}
		});
		mAttenPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				attenRefreshDirec = "0";
				attenRequester.setConversationId(-1);
				attenRequester.refresh(false);
			}
		});

		mAttenPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// With no items there is no cursor to page from, so the pull-up is ended at once
				// without a request.
				if(mAttenTopicInfoList.size()==0){
										if (mAttenPV.isRefreshing()) {
					mAttenPV.onHeaderRefreshFinish();
										}
										if (mAttenPV.isLoading()) {
					mAttenPV.onFooterLoadFinish();
										}
				}else{
				attenRefreshDirec = "1";
				attenRequester.setConversationId(mAttenLastId);
				attenRequester.loadMore(false);
				}
			}
		});
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mAttenLV = (ListView) parentView.findViewById(R.id.atten_lv);
		mAttenPV = (AbPullToRefreshView) parentView.findViewById(R.id.atten_pv);
		no_data = (ImageView) parentView.findViewById(R.id.no_data);
	}
	
	/**
	 * Replays the cached reply through updateviewAtten under the current direction; nothing
	 * happens when no cache entry exists.
	 */
	private void useCacheDataAtt() {
		TopicListInfo data = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.TOPIC_CONCERN, TopicListInfo.class);
		if (data != null) {
			updateviewAtten(data);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
	
	@Override
	public void onDestroy() {
		if (null != mRun2) {
			mHandler.removeCallbacks(mRun2);
			mRun2 = null;
		}
		super.onDestroy();
	}
	
}
