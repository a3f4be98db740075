/*
 * Shows the current user's appointments fetched with status 3 in a pull-to-refresh list inside
 * MyReservationActivity, and opens an appointment's details when an item is tapped. sendRequest,
 * the header pull, the footer pull and onResume all set up the shared reservationReqHandler and
 * fire it. Its onSuccess hands each page to updateView, which clears or extends appointInfos and
 * refreshes the adapter. mRefleshDirec records whether the pending request is a reload or a
 * further page, and appointId plus the last item's start time form the paging cursor. Network
 * failures fall back to the host activity's popup.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MineTopicAdapter;
import com.cyrerex.supr.pojo.AppointInfo;
import com.cyrerex.supr.pojo.AppointList;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已约Fragment
 * 
 */
public class HavePromisedFragment extends BaseFragment {
	private ListView myListView;
	private AbPullToRefreshView senior_Topic_PV;
	private MineTopicAdapter mineTopicAdapter;
	/**
	 * "0" means the next response replaces the list and "1" means it is appended as a further
	 * page; updateView and onFailure both branch on it.
	 */
	private String mRefleshDirec="0";
	private Context mContext;
	/**
	 * Cursor id taken from each successful response and sent back on the next footer load.
	 */
	private long appointId;
	private List<AppointInfo> appointInfos;
	private MyReservationActivity parentActivity;
	private SharedPreferences mPrefer;
	private android.content.SharedPreferences.Editor mEditor;
	/**
	 * One handler is reused for every request, and its parameters are set just before each call,
	 * so they keep whatever the last caller set.
	 */
	private ReservationReqHandler<AppointList> reservationReqHandler =new ReservationReqHandler<AppointList>(){

		@Override
		protected void onSuccess(AppointList data) {
			// A code other than 0 leaves the list unchanged and only shows a data error toast.
			if(data.getCode()==0){
				senior_Topic_PV.setVisibility(View.VISIBLE);
				appointId=data.getAppointId();
				// Once data arrives, this hides the host's popup that onFailure may have shown.
				if (parentActivity.pop != null
						&& parentActivity.pop.isShowing()) {
					parentActivity.pop.dismiss();
				}
				
				// 话题
				senior_Topic_PV.setVisibility(View.VISIBLE);
				appointId=data.getAppointId();
				updateView(data);
		}else{
			ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
		}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// The popup is shown only if it is not already up and the failed request was not a
			// footer load, so a failed further page just toasts and keeps the loaded list.
			if ((parentActivity.pop == null || !parentActivity.pop//网络错误，妈蛋
					.isShowing()) && !"1".equals(mRefleshDirec)) {
				parentActivity.showPop();
			}
		}

		@Override
		protected void finish() {	
			super.finish();
			// Runs after success or failure and stops whichever spinner, header or footer, is
			// still active.
			if(senior_Topic_PV.isRefreshing()){
				senior_Topic_PV.onHeaderRefreshFinish();
			}
			if(senior_Topic_PV.isLoading()){
				senior_Topic_PV.onFooterLoadFinish();
			}
			
		}
		
	};
	
	
	
	private void updateView(AppointList data){
		// With mRefleshDirec "1" and an empty page, the footer is hidden and the list is kept. On
		// a reload, fewer than 10 items (say 7) hides the footer, while 10 or more keeps it for
		// another load. Any non-empty further page keeps the footer visible.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_Topic_PV.setLoadNoMoreData();
			senior_Topic_PV.setLoadGone();
		}else {
			if("0".equals(mRefleshDirec)){
				if(data.getDatas().size()<10){
					//话题已加载完全，没有更多话题了
					senior_Topic_PV.setLoadNoMoreData();
					senior_Topic_PV.setLoadGone();
				}else{
					senior_Topic_PV.setLoading();
					senior_Topic_PV.setLoadVisible();
				}
			}else{
				senior_Topic_PV.setLoading();
				senior_Topic_PV.setLoadVisible();
			}
			// A reload drops the old items before adding, so 10 items already shown are replaced
			// by the new page rather than followed by it.
			if ("0".equals(mRefleshDirec)){
				appointInfos.clear();
			}
			for(AppointInfo topicss:data.getDatas()){
				appointInfos.add(topicss);
			}
			// 通知适配器数据改变
			mineTopicAdapter.notifyDataSetChanged();
		}
	}
	public void noNetRefresh(){
		// Forces a reload so the response replaces the list.
		mRefleshDirec = "0";
		sendRequest();
	}
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Both cursors set to -1 ask for the first page.
		reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ME_APPOINT);
		reservationReqHandler.setStatus(3);
		reservationReqHandler.setGmtStartTime(-1);
		reservationReqHandler.setAppointId(-1);
		reservationReqHandler.request();
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.have_promised, container, false);
	}
	
	@Override
	protected void initWidget(View parentView) {
	
		super.initWidget(parentView);

		senior_Topic_PV = (AbPullToRefreshView) parentView
				.findViewById(R.id.senior_topic_pv);
		senior_Topic_PV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec="0";
				reservationReqHandler.setGmtStartTime(-1);
				reservationReqHandler.setAppointId(-1);
				reservationReqHandler.refresh(false);
			}
		});
		senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// The start time of the last item shown is the cursor, so this listener needs at
				// least one item already loaded.
				reservationReqHandler.setGmtStartTime( appointInfos.get(appointInfos.size()-1).getAppointTime().getGmtStartTime());
				reservationReqHandler.setAppointId(appointId);
				reservationReqHandler.loadMore(false);
			}
		});

		// 列表控件
		myListView = (ListView) parentView.findViewById(R.id.senior_topic_listview);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext,
						AppointmentDetailsActivity.class);
				// The position indexes appointInfos directly, which lines up because the adapter
				// was built on this same list.
				intent.putExtra("appointmentId", appointInfos.get(position)
						.getAppointmentId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		mContext=this.getActivity();
		// The cast requires the host to be MyReservationActivity. This method uses myListView and
		// senior_Topic_PV, so initWidget must have run first.
		parentActivity=(MyReservationActivity)mContext;
		appointInfos = new ArrayList<AppointInfo>();
		if (appointInfos != null) {
			mineTopicAdapter = new MineTopicAdapter(mContext, appointInfos,3,senior_Topic_PV,this);
			myListView.setAdapter(mineTopicAdapter);
		}
		mPrefer = mContext.getSharedPreferences("SharedPreferences", android.content.Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();

	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// When the stored Appointment_fail flag is 1, the list is reloaded from the first page.
		// The flag is then written back as 0, so the reload happens once each time the flag is
		// set.
		if (mPrefer.getInt("Appointment_fail",0)==1) {
			mRefleshDirec = "0";
			reservationReqHandler.setGmtStartTime(-1);
			reservationReqHandler.setAppointId(-1);
			reservationReqHandler.refresh(false);
			mEditor.putInt("Appointment_fail", 0);
			mEditor.commit();
		}
		
		// Umeng page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request the adapter's own handler still has running.
		if (mineTopicAdapter != null && mineTopicAdapter.getTopicReqHandler() != null) {
			mineTopicAdapter.getTopicReqHandler().abortRequest();
		}
	}
	
	
	
	
	
}
