/*
 * Shows a pull-to-refresh list of appointment records fetched with status 4 through a
 * MineReqHandler of category GET_APOINT_ME, hosted by an AppointmeTopicActivity. initWidget binds
 * the views and pull listeners, initData builds the list and adapter, and the handler's callbacks
 * pass replies to updateView. updateView replaces the list when mRefleshDirec is "0" and appends
 * to it when it is "1", so that field must be set before each request. Paging sends the last row's
 * lastModifyDate and the appointId from the previous reply as its cursor.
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

public class RefuseFragment extends BaseFragment{
	/**
	 * Sent as the status filter and passed to the adapter; ToWaitFragment uses 0 here.
	 */
	int status = 4;
	private Context mContext;
	private AbPullToRefreshView towait_aptrv;
	private ListView towait_Lv;
	private AppointmeTopicActivity parentActivity;
	
	private List<SeniorReservedInfo>  appointInfos;
	private MineReservedToDealAdapter mineTopicAdapter;
	/**
	 * Read by updateView and onFailure when a reply arrives. "0" replaces the list with the first
	 * page and "1" appends the next page.
	 */
	private String mRefleshDirec = "0";
	
	/**
	 * Cursor id from the last successful reply, sent only with footer loads.
	 */
	private long appointId;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	
	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {
		protected void onSuccess(SeniorReservedList responseDto) {
			// Replies with any code other than 0 leave the list and the popup as they are.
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
			// The popup is shown only if it is not already visible and the failed call was not a
			// load-more, so a failed page fetch shows just the toast.
			if(!(parentActivity.pop != null && parentActivity.pop.isShowing())&&!"1".equals(mRefleshDirec)){
				parentActivity.showPop();
			}
		}
		protected void finish() {
			super.finish();
			// Ends whichever pull indicator is running so the user can pull again.
			if(towait_aptrv.isRefreshing()){
				towait_aptrv.onHeaderRefreshFinish();
			}
			if(towait_aptrv.isLoading()){
				towait_aptrv.onFooterLoadFinish();
			}
		}
	};
	
	/**
	 * With "0" and 7 rows, fewer than 10 hides the footer, the list is cleared, and the 7 rows are
	 * shown. With "0" and 10 rows, the footer stays enabled. With "1" and 0 rows, the list is
	 * kept, the footer is hidden and a toast is shown.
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
	
	public void noNetRefresh(){
		mRefleshDirec = "0";
		// -1 resets the date cursor, as a header refresh does.
		requester.setLastModifyDate(-1);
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
					mRefleshDirec = "0";
					requester.setLastModifyDate(-1);
					requester.setAppointId(-1L);
					requester.request();
			}
		});
		towait_aptrv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// A load-more needs a last row for its cursor, so with an empty list the footer is
				// simply closed.
				if(appointInfos.isEmpty()){
					towait_aptrv.onFooterLoadFinish();
					return;
				}
				mRefleshDirec = "1";
				// With 10 rows shown, the 10th row's lastModifyDate is sent.
				requester.setLastModifyDate(appointInfos.get(appointInfos.size()-1).getLastModifyDate());
				requester.setAppointId(appointId);
				requester.request();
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
		// The adapter holds this same list, so updateView's changes appear after
		// notifyDataSetChanged.
		mineTopicAdapter = new MineReservedToDealAdapter(mContext, appointInfos, status, towait_aptrv,this);
		towait_Lv.setAdapter(mineTopicAdapter);
		requester.setLastModifyDate(-1);
		mPrefer = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A stored value of 1 forces one first-page reload. It is written back as 0 with commit,
		// so it does not repeat.
		int Appointment_fail = mPrefer.getInt("Appointment_fail", 0);
		if(Appointment_fail==1){
			mRefleshDirec = "0";
			requester.setLastModifyDate(-1);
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
		// The adapter has its own request handler, which is aborted along with this one.
		if(mineTopicAdapter!=null && mineTopicAdapter.getTopicReqHandler()!=null){
			mineTopicAdapter.getTopicReqHandler().abortRequest();
		}
	}

}
