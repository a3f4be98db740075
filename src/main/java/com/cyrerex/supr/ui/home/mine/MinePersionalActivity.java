/*
 * Shows a list of entries under a direction and returns the one the user taps. initData reads the
 * optional clickMajorId and directionId extras and builds the adapter over a shared list.
 * sendRequest asks for the entries of that direction, and each successful reply is added to the
 * list. A tap returns the entry's name and id as persionName and persionId with RESULT_OK and
 * closes the screen. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.PersionSearchInfo;
import com.cyrerex.supr.pojo.PersionSearchList;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MinePersionalActivity extends BaseActivity {

	private ListView listView;
	private MineAccPersionListViewAdapt mineAccPersionListViewAdapt;
	private List<PersionSearchInfo> persionSearchInfos;
	private long clickMajorId;
	private long directionId;

	private UserReqHandler<PersionSearchList> requester = new UserReqHandler<PersionSearchList>() {

		@Override
		protected void onSuccess(PersionSearchList data) {
			// A nonzero reply code is dropped without a toast, leaving the list unchanged; only a
			// network failure is reported.
			if (data.getCode() == 0) {
				updateView(data);
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MinePersionalActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	/**
	 * Appends, so repeated replies add to the list rather than replace it.
	 */
	private void updateView(PersionSearchList data) {
		for (PersionSearchInfo persionSearchInfo : data.getDatas()) {
			persionSearchInfos.add(persionSearchInfo);
		}
		mineAccPersionListViewAdapt.notifyDataSetChanged();

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_PERSION);
		requester.setDirectionId(directionId);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_persional_list);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(mineAccPersionListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("persionName", persionSearchInfos.get(position).getMajorCname());
				bd.putLong("persionId", persionSearchInfos.get(position).getId());
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			}
		});

		findViewById(R.id.major_list_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Without extras both ids stay 0, so the request is sent with directionId 0 and the
		// adapter gets 0 as clickMajorId.
		if (getIntent().getExtras() != null) {
			clickMajorId = getIntent().getExtras().getLong("clickMajorId");
			directionId = getIntent().getExtras().getLong("directionId");
		}

		persionSearchInfos = new ArrayList<PersionSearchInfo>();
		mineAccPersionListViewAdapt = new MineAccPersionListViewAdapt(this, persionSearchInfos, clickMajorId);
	}
	@Override
	protected void onResume() {
		// onPageStart here pairs with onPageEnd in onPause, so each visit to this screen gets a
		// start and an end under its class name.
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
