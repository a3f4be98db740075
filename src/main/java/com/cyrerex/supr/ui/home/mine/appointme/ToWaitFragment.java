/*
 * Shows a pull-to-refresh list of appointment records fetched with status 0 through a
 * MineReqHandler of category GET_APOINT_ME, hosted by an AppointmeTopicActivity. Views and pull
 * listeners are bound in initWidget and the list and adapter in initData. Handler callbacks route
 * replies into updateView, which clears or extends the list depending on mRefleshDirec. Paging
 * uses the last row's appointment gmtStartTime plus the appointId from the previous reply as its
 * cursor. onResume reloads when a stored flag is raised, and onDestroy aborts pending requests.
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

public class ToWaitFragment extends BaseFragment{
	
	/**
	 * Status filter for the request; the adapter gets a literal 0 that matches it.
	 */
	int status = 0;
	private Context mContext;
	private AbPullToRefreshView towait_aptrv;
	private ListView towait_Lv;
	private AppointmeTopicActivity parentActivity;
	
	private List<SeniorReservedInfo>  appointInfos;
	private MineReservedToDealAdapter mineTopicAdapter;
	/**
	 * "0" replaces the list with the first page and "1" appends the next page. Both updateView and
	 * onFailure check it.
	 */
	private String mRefleshDirec = "0";
	
	/**
	 * Cursor id from the last successful reply, sent with footer loads.
	 */
	private long appointId;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	
	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {
		protected void onSuccess(SeniorReservedList responseDto) {
			if(responseDto.getCode()==0){
				if(parentActivity.pop != null && parentActivity.pop.isShowing()){
					parentActivity.pop.dismiss();
				}
				towait_aptrv.setVisibility(View.VISIBLE);
				appointId = responseDto.getAppointId();
				updateView(responseDto);
			}
		}
		protected void onFailure(int errorCode) {
			towait_aptrv.setVisibility(View.VISIBLE);
			ToastUtil.toastShort(mContext, getResources().getString(R.string.net_error_str));
			// The popup appears only when not already visible and the failed call was not a
			// load-more. A failed next-page fetch only shows the toast.
			if(!(parentActivity.pop != null && parentActivity.pop.isShowing())&&!"1".equals(mRefleshDirec)){
				parentActivity.showPop();
			}
		}
		
		protected void finish() {
			super.finish();
			// Stops the active pull indicator so another pull is possible.
			if(towait_aptrv.isRefreshing()){
				towait_aptrv.onHeaderRefreshFinish();
			}
			if(towait_aptrv.isLoading()){
				towait_aptrv.onFooterLoadFinish();
			}
		}
	};
	
	/**
	 * With "0" and 4 rows, fewer than 10 disables the footer, the old rows are cleared, and the 4
	 * are shown. With "1" and 0 rows, the list is kept, the footer is hidden and a toast is shown.
	 */
	private void updateView(SeniorReservedList data) {
		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
			ToastUtil.toastShort(mContext, "没有更多数据");
			towait_aptrv.setLoadNoMoreData();
			towait_aptrv.setLoadGone();
		}else{
			if("0".equals(mRefleshDirec) && data.getDatas().size() < 10){
				towait_aptrv.setLoadNoMoreData();
				towait_aptrv.setLoadGone();
			}else{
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
	public void noNetRefresh() {
		mRefleshDirec = "0";
		// -1 resets the start-time cursor, as a header refresh does.
		requester.setGmtStartTime(-1);
		sendRequest();
	}
	
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME);
		requester.setStatus(status);
		requester.setAppointId(-1L);
		// Calls request() when no pull indicator is active, and request(false) otherwise.
		if(!towait_aptrv.isLoading() && !towait_aptrv.isRefreshing()){//若未刷新状态
			//直接加载
			requester.request();
		}else{
			//下拉刷新或上拉加载中
			requester.request(false);
		}
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.towait_fragment, null);
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		towait_aptrv = (AbPullToRefreshView) parentView.findViewById(R.id.towait_aptrv);
		towait_Lv = (ListView) parentView.findViewById(R.id.towait_lv);
		
		towait_aptrv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
					requester.setGmtStartTime(-1);
					requester.setAppointId(-1L);
					requester.request();
					// Here the direction is set after request() is called, unlike in noNetRefresh
					// and onResume.
					mRefleshDirec = "0";
			}
		});
		towait_aptrv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The cursor comes from the last row, so an empty list just closes the footer.
				if(appointInfos.isEmpty()){
					towait_aptrv.onFooterLoadFinish();
					return;
				}
				// The next page starts after the last shown row's appointment gmtStartTime.
				requester.setGmtStartTime(appointInfos.get(appointInfos.size()-1).getAppointTime().getGmtStartTime());
				requester.setAppointId(appointId);
				requester.request();
				mRefleshDirec = "1";
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		// The host must be an AppointmeTopicActivity or this cast throws. The callbacks use its
		// pop and showPop.
		parentActivity = (AppointmeTopicActivity) mContext;
		appointInfos = new ArrayList<SeniorReservedInfo>();
		// The adapter shares appointInfos, so changes made in updateView show after
		// notifyDataSetChanged.
		mineTopicAdapter = new MineReservedToDealAdapter(mContext, appointInfos, 0, towait_aptrv,this);
		towait_Lv.setAdapter(mineTopicAdapter);
		requester.setGmtStartTime(-1);
		mPrefer = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A stored value of 1 triggers one first-page reload. Writing 0 back with commit stops it
		// from repeating.
		int Appointment_fail = mPrefer.getInt("Appointment_fail", 0);
		if(Appointment_fail==1){
			mRefleshDirec = "0";
			requester.setGmtStartTime(-1);
			requester.setAppointId(-1L);
			requester.request();
			mEditor.putInt("Appointment_fail", 0);
			mEditor.commit();
		}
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
		//终止请求
		requester.abortRequest();
		// The adapter's own request handler is aborted as well as this fragment's.
		if(mineTopicAdapter!=null && mineTopicAdapter.getTopicReqHandler()!=null){
			mineTopicAdapter.getTopicReqHandler().abortRequest();
		}
	}
}
