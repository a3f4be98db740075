/*
 * Lists reservations requested with status 4 in a pull-to-refresh ListView hosted by
 * AppointmeTopicActivity. Every fetch goes through the single requester. mRefleshDirec marks
 * whether the pending response replaces the list ("0") or appends to it ("1"). Paging uses the
 * last item's lastModifyDate together with the appointId returned by the previous successful
 * response. The callbacks also show or dismiss the parent's popup and close whichever pull
 * indicator is active. onResume refetches once when a shared-preference flag is set.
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

/**
 * 我预约的聊聊----拒绝Fragment
 */
public class JJFragment extends BaseFragment {

	private AbPullToRefreshView towait_aptrv;
	private ListView towait_Lv;
	private MineReservedToDealAdapter mineTopicAdapter;
	private List<SeniorReservedInfo> appointInfos;
	private Context mContext;
	/**
	 * Sent with every sendRequest and also given to the adapter, so both see the same status.
	 */
	int status = 4;
	/**
	 * Paging cursor taken from the last successful response; refreshes send -1 instead.
	 */
	private long appointId;
	private String mRefleshDirec = "0";// 是否为加载历史，0表示刷新，1表示历史

	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private AppointmeTopicActivity parentActivity;

	/**
	 * 聊聊-- 我预约的话题
	 */
	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {
		@Override
		protected void onSuccess(SeniorReservedList data) {
			// Stored only for a response with a zero code, so the footer load keeps its cursor
			// otherwise.
			if (data.getCode() == 0) { // 请求成功
				appointId = data.getAppointId();
				// Dismisses the popup that onFailure may have opened through showPop.
				if (parentActivity.pop != null && parentActivity.pop.isShowing()) {
					parentActivity.pop.dismiss();
				}
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext,getResources().getString(R.string.net_error_str));
			// The popup is opened only when it is not already showing and only for a refresh; a
			// failed history load just shows the toast.
			if ((parentActivity.pop == null) || (!parentActivity.pop.isShowing())) {// popup
				if (!"1".equals(mRefleshDirec)){
					parentActivity.showPop();
				}
			}
		}

		@Override
		protected void finish() {
			// Both states are checked separately so whichever indicator is active gets closed.
			super.finish();
			// 刷新,加载结束
			if (towait_aptrv.isRefreshing()) {
				towait_aptrv.onHeaderRefreshFinish();
			}
			if (towait_aptrv.isLoading()) {
				towait_aptrv.onFooterLoadFinish();
			}
		}
	};

	/**
	 * 根据拒绝列表更新UI
	 */
	private void updateView(SeniorReservedList data) {
		// An empty history page leaves the list as it is. An empty refresh takes the else branch,
		// clears the list and shows it empty.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {// 加载历史
			ToastUtil.toastShort(mContext,"没有更多数据");
		} else {

			if ("0".equals(mRefleshDirec)) {// 刷新
				appointInfos.clear();
			}

			// 刷新，第一页或更多
			appointInfos.addAll(data.getDatas());
			mineTopicAdapter.notifyDataSetChanged();

		}
	}

	// 降级刷新
	public void noNetRefresh() {
		// Resets to the first page like a header pull, but goes through sendRequest, which also
		// sets category and status.
		mRefleshDirec = "0";
		requester.setLastModifyDate(-1l);
		sendRequest();
	};

	@Override
	protected void sendRequest() {
		super.sendRequest();

		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME); // 用于区分获取不同状态的列表
		requester.setStatus(status);
		requester.setAppointId(-1);

		if (towait_aptrv.isLoading() || towait_aptrv.isRefreshing()) {
			requester.request(false);
		} else {

			requester.request();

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
		towait_aptrv = (AbPullToRefreshView) parentView
				.findViewById(R.id.towait_aptrv);
		towait_Lv = (ListView) parentView.findViewById(R.id.towait_lv);

		// 下拉刷新
		towait_aptrv
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {

						// 下拉刷新时，发送请求
						mRefleshDirec = "0";
						// Category and status are not set here, so this relies on their values
						// from an earlier sendRequest.
						requester.setLastModifyDate(-1l);
						requester.setAppointId(-1);
						requester.request();
					}
				});

		// 上拉加载
		towait_aptrv
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {

						// 上拉时，从最后一条开始加载历史
						if (appointInfos.isEmpty()) {
							towait_aptrv.onFooterLoadFinish();
							return;
						}
						mRefleshDirec = "1";
						// For example, a last item with lastModifyDate 1000 makes 1000 the date
						// cursor for the next page.
						requester.setLastModifyDate(appointInfos.get(
								appointInfos.size() - 1).getLastModifyDate());
						requester.setAppointId(appointId);
						requester.request();
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		// The callbacks read parentActivity.pop, so the host must be an AppointmeTopicActivity.
		parentActivity = (AppointmeTopicActivity) mContext;
		appointInfos = new ArrayList<SeniorReservedInfo>();
		mineTopicAdapter = new MineReservedToDealAdapter(mContext,
				appointInfos, status);
		// towait_Lv is assigned in initWidget, which must therefore run before this.
		towait_Lv.setAdapter(mineTopicAdapter);

		// -1 is the same first-page value that every refresh sends.
		requester.setLastModifyDate(-1l);

		mPrefer = mContext.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 预约失败标记为1时重新刷新列表，并清除标记
		int fail = mPrefer.getInt("Appointment_fail", 0);
		if (fail == 1) {
			mRefleshDirec = "0";
			requester.setLastModifyDate(-1l);
			requester.setAppointId(-1);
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
		// Stops this fragment's request and the adapter's handlers so that no callback reaches the
		// destroyed fragment's views.
		requester.abortRequest();
		if (mineTopicAdapter != null
				&& mineTopicAdapter.getTopicReqHandler() != null)
			mineTopicAdapter.getTopicReqHandler().abortRequest();

		if (mineTopicAdapter.getThreeMangCtrl() != null) {
			mineTopicAdapter.getThreeMangCtrl().removeHandler();
		}

	}
}
