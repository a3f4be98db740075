/*
 * Lists the current user's reservation history in a pull-to-refresh list. It uses the same request
 * handler as the current appointments list, but with status -1 and the last-modified date as the
 * paging cursor. sendRequest, the header and footer pulls and onResume set up
 * reservationReqHandler and fire it. onSuccess passes each page to updateView, which replaces or
 * extends appointInfos and refreshes the adapter. mRefleshDirec tells updateView whether a
 * response is a reload or a further page, and requestTime limits the network error popup to the
 * first responses.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MineTopicAdapter;
import com.cyrerex.supr.pojo.AppointInfo;
import com.cyrerex.supr.pojo.AppointList;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HistoryReservationActivity extends BaseActivity{
	
	private RelativeLayout my_yuyue_history;
	private RelativeLayout historylist_back;
	private ListView senior_reservation_listview;
	private AbPullToRefreshView senior_reservation_pv;
	private String mRefleshDirec="0";
	private Context mContext;
	private List<AppointInfo> appointInfos;
	private MineTopicAdapter mineTopicAdapter;
	private SharedPreferences mPrefer;
	private android.content.SharedPreferences.Editor mEditor;
	/**
	 * Status value passed to the adapter; the same -1 is sent as the request status in
	 * sendRequest.
	 */
	public final static int STATUS_HISTORY_ADAPTER=-1;
	private long appointId;
	private ReservationReqHandler<AppointList> reservationReqHandler =new ReservationReqHandler<AppointList>(){

		@Override
		protected void onSuccess(AppointList data) {
			// Counted on every response, success or failure, so onFailure can tell how many
			// responses have come in.
			requestTime++;
			if(data.getCode()==0){
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
				// appointId is stored after updateView runs, ready for the next footer load.
				appointId=data.getAppointId();
				senior_reservation_pv.setVisibility(View.VISIBLE);
			}else{
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// The list is made visible on failure as well as on success.
			senior_reservation_pv.setVisibility(View.VISIBLE);
			requestTime++;
			ToastUtil.toastShort(mContext, getResources().getString(R.string.net_error_str));
			// Since requestTime was just incremented, the popup appears only while at most one
			// response has come in; later failures only toast.
			if ((pop == null || !pop.isShowing()) && requestTime<=1) {
				showPopWindow(my_yuyue_history);
			}
		}

		@Override
		protected void finish() {	
			super.finish();
			// Stops whichever spinner is still active, after either outcome.
			if(senior_reservation_pv.isRefreshing()){
				senior_reservation_pv.onHeaderRefreshFinish();
			}
			if(senior_reservation_pv.isLoading()){
				senior_reservation_pv.onFooterLoadFinish();
			}
			
		}
		
	};
	
	
	private void updateView(AppointList data){
		// Same paging rule as the current list. An empty further page hides the footer and keeps
		// the items. A reload of fewer than 10 items (say 4) hides the footer, while 10 keeps it.
		// A reload clears appointInfos before the new items are added.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_reservation_pv.setLoadNoMoreData();
			senior_reservation_pv.setLoadGone();
		}else {
			if("0".equals(mRefleshDirec)){
				if(data.getDatas().size()<10){
					//话题已加载完全，没有更多话题了
					senior_reservation_pv.setLoadNoMoreData();
					senior_reservation_pv.setLoadGone();
				}else{
					senior_reservation_pv.setLoading();
					senior_reservation_pv.setLoadVisible();
				}
			}else{
				senior_reservation_pv.setLoading();
				senior_reservation_pv.setLoadVisible();
			}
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
	@Override
	protected void setRootView() {
		setContentView(R.layout.reservatedhistory);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The back button closes this screen.
		case R.id.historylist_back:
			HistoryReservationActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mContext=this;
		appointInfos = new ArrayList<AppointInfo>();
		// Built on appointInfos, the same list updateView fills; initWidget attaches it to the
		// ListView.
		mineTopicAdapter = new MineTopicAdapter(mContext, appointInfos,STATUS_HISTORY_ADAPTER,senior_reservation_pv,this);
		mPrefer = mContext.getSharedPreferences("SharedPreferences", android.content.Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		my_yuyue_history = (RelativeLayout) findViewById(R.id.my_yuyue_history);
		historylist_back=(RelativeLayout) findViewById(R.id.historylist_back);
		historylist_back.setOnClickListener(this);
		senior_reservation_listview=(ListView) findViewById(R.id.senior_reservation_listview);
		senior_reservation_listview.setAdapter(mineTopicAdapter);
		senior_reservation_pv=(AbPullToRefreshView) findViewById(R.id.senior_reservation_pv);
		senior_reservation_pv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// On a header pull, -1 cursors ask for the first page and "0" makes the response
				// replace the list.
				mRefleshDirec="0";
				reservationReqHandler.setLastModifyDate(-1);
				reservationReqHandler.setAppointId(-1);
				reservationReqHandler.refresh(false);			}
		});
		
		senior_reservation_pv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// On a footer pull, the last item's last-modified date is the cursor, so at least
				// one item must already be loaded.
				reservationReqHandler.setLastModifyDate(appointInfos.get(appointInfos.size()-1).getLastModifyDate());
				reservationReqHandler.setAppointId(appointId);
				reservationReqHandler.loadMore(false);
			}
		});
	}
	@Override
	protected void sendRequest(){
		super.sendRequest();
		reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ME_APPOINT);
		// Status -1 with cleared cursors requests the first page of history.
		reservationReqHandler.setStatus(-1);
		reservationReqHandler.setLastModifyDate(-1);
		reservationReqHandler.setAppointId(-1);
		reservationReqHandler.request();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A stored Appointment_fail of 1 triggers a reload from the first page. The flag is reset
		// to 0 and committed, so it fires once.
		if (mPrefer.getInt("Appointment_fail",0)==1) {
			mRefleshDirec = "0";
			reservationReqHandler.setLastModifyDate(-1);
			reservationReqHandler.setAppointId(-1);
			reservationReqHandler.refresh(false);
			mEditor.putInt("Appointment_fail", 0);
			mEditor.commit();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request still running in the adapter's own handler.
		if (mineTopicAdapter != null && mineTopicAdapter.getTopicReqHandler() != null) {
			mineTopicAdapter.getTopicReqHandler().abortRequest();
		}
	}
}
