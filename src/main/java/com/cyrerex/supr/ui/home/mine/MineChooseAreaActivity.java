/*
 * Lets the user pick a country from a list fetched from the server, then opens a province screen
 * and passes the chosen location back to its own caller. sendRequest asks for the country list,
 * and a success with code 0 appends every country to the list the adapter already shows. Tapping a
 * row opens either the abroad province screen with the country's id and name, or, for country 105,
 * the domestic province screen with no extras. Both are started with request code 0. A RESULT_OK
 * reply is repackaged and returned before this screen finishes.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CountryInfo;
import com.cyrerex.supr.pojo.CountryList;
import com.cyrerex.supr.requestHandlers.IntegralReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineChooseAreaActivity extends BaseActivity {

	private TextView choose_area;

	private String areaName;

	private ListView listView;

	private MineChooseAreaListViewAdapt mineChooseAreaListViewAdapt;

	private List<CountryInfo> countryInfos;

	/**
	 * A successful response with a non-zero code shows the data error toast, and a failed request
	 * shows the network error toast. In both cases the list stays as it was.
	 */
	private IntegralReqHandler<CountryList> requester = new IntegralReqHandler<CountryList>() {

		@Override
		protected void onSuccess(CountryList data) {
			if (data.getCode() == 0) {
				MineChooseAreaActivity.this.updateView(data);
			} else {
				ToastUtil.toastShort(
						MineChooseAreaActivity.this,
						MineChooseAreaActivity.this.getResources().getString(
								R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					MineChooseAreaActivity.this,
					MineChooseAreaActivity.this.getResources().getString(
							R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * New countries are appended to the list the adapter holds, so a second successful response
	 * adds its countries after the first ones rather than replacing them.
	 */
	private void updateView(CountryList data) {
		for (Iterator<CountryInfo> iterator = data.getDatas().iterator(); iterator
				.hasNext();) {
			countryInfos.add(iterator.next());
			Html.fromHtml("");
		}
		mineChooseAreaListViewAdapt.notifyDataSetChanged();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(IntegralReqHandler.INTEGRAL_CATEGORY.GET_COUNTRY);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_choose_area);
	}

	@Override
	protected void initData() {
		super.initData();
		// The list and adapter are created here so that updateView and initWidget can use them.
		// The screen title comes from the "areaName" extra, and a missing extras bundle throws.
		countryInfos = new ArrayList<CountryInfo>();
		mineChooseAreaListViewAdapt = new MineChooseAreaListViewAdapt(this,
				countryInfos);
		areaName = getIntent().getExtras().getString("areaName");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		choose_area = (TextView) findViewById(R.id.choose_area);
		choose_area.setText(areaName);
		findViewById(R.id.choose_area_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MineChooseAreaActivity.this.finish();
					}
				});
		listView = (ListView) findViewById(R.id.abroad_listview);
		listView.setAdapter(mineChooseAreaListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Country 105 uses the domestic province list
				if (countryInfos.get(position).getId() != 105L) {
					Intent areaIntent = new Intent();
					areaIntent.setClass(MineChooseAreaActivity.this,
							MineChooseAreaProvinceAbroadActivity.class);
					Bundle bd = new Bundle();
					bd.putLong("countryId", countryInfos.get(position).getId());
					bd.putString("countryName", countryInfos.get(position)
							.getCountryCname());
					areaIntent.putExtras(bd);
					startActivityForResult(areaIntent, 0);
				} else {
					Intent areaIntent = new Intent();
					areaIntent.setClass(MineChooseAreaActivity.this,
							MineChooseAreaProvinceActivity.class);
					startActivityForResult(areaIntent, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		// Request code 0 is the only one this screen uses. The six location keys are copied from
		// the child's reply into a fresh result, and any key the child did not set arrives as 0
		// for ids and null for names. If the child is cancelled, this screen stays open.
		switch (postion) {
		case 0:
			if (result == RESULT_OK) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("cityName", intent.getExtras()
						.getString("cityName"));
				bd.putLong("cityId", intent.getExtras().getLong("cityId"));
				bd.putLong("countryId", intent.getExtras().getLong("countryId"));
				bd.putString("countryName", intent.getExtras().getString("countryName"));
				bd.putString("provinceName", intent.getExtras().getString("provinceName"));
				bd.putLong("provinceId", intent.getExtras().getLong("provinceId"));
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
