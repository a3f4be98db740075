/*
 * Shows one list of choices and returns the tapped one as a single name-to-id map. The list holds
 * countries, major directions or degrees, as chosen by the type in CHOOSE_TYPE. initData builds
 * the adapter over chooseData. initWidget fills chooseData from the CacheData JSON for that type,
 * or, when the cached string is empty, calls getCondition to fetch it with the matching request
 * handler. Every handler refills the same chooseData list, so one list and one adapter serve all
 * three types.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.ScreenChooseAdapt;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 条件选择列表 */
public class ChooseConditionAty extends BaseActivity {
	private ScreenChooseAdapt adapter;
	private ListView listView;
	/** 国家 申请学历 专业方向 */
	String srcData;
	/**
	 * 1 means country and 2 means direction. 0 (the extra is missing), 3 or any other value means
	 * degree, both in getCondition and in initWidget.
	 */
	private int conditionType;
	private static final int CONDITION_COUNTRY_TYPE_ID = 1;
	private static final int CONDITION_DIRECTION_TYPE_ID = 2;
	public static final String CHOOSE_TYPE = "connseType";
	public static final String CHOOSE_ID = "connseID";
	/** 选中的id */
	int chooseId = -1;
	private List<HashMapItem<String, Integer>> chooseData = new ArrayList<HashMapItem<String, Integer>>();

	@Override
	protected void setRootView() {
		setContentView(R.layout.choose_condition_layout);
	}

	@Override
	protected void initData() {
		conditionType = getIntent().getIntExtra(CHOOSE_TYPE, 0);
		// 获取选中的条件Id
		chooseId = getIntent().getIntExtra(CHOOSE_ID, -1);
		// The adapter gets the id the caller had picked, or -1 when none was passed.
		adapter = new ScreenChooseAdapt(this, chooseData);
		adapter.setSelectItem(chooseId);
	}

	private CountryListReqHandler<CountryListGetData> countryRequester = new CountryListReqHandler<CountryListGetData>() {

		// requestTime goes up on every success callback, before the code is checked, so a response
		// with a non-zero code counts too. On code 0, pop is dismissed if it is showing.
		@Override
		protected void onSuccess(CountryListGetData data) {
			// 记录请求次数
			ChooseConditionAty.this.requestTime++;
			if (data.getCode() == 0) {
				if (ChooseConditionAty.this.pop != null && ChooseConditionAty.this.pop.isShowing()) {
					ChooseConditionAty.this.pop.dismiss();
				}
				chooseData.clear();
				List<CountryData> countryList = data.getDatas();
				for (CountryData item : countryList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getCountryCname(), (int) item.getCountryId()));
				}
				// Lists loaded from the network drop the selection passed in via CHOOSE_ID; only
				// the cached path keeps it.
				adapter.setSelectItem(-1);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toast(getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getResources().getString(R.string.net_error_str));
		}
	};

	private UserInfoReqHandler<DegreeList> degreeRequester = new UserInfoReqHandler<DegreeList>() {
		@Override
		protected void onSuccess(DegreeList data) {
			if (data.getCode() == 0) {
				chooseData.clear();
				List<DegreeItem> countryList = data.getDatas();
				for (DegreeItem item : countryList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getDegreeCname(), item.getId()));
				}
				adapter.setSelectItem(-1);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toast(getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getResources().getString(R.string.net_error_str));
		}
	};
	private UserReqHandler<DrctList> majorRequester = new UserReqHandler<DrctList>() {
		@Override
		protected void onSuccess(DrctList data) {
			if (data.getCode() == 0) {
				chooseData.clear();
				List<DrctItem> countryList = data.getDatas();
				for (DrctItem item : countryList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getDirectionCname(), (int) item.getId()));
				}
				adapter.setSelectItem(-1);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toast(getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Matches the type branches of initWidget and is called only when the cached string for that
	 * type is empty.
	 */
	private void getCondition() {
		if (conditionType == CONDITION_COUNTRY_TYPE_ID) {
			countryRequester.request(false);
		} else if (conditionType == CONDITION_DIRECTION_TYPE_ID) {
			majorRequester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
			majorRequester.request(false);
		} else {
			degreeRequester.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
			degreeRequester.request(false);
		}

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		// Back finishes without a result, so the caller gets RESULT_CANCELED and keeps its current
		// pick.
		case R.id.senior_message_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.message_name);
		listView.setAdapter(adapter);
		// Cached JSON is parsed with Gson into the same response types the handlers receive, and
		// each name is mapped to its id cast to int, just as in the handlers.
		if (conditionType == CONDITION_COUNTRY_TYPE_ID) {
			srcData = CacheData.getInstance().getCountry();
			title.setText("国家");
			if (TextUtils.isEmpty(srcData)) {
				getCondition();
			} else {
				CountryListGetData countryData = GsonTool.fromJson(srcData, CountryListGetData.class);
				List<CountryData> countryList = countryData.getDatas();
				for (CountryData item : countryList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getCountryCname(), (int) item.getCountryId()));
				}
			}
		} else if (conditionType == CONDITION_DIRECTION_TYPE_ID) {
			srcData = CacheData.getInstance().getDirection();
			title.setText("专业方向");
			if (TextUtils.isEmpty(srcData)) {
				getCondition();
			} else {
				DrctList data = GsonTool.fromJson(srcData, DrctList.class);
				List<DrctItem> countryList = data.getDatas();
				for (DrctItem item : countryList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getDirectionCname(), (int) item.getId()));
				}
			}
		} else {
			srcData = CacheData.getInstance().getEducation();
			title.setText("申请学历");
			if (TextUtils.isEmpty(srcData)) {
				getCondition();
			} else {
				DegreeList data = GsonTool.fromJson(srcData, DegreeList.class);
				List<DegreeItem> degreeList = data.getDatas();
				for (DegreeItem item : degreeList) {
					chooseData.add(new HashMapItem<String, Integer>(item.getDegreeCname(), item.getId()));
				}
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				HashMapItem<String, Integer> item = chooseData.get(position);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put(item.getKey(), item.getValue());
				intent.putExtra("chooseData", map);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
