/*
 * Shows appointments with status 3 in a pull-to-refresh ListView and pages through them with a
 * MineReqHandler. mRefleshDirec records whether the pending request is a fresh load ("0") or a
 * next page ("1"). Header refresh, noNetRefresh and a flagged onResume reset the time cursor to
 * -1, while a footer load sends the last item's gmtStartTime plus the appointId from the previous
 * response. On success the handler feeds updateView, which replaces or extends the list shared
 * with the adapter; on failure it shows a toast and may ask the parent activity to show its pop
 * window.
 */
package com.cyrerex.supr.ui.home.mine.appointme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MineReservedToDealAdapter;
import com.cyrerex.supr.pojo.SeniorReservedInfo;
import com.cyrerex.supr.pojo.SeniorReservedList;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FinishingFragment extends BaseFragment {
	
	private AbPullToRefreshView towait_aptrv;
	private ListView towait_Lv;
	private Context mContext;
	private List<SeniorReservedInfo> appointInfos;
	private MineReservedToDealAdapter mineTopicAdapter;
	private long appointId;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private AppointmeTopicActivity parentActivity;
	/**
	 * Sent with every request and passed to the adapter, selecting which appointments this page
	 * shows.
	 */
	int status = 3;
	/**
	 * "0" means replace the list with a fresh first page, "1" means append the next page.
	 */
	private String mRefleshDirec = "0";

	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {
		@Override
		protected void onSuccess(SeniorReservedList data) {			
			// A response with a non-zero code changes nothing in this handler.
			if (data.getCode() == 0) {
				if (parentActivity.pop != null && parentActivity.pop.isShowing()) {
					parentActivity.pop.dismiss();
				}
				towait_aptrv.setVisibility(View.VISIBLE);
				// Stored as the second paging cursor that the next footer load sends.
				appointId = data.getAppointId();
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {			
			 towait_aptrv.setVisibility(View.VISIBLE);
			 ToastUtil.toastShort(mContext, getResources().getString(R.string.net_error_str));
			 // The pop window appears only if it is not already showing and the failed request was
			 // not a footer load; for example, a failed page-two load only shows the toast.
			 if(!((parentActivity.pop != null && parentActivity.pop.isShowing())
			 		|| "1".equals(mRefleshDirec))){
			 	parentActivity.showPop();	 			
			 }
		}

		@Override
		protected void finish() {
			super.finish();

			// Stops whichever spinner started the request, header or footer.
			if (towait_aptrv.isRefreshing()) {
				towait_aptrv.onHeaderRefreshFinish();
			}
			if (towait_aptrv.isLoading()) {
				towait_aptrv.onFooterLoadFinish();
			}
		}
	};
	
	/**
	 * Page size is taken as 10: a fresh load of 7 items hides the footer and replaces the list, a
	 * fresh load of 10 keeps the footer, and a next page of 0 items shows a "no more data" toast
	 * and leaves the list unchanged.
	 */
	private void updateView(SeniorReservedList data){
		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
			ToastUtil.toastShort(mContext, "没有更多数据");
			towait_aptrv.setLoadNoMoreData();
			towait_aptrv.setLoadGone();
		}else{
			if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
				towait_aptrv.setLoadNoMoreData();
				towait_aptrv.setLoadGone();
			} else {
				towait_aptrv.setLoading();
				towait_aptrv.setLoadVisible();
			}
			if("0".equals(mRefleshDirec)){
				appointInfos.clear();				
			}				
			appointInfos.addAll(data.getDatas());	
			mineTopicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called by AppointmeTopicActivity.click() when this is page 1; it restarts from the first
	 * page, and sendRequest clears the appointId cursor.
	 */
	public void noNetRefresh() {
		mRefleshDirec = "0";
		requester.setGmtStartTime(-1);
		sendRequest();
	}
	
	/**
	 * 发起请求
	 */
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME);
		requester.setStatus(status);
		requester.setAppointId(-1);
		// While the pull view is already refreshing or loading it uses request(false); otherwise
		// it uses the no-argument request().
		if(towait_aptrv.isLoading() ||towait_aptrv.isRefreshing() ){
			requester.request(false);
		}else{
			requester.request();
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.towait_fragment, null);
		return view;
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		towait_aptrv = (AbPullToRefreshView) parentView.findViewById(R.id.towait_aptrv);
		towait_Lv = (ListView) parentView.findViewById(R.id.towait_lv);
		towait_aptrv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				requester.setGmtStartTime(-1);
				requester.setAppointId(-1);
				requester.request();
			}
		});
		towait_aptrv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Returning early here also avoids reading index -1 of an empty list below.
				if (appointInfos.isEmpty()) {
					towait_aptrv.onFooterLoadFinish();
					return;
				}
				mRefleshDirec = "1";
				// The last loaded item's start time is the cursor, so the server continues after
				// what is already shown.
				requester.setGmtStartTime(appointInfos.get(appointInfos.size() - 1).getAppointTime().getGmtStartTime());
				requester.setAppointId(appointId);
				requester.request();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = this.getActivity();
		// The cast ties this fragment to AppointmeTopicActivity; any other host makes it throw
		// ClassCastException.
		parentActivity = (AppointmeTopicActivity)mContext;
		appointInfos = new ArrayList<SeniorReservedInfo>();
		// The adapter shares appointInfos, so the clear and addAll in updateView followed by
		// notifyDataSetChanged are what it shows.
		mineTopicAdapter = new MineReservedToDealAdapter(mContext, appointInfos, status,towait_aptrv,this);
		towait_Lv.setAdapter(mineTopicAdapter);
		requester.setGmtStartTime(-1);
		mPrefer = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	public void onResume(){
		super.onResume();		
		// A stored "Appointment_fail" of 1 forces one fresh reload, and the flag is then set to 0
		// so it fires once; the default -1 never triggers it.
		if(mPrefer.getInt("Appointment_fail", -1)== 1){
			mRefleshDirec = "0";
			requester.setGmtStartTime(-1);
			requester.setAppointId(-1);
			requester.request();
			mEditor.putInt("Appointment_fail", 0);
			mEditor.commit();
		}
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Aborts both this list request and the adapter's own request so neither reports back
		// after the fragment is gone.
		requester.abortRequest();
		if(mineTopicAdapter != null){
			if (mineTopicAdapter.getTopicReqHandler() != null) {
				mineTopicAdapter.getTopicReqHandler().abortRequest();
			}			
		}
	}
}
