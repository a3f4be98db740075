/*
 * Lists appointment history with status -1 using the same pull-to-refresh paging as
 * FinishingFragment, but the cursor for the next page is the last item's lastModifyDate. The
 * handler counts every response in requestTime, and only a failure of the first response opens the
 * pop window. updateView replaces or extends the list that the adapter shares. A
 * shared-preferences flag read in onResume forces a fresh reload.
 */
package com.cyrerex.supr.ui.home.mine.appointme;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MineReservedToDealAdapter;
import com.cyrerex.supr.pojo.SeniorReservedInfo;
import com.cyrerex.supr.pojo.SeniorReservedList;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAppointMeActivity extends BaseActivity {
	
	private ListView towait_lv;
	private List<SeniorReservedInfo> waittodealinfos;
	private AbPullToRefreshView towait_aptrv;
	private MineReservedToDealAdapter adapter;
	private RelativeLayout yuyue_wode_history;
	private RelativeLayout back;
	private long appointId;
	/**
	 * -1 is sent as the status filter in sendRequest and given to the adapter.
	 */
	private int status = -1;
	private String mRefleshDirec = "0";
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {
			@Override
			protected void onSuccess(SeniorReservedList data) {			
				// requestTime grows on every response, success or failure, and limits the pop
				// window to the first failure.
				requestTime++;
				if (data.getCode() == 0 ) {
					towait_aptrv.setVisibility(View.VISIBLE);
					appointId = data.getAppointId();
					if(pop != null && pop.isShowing()){
						pop.dismiss();
					}
					updateView(data);
				}
			}

			@Override
			protected void onFailure(int errorCode) {				
				 towait_aptrv.setVisibility(View.VISIBLE);
				 requestTime++;
				 ToastUtil.toastShort(HistoryAppointMeActivity.this, getResources().getString(R.string.net_error_str));
				 // With the first response failing, requestTime is 1 and the pop window opens; a
				 // later failure has requestTime 2 or more and only shows the toast.
				 if(!((pop != null && pop.isShowing()) || requestTime > 1)){
					 showPopWindow(yuyue_wode_history);	 			
				 }
			}

			@Override
			protected void finish() {
				super.finish();

				if (towait_aptrv.isRefreshing()) {
					towait_aptrv.onHeaderRefreshFinish();
				}
				if (towait_aptrv.isLoading()) {
					towait_aptrv.onFooterLoadFinish();
				}
			}
		};

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_history_appointme);
	}

	@Override
	protected void initData() {
		super.initData();
		waittodealinfos = new ArrayList<SeniorReservedInfo>();
		// The adapter shares waittodealinfos and receives towait_aptrv as it stands at this point,
		// because initWidget is the method that assigns it.
		adapter = new MineReservedToDealAdapter(this, waittodealinfos, -1,towait_aptrv,this);
		// -1 as the date cursor asks for the first page.
		requester.setLastModifyDate(-1);
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		yuyue_wode_history = (RelativeLayout)findViewById(R.id.yuyue_wode_history);
		back =  (RelativeLayout)findViewById(R.id.reservation_mine_back);
		back.setOnClickListener(this);
		towait_aptrv = (AbPullToRefreshView) findViewById(R.id.towait_aptrv);
		towait_lv = (ListView) findViewById(R.id.towait_lv);
		towait_lv.setAdapter(adapter);
		// setListener
		towait_aptrv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				requester.setLastModifyDate(-1);
				requester.setAppointId(-1);
				requester.request();
			}
		});
		towait_aptrv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// An empty list has no last item to page from, so the footer spinner is stopped
				// right away.
				if (waittodealinfos.isEmpty()) {
					towait_aptrv.onFooterLoadFinish();
					return;
				}
				mRefleshDirec = "1";
				// The last item's modify date, together with the appointId from the last response,
				// marks where the next page starts.
				requester.setLastModifyDate(waittodealinfos.get(waittodealinfos.size() - 1).getLastModifyDate());
				requester.setAppointId(appointId);
				requester.request();
			}
		});
		
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.reservation_mine_back:
				// Closes the activity; super is used because the handler field also declares a
				// finish() method.
				super.finish();
			break;
	}
}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME);
		requester.setStatus(status);
		requester.setAppointId(-1);
		if(towait_aptrv.isLoading() || towait_aptrv.isRefreshing()){
			requester.request(false);
		}else{
			requester.request();
		}
	}

	/**
	 * With pages of 10, a fresh load of 4 items hides the footer and replaces the list, while a
	 * next page of 10 keeps the footer and appends.
	 */
	private void updateView(SeniorReservedList data){
		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
			ToastUtil.toastShort(this, "没有更多数据");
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
				waittodealinfos.clear();				
			}				
			waittodealinfos.addAll(data.getDatas());
			adapter.notifyDataSetChanged();	
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();		
		// Reads the same "Appointment_fail" key and preference file as FinishingFragment, so
		// whichever screen resumes first consumes the flag by resetting it to 0.
		if(mPrefer.getInt("Appointment_fail", 0)== 1){
			mRefleshDirec = "0";
			requester.setLastModifyDate(-1);
			requester.setAppointId(-1);
			requester.request();
			mEditor.putInt("Appointment_fail", 0);
			mEditor.commit();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Aborts the list request and any request the adapter holds, so no callbacks arrive after
		// the activity is destroyed.
		requester.abortRequest();
		if(adapter != null){
			if (adapter.getTopicReqHandler() != null) {
				adapter.getTopicReqHandler().abortRequest();
			}			
		}
	}
}
