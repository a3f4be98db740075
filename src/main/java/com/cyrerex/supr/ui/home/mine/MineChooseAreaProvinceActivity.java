/*
 * Lets the user pick a province, then a city in it, and returns both to its caller. The caller may
 * pass the current provinceId and cityId. The adapter gets provinceId to mark that row, and cityId
 * is forwarded to the city screen. sendRequest fetches the province list, and on success fills the
 * list the adapter shows and dismisses any open popup. A network failure shows a toast, and a
 * popup anchored on the header only for an early failure. When the city screen returns OK, its
 * city and province values are returned unchanged and this screen closes.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ProvinceInfo;
import com.cyrerex.supr.pojo.ProvinceList;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineChooseAreaProvinceActivity extends BaseActivity {
	private ListView listView;
	private MineChooseAreaProvinceListViewAdapt mineChooseAreaProvinceListViewAdapt;
	private List<ProvinceInfo> provinceInfos;
	private long provinceId;
	private long cityId;
	private RelativeLayout mineCchooseHead;

	private IntegralReqHandler<ProvinceList> requester = new IntegralReqHandler<ProvinceList>() {

		@Override
		protected void onSuccess(ProvinceList data) {
			// requestTime is bumped on every reply, success or failure, and gates the popup in
			// onFailure.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastLong(MineChooseAreaProvinceActivity.this, "获取数据失败！");
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(MineChooseAreaProvinceActivity.this, getResources().getString(R.string.net_error_str));
			// The popup appears only when it is not already showing and the count is at most 1
			// after the increment. Once two replies have come back, a failure shows just the
			// toast.
			if (pop == null || !pop.isShowing()) { // 若pop未显示则弹出popWindow提醒
				if (requestTime <= 1) {
					showPopWindow(mineCchooseHead);
				}
			}
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	/**
	 * Adds every province of the reply to the list the adapter holds, without clearing it first,
	 * then notifies the adapter so the ListView redraws.
	 */
	private void updateView(ProvinceList data) {
		for (ProvinceInfo provinceInfo : data.getDatas()) {
			provinceInfos.add(provinceInfo);
		}
		mineChooseAreaProvinceListViewAdapt.notifyDataSetChanged();

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_PROVINCES);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_choose_area_province_city);
	}

	@Override
	protected void initData() {
		super.initData();
		// -1 marks that no value was given. With no provinceId extra, no row is highlighted unless
		// some province's id is -1.
		provinceId = getIntent().getLongExtra("provinceId", -1);
		cityId = getIntent().getLongExtra("cityId", -1);
		provinceInfos = new ArrayList<ProvinceInfo>();
		mineChooseAreaProvinceListViewAdapt = new MineChooseAreaProvinceListViewAdapt(this, provinceInfos, provinceId);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Kept as the anchor for showPopWindow in onFailure, so it has to be set before a failure
		// arrives.
		mineCchooseHead = (RelativeLayout) findViewById(R.id.mine_choose_area_head);
		findViewById(R.id.choose_area_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.province_list);
		listView.setAdapter(mineChooseAreaProvinceListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent areaIntent = new Intent();
				areaIntent.setClass(MineChooseAreaProvinceActivity.this, MineChooseAreaCityActivity.class);

				Bundle bd = new Bundle();
				bd.putLong("provinceId", provinceInfos.get(position).getId());
				// The name sent is the same getCityCname text the adapter shows on the row.
				bd.putString("provinceName", provinceInfos.get(position).getCityCname());
				areaIntent.putExtras(bd);
				// cityId goes as a separate extra next to the bundle, carrying the caller's
				// current city on to the city screen.
				areaIntent.putExtra("cityId", cityId);
				startActivityForResult(areaIntent, 0);

			}
		});
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		// Only request code 0, the one used for the city screen, is handled. A non-OK result
		// leaves this screen open.
		switch (postion) {
		case 0:
			if (result == RESULT_OK) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("cityName", intent.getExtras().getString("cityName"));
				bd.putLong("cityId", intent.getExtras().getLong("cityId"));

				bd.putString("provinceName", intent.getExtras().getString("provinceName"));
				bd.putLong("provinceId", intent.getExtras().getLong("provinceId"));
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			}
			break;
		}
	}

}
