/*
 * Shows the reservations returned for the fragment's status in a list. initData seeds the list
 * with one empty placeholder entry and binds it to the adapter, which gets the same status.
 * sendRequest asks for the GET_APOINT_ME category with that status. A reply with code 0 removes
 * the placeholder and appends the returned items; a network failure only shows a toast.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ToWaitFragment extends BaseFragment {
	private Context mContext;
	private ListView towait_Lv;
	private AbPullToRefreshView towait_aptrv;
	private int status;
	private MineReservedToDealAdapter mineTopicAdapter;
	private List<SeniorReservedInfo> appointInfos;
	/**
	 * Kept so updateView can remove the seeded entry by reference.
	 */
	private SeniorReservedInfo placeholderInfo;

	private MineReqHandler<SeniorReservedList> requester = new MineReqHandler<SeniorReservedList>() {

		@Override
		protected void onSuccess(SeniorReservedList data) {
			// Replies with a non-zero code are dropped with no message.
			if (data.getCode() == 0) {
				updateView(data);
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(
					R.string.net_error_str));
		}
	};

	private void updateView(SeniorReservedList data) {
		// Drops the empty starting item, then appends, so each response adds to any rows already in the list.
		appointInfos.remove(placeholderInfo);
		appointInfos.addAll(data.getDatas());
		mineTopicAdapter.notifyDataSetChanged();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME);
		// The same status the adapter was built with, so the request and the rows refer to the
		// same state.
		requester.setStatus(status);
		requester.request();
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
		towait_aptrv
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
					}
				});
		towait_aptrv
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {

					}
				});

	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		appointInfos = new ArrayList<SeniorReservedInfo>();
		// Gives the adapter one row before any reply arrives. The first successful reply removes
		// it; later replies find nothing to remove and just append.
		SeniorReservedInfo info = new SeniorReservedInfo();
		appointInfos.add(info);
		placeholderInfo = info;
		mineTopicAdapter = new MineReservedToDealAdapter(mContext,
				appointInfos, status);
		towait_Lv.setAdapter(mineTopicAdapter);
	}

}
