/*
 * Lists the cities of one domestic province, fetched by the province id from the launching intent,
 * and highlights the city whose id arrived under "cityId". The request is sent with the city
 * category and the province id. A code 0 response appends its cities to the adapter's list, other
 * codes are ignored without a message, and a failed request shows a network error toast. Tapping a
 * city writes its name and id, plus the province's name and id, into a RESULT_OK result and
 * finishes.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CcityInfo;
import com.cyrerex.supr.pojo.CcityList;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineChooseAreaCityActivity extends BaseActivity {
	private long provinceId;

	private ListView listView;

	private List<CcityInfo> cCityInfos;

	private MineChooseAreaCityListViewAdapt mineChooseAreaCityListViewAdapt;

	private String provinceName;
	private long cityId;

	private IntegralReqHandler<CcityList> requester = new IntegralReqHandler<CcityList>() {

		@Override
		protected void onSuccess(CcityList data) {
			if (data.getCode() == 0) {
				MineChooseAreaCityActivity.this.updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					MineChooseAreaCityActivity.this,
					MineChooseAreaCityActivity.this.getResources().getString(
							R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	private void updateView(CcityList data) {
		for (Iterator<CcityInfo> iterator = data.getDatas().iterator(); iterator
				.hasNext();) {
			cCityInfos.add(iterator.next());
		}
		mineChooseAreaCityListViewAdapt.notifyDataSetChanged();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_CCITY);
		requester.setProvinceId(provinceId);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_choose_area_province_city);
	}

	@Override
	protected void initData() {
		super.initData();
		// The default is -1, so when no city was passed, no row is highlighted unless some city's
		// id is -1. This value must be read before the adapter is built, because the adapter keeps
		// its own copy of the long.
		cityId = getIntent().getLongExtra("cityId", -1);
		cCityInfos = new ArrayList<CcityInfo>();
		mineChooseAreaCityListViewAdapt = new MineChooseAreaCityListViewAdapt(
				this, cCityInfos, cityId);
		provinceId = getIntent().getExtras().getLong("provinceId");
		provinceName = getIntent().getExtras().getString("provinceName");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.choose_area_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MineChooseAreaCityActivity.this.finish();
					}
				});
		listView = (ListView) findViewById(R.id.province_list);
		listView.setAdapter(mineChooseAreaCityListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The launching intent is reused as the result, so it also carries the extras it
				// arrived with. The four keys set here replace any extras of the same name.
				Intent it = getIntent();
				Bundle bd = new Bundle();
				bd.putString("cityName",
						cCityInfos.get(position).getCityCname());
				bd.putString("provinceName", provinceName);
				bd.putLong("cityId", cCityInfos.get(position).getId());
				bd.putLong("provinceId", provinceId);
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				MineChooseAreaCityActivity.this.finish();
			}
		});

	}
}
