/*
 * Shows the user's appointments with status 0 in a pull-to-refresh list, one page at a time, and
 * opens the details screen for a tapped row. mRefleshDirec records whether the request in flight
 * is a refresh ("0") or a load-more ("1"). The handler callbacks read it to decide whether to
 * replace or append rows, and whether to show the parent activity's error popup. One handler
 * serves every request, so the start-time and appointId cursors set before a call stay until
 * changed. appointInfos is the adapter's own list, so it is changed in place and followed by
 * notifyDataSetChanged.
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

import com.cyrerex.supr.MyLoger;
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
 * 我的预约界面
 */
public class WaitingFragment extends BaseFragment {

	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	private List<AppointInfo> appointInfos;
	private AbPullToRefreshView senior_Topic_PV;
	private Context mContext;
	private MyReservationActivity parentActivity;

	private ListView myListView;
	private MineTopicAdapter mineTopicAdapter;

	/**
	 * Set by noNetRefresh, the header and footer listeners and onResume before they request; it
	 * starts as "0".
	 */
	private String mRefleshDirec = "0"; // 0表示刷新，1表示加载更多
	
	/**
	 * Cursor the server returns with each successful page, sent back with the next load-more
	 * request.
	 */
	private long appointId;

	/**
	 * On code 0, dismisses the parent's error popup if it is showing and hands the data to
	 * updateView. On network failure, shows a toast and shows the popup only when not loading
	 * more, so a failed load-more keeps the current list without a popup.
	 */
	private ReservationReqHandler<AppointList> reservationReqHandler = new ReservationReqHandler<AppointList>() {

		@Override
		protected void onSuccess(AppointList data) {
			if (data.getCode() == 0) {
				senior_Topic_PV.setVisibility(View.VISIBLE);
				appointId = data.getAppointId(); // 服务器返回的appointId;
				if (parentActivity.pop != null
						&& parentActivity.pop.isShowing()) {
					parentActivity.pop.dismiss();
				}
				senior_Topic_PV.setVisibility(View.VISIBLE);
				appointId = data.getAppointId(); // 服务器返回的appointId;
				updateView(data);
			} else {
				ToastUtil.toastLong(mContext,
						mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastLong(mContext,
					mContext.getString(R.string.net_error_str));
			if ((parentActivity.pop == null || !parentActivity.pop.isShowing())
					&& !"1".equals(mRefleshDirec)) {
				parentActivity.showPop();
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Ends whichever header or footer animation is active, so the list does not stay in a
			// refreshing or loading state.
			if (senior_Topic_PV.isRefreshing()) {
				senior_Topic_PV.onHeaderRefreshFinish();
			}

			if (senior_Topic_PV.isLoading()) {
				senior_Topic_PV.onFooterLoadFinish();
			}

		}
	};

	private void updateView(AppointList data) {
		// An empty load-more page marks the end: footer loading is turned off and no rows change.
		// An empty refresh goes to the else branch, where 0 < 10 also hides the footer and the
		// list is cleared.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) { // 如果加载更多，返回的列表长度为0
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_Topic_PV.setLoadNoMoreData();
			senior_Topic_PV.setLoadGone();
		} else { // 获取数据成功
			// A refresh with fewer than 10 rows counts as the last page. For example, 7 rows hides
			// the footer, while exactly 10 keeps it enabled for another load-more. Load-more pages
			// of any nonzero size keep it enabled.
			if("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {	// 刷新的时候小于每页的固定长度
				senior_Topic_PV.setLoadNoMoreData();
				senior_Topic_PV.setLoadGone();
			}else {
				senior_Topic_PV.setLoading();
				senior_Topic_PV.setLoadVisible();
			}
			// Refresh replaces the rows and load-more appends them, so the clear has to come
			// before addAll.
			if ("0".equals(mRefleshDirec)) { // 如果刷新则清空里面所有数据
				appointInfos.clear();
			}

			appointInfos.addAll(data.getDatas()); // 将新加的数据添加到列表里

			mineTopicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 网络异常点击屏幕类刷新
	 */
	public void noNetRefresh() {
		// Forces refresh mode, so the response replaces the rows and a failure can show the popup
		// again.
		mRefleshDirec = "0"; // 刷新的意思
		sendRequest();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();

		// Sets the full query: category, status 0 and the same -1 cursor values that the header
		// refresh and onResume use.
		reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ME_APPOINT);
		reservationReqHandler.setStatus(0);
		reservationReqHandler.setGmtStartTime(-1L);
		reservationReqHandler.setAppointId(-1L);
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
		senior_Topic_PV
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						mRefleshDirec = "0";
						reservationReqHandler.setGmtStartTime(-1L);
						reservationReqHandler.setAppointId(-1L);
						reservationReqHandler.refresh(false);
					}
				});
		senior_Topic_PV
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						mRefleshDirec = "1";// 加载的意思
						// Reads the last row, so appointInfos must hold at least one item whenever
						// the footer loads.
						reservationReqHandler.setGmtStartTime(appointInfos.get(appointInfos.size()-1).getAppointTime().getGmtStartTime());
						reservationReqHandler.setAppointId(appointId);
						reservationReqHandler.loadMore(false);

					}
				});

		myListView = (ListView) parentView
				.findViewById(R.id.senior_topic_listview);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, AppointmentDetailsActivity.class);
				// position indexes appointInfos directly, the same list the adapter displays.
				intent.putExtra("appointmentId",appointInfos.get(position).getAppointmentId());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		// The host activity must be MyReservationActivity, or this cast fails; the handler
		// callbacks use its pop and showPop.
		parentActivity = (MyReservationActivity) mContext;

		appointInfos = new ArrayList<AppointInfo>();
		// myListView and senior_Topic_PV are used here, so initWidget must have run before
		// initData.
		mineTopicAdapter = new MineTopicAdapter(mContext, appointInfos, 0,
				senior_Topic_PV, this);
		myListView.setAdapter(mineTopicAdapter);

		mPrefer = mContext.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();

	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored Appointment_fail of 1 triggers one refresh when this screen resumes, and the
		// flag is reset to 0 right after so later resumes do not repeat it. mPrefer is assigned in
		// initData, which must run before onResume.
		int type = mPrefer.getInt("Appointment_fail", 0);
		MyLoger.error(type + "types");
		if (type == 1) {
			mRefleshDirec = "0";
			reservationReqHandler.setGmtStartTime(-1L);
			reservationReqHandler.setAppointId(-1L);
			reservationReqHandler.request();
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
		// The adapter holds its own request handler, separate from reservationReqHandler, so that
		// request is aborted here.
		if (mineTopicAdapter != null
				&& mineTopicAdapter.getTopicReqHandler() != null) {
			mineTopicAdapter.getTopicReqHandler().abortRequest();
		}
	}
}
