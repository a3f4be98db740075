/*
 * Lists the cities of one abroad state, fetched by the state id passed in through the launching
 * intent along with the state name. sendRequest sets the city category and the state id before
 * requesting. A response with code 0 appends its cities to the adapter's list, and other codes are
 * ignored without a message. Tapping a city returns its name and id, together with the state's
 * name and id under the province keys, as a RESULT_OK result, then finishes the screen.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.FcityInfo;
import com.cyrerex.supr.pojo.FcityList;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineChooseAreaCityAbroadActivity extends BaseActivity {
	private long stateId;

	private ListView listView;

	private List<FcityInfo> fcityInfos;

	private MineChooseAreaCityAbroadListViewAdapt mineChooseAreaCityAbroadListViewAdapt;

	private String stateName;

	private IntegralReqHandler<FcityList> requester = new IntegralReqHandler<FcityList>() {

		@Override
		protected void onSuccess(FcityList data) {
			if (data.getCode() == 0) {
				MineChooseAreaCityAbroadActivity.this.updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					MineChooseAreaCityAbroadActivity.this,
					MineChooseAreaCityAbroadActivity.this.getResources()
							.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Cities are appended rather than replaced, so each further successful response adds its rows
	 * after the existing ones.
	 */
	private void updateView(FcityList data) {
		for (Iterator<FcityInfo> iterator = data.getDatas().iterator(); iterator
				.hasNext();) {
			fcityInfos.add(iterator.next());
		}
		mineChooseAreaCityAbroadListViewAdapt.notifyDataSetChanged();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_FCITY);
		requester.setStateId(stateId);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_choose_area_province_city);
	}

	@Override
	protected void initData() {
		super.initData();
		fcityInfos = new ArrayList<FcityInfo>();
		mineChooseAreaCityAbroadListViewAdapt = new MineChooseAreaCityAbroadListViewAdapt(
				this, fcityInfos);
		// Both values are needed for the request and for the click result. A missing extras bundle
		// throws, and missing keys give 0 and null.
		stateId = getIntent().getExtras().getLong("stateId");
		stateName = getIntent().getExtras().getString("stateName");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.choose_area_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MineChooseAreaCityAbroadActivity.this.finish();
					}
				});
		listView = (ListView) findViewById(R.id.province_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				// The state is reported under the province keys, so this reply uses the same keys
				// as the domestic city screen's reply.
				bd.putString("cityName", fcityInfos.get(position).getCityCname());
				bd.putString("provinceName", stateName);
				bd.putLong("cityId", fcityInfos.get(position).getId());
				bd.putLong("provinceId", stateId);
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				MineChooseAreaCityAbroadActivity.this.finish();
			}
		});
		listView.setAdapter(mineChooseAreaCityAbroadListViewAdapt);
	}
}
