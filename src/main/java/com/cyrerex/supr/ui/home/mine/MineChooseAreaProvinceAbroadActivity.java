/*
 * Lets the user pick a state within a foreign country and passes the final pick back to its
 * caller. initData reads the country id and name from the launch intent and builds an adapter over
 * a shared list. initWidget binds that adapter, so initData must run first. sendRequest asks for
 * the states of that country, and a successful reply fills the shared list. Tapping a state opens
 * the city screen for it; when that screen returns OK, this activity adds the country to the city
 * and province values it got back, returns them as its own result and closes.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ProvinceAbroadInfo;
import com.cyrerex.supr.pojo.ProvinceAbroadList;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineChooseAreaProvinceAbroadActivity extends BaseActivity {

	private ListView listView;
	private MineChooseAreaProvinceAbroadListViewAdapt mineChooseAreaProvinceAbroadListViewAdapt;
	private List<ProvinceAbroadInfo> provinceAbroadInfos;
	private long countryId;
	private String countryName;

	/**
	 * Reply code 0 means success. Any other code, or a network failure, only shows a toast and
	 * leaves the list as it was.
	 */
	private IntegralReqHandler<ProvinceAbroadList> requester = new IntegralReqHandler<ProvinceAbroadList>() {

		@Override
		protected void onSuccess(ProvinceAbroadList data) {
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil.toastShort(MineChooseAreaProvinceAbroadActivity.this, getResources().getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MineChooseAreaProvinceAbroadActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	/**
	 * Appends rather than replaces, so the list holds every state from each successful reply.
	 * notifyDataSetChanged makes the ListView redraw from the list the adapter shares with this
	 * activity.
	 */
	private void updateView(ProvinceAbroadList data) {
		for (ProvinceAbroadInfo provinceAbroadInfo : data.getDatas()) {
			provinceAbroadInfos.add(provinceAbroadInfo);
		}
		mineChooseAreaProvinceAbroadListViewAdapt.notifyDataSetChanged();

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_STATES);
		requester.setCountryId(countryId);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_choose_area_province_city);
	}

	@Override
	protected void initData() {
		super.initData();
		provinceAbroadInfos = new ArrayList<ProvinceAbroadInfo>();
		mineChooseAreaProvinceAbroadListViewAdapt = new MineChooseAreaProvinceAbroadListViewAdapt(this, provinceAbroadInfos);
		// getExtras() must be non-null here, so the caller has to put extras on the intent. A
		// missing countryId key reads as 0.
		countryId = getIntent().getExtras().getLong("countryId");
		countryName = getIntent().getExtras().getString("countryName");
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		findViewById(R.id.choose_area_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		listView = (ListView) findViewById(R.id.province_list);
		listView.setAdapter(mineChooseAreaProvinceAbroadListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent areaIntent = new Intent();
				areaIntent.setClass(MineChooseAreaProvinceAbroadActivity.this, MineChooseAreaCityAbroadActivity.class);

				Bundle bd = new Bundle();
				bd.putLong("stateId", provinceAbroadInfos.get(position).getId());
				bd.putString("stateName", provinceAbroadInfos.get(position).getStateCname());
				areaIntent.putExtras(bd);

				// Request code 0 is the one onActivityResult matches below.
				startActivityForResult(areaIntent, 0);

			}
		});
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		// Back or cancel on the city screen gives a result other than RESULT_OK, so nothing is
		// returned and this screen stays open for another pick.
		switch (postion) {
		case 0:
			if (result == RESULT_OK) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("cityName", intent.getExtras().getString("cityName"));
				bd.putLong("cityId", intent.getExtras().getLong("cityId"));
				bd.putLong("countryId", countryId);
				bd.putString("countryName", countryName);

				// The province keys are copied from the city screen's reply as they came; this
				// activity adds only countryId and countryName.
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
