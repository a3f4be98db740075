/*
 * Lets the user pick countries from a list loaded from the server and returns the picks to the
 * activity that started this one. initData seeds the shared dreamCountryId list from the
 * "dreamCountryList" extra. sendRequest fetches the country list, and a successful response builds
 * the adapter over both lists. Row taps toggle ids in that same list, and the submit button turns
 * the ids into a result intent and a set of names stored in CacheData. dreamCountryId must be set
 * before the response is handled, because updateView passes it to the adapter.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AllCountryAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DreamCountrysActivity extends BaseActivity {

	private RelativeLayout dreamcountry_back;
	private TextView mSubmitTV;
	private MyListView dreamcountryslistview;
	private AllCountryAdapter allCountryAdapter;
	private List<CountryData> allCountry;
	private Activity mActivity;
	private ArrayList<Integer> dreamCountryId;
	private String countryString = "";
	private String countryIds = "";

	/**
	 * Response code 0 fills the list through updateView. Any other code, or a network failure,
	 * only shows a toast, so allCountry stays unset and submit just closes the page.
	 */
	private CountryListReqHandler<CountryListGetData> requester = new CountryListReqHandler<CountryListGetData>() {
		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil
						.toastShort(mActivity, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Binds a new adapter over the response's list and dreamCountryId, which is the same list
	 * object that the row-click handler later edits.
	 */
	private void updateView(CountryListGetData data) {
		allCountry = new ArrayList<CountryData>();
		allCountry = data.getDatas();
		allCountryAdapter = new AllCountryAdapter(DreamCountrysActivity.this, allCountry,
				dreamCountryId);
		dreamcountryslistview.setAdapter(allCountryAdapter);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.dreamcountryspage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.dreamcountry_back:
			finish();
			break;
		case R.id.submit_tv:
			// Before the country list has loaded nothing can be picked, so the caller keeps its
			// selection.
			if (allCountry == null) {
				finish();
				break;
			}
			Intent intent = new Intent(DreamCountrysActivity.this,
					PerfectInformationActivity.class);
			Bundle bundle = new Bundle();
			HashSet<String> pushTag = new HashSet<String>();
			// Each chosen id is matched against the loaded countries. A match adds the name to
			// pushTag, appends the name's first character to countryString and appends ",id" to
			// countryIds. For example, ids [3, 7] matching names starting with A and B give "AB"
			// and ",3,7". Ids with no match are skipped.
			if (dreamCountryId != null && !dreamCountryId.isEmpty()) {

				for (int i = 0; i < dreamCountryId.size(); i++) {
					int click = dreamCountryId.get(i);
					for (int j = 0; j < allCountry.size(); j++) {
						if (click == allCountry.get(j).getCountryId()) {
							pushTag.add(allCountry.get(j).getCountryCname());
							if (countryString != null) {
								countryString += allCountry.get(j).getCountryCname().substring(0, 1);
							} else {
								countryString = allCountry.get(j).getCountryCname().substring(0, 1);
							}
							if (countryIds != null) {
								countryIds += "," + allCountry.get(j).getCountryId();
							} else {
								countryIds = "," + allCountry.get(j).getCountryId();
							}
						}
					}
				}
				bundle.putString("country", countryString);
			} else {
				// With nothing selected, a fixed placeholder label is returned as the country
				// text.
				bundle.putString("country", "意向国家");
			}
			// The id string and the raw id list are sent in both branches, so the caller gets the
			// list even when it is empty.
			bundle.putString("countryIds", countryIds);
			bundle.putIntegerArrayList("dreamCountryId", dreamCountryId);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			// The matched names are also stored in the app-wide CacheData singleton before the
			// page closes.
			CacheData.getInstance().setPushIntentCountry(pushTag);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		// getExtras() must be non-null here. A missing list falls back to an empty one, so later
		// code can call size(), add() and remove() on dreamCountryId without null checks.
		if (getIntent().getExtras().getIntegerArrayList("dreamCountryList") != null) {
			dreamCountryId = getIntent().getExtras().getIntegerArrayList("dreamCountryList");
		} else {
			dreamCountryId = new ArrayList<Integer>();
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.request();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		dreamcountry_back = (RelativeLayout) findViewById(R.id.dreamcountry_back);
		mSubmitTV = (TextView) findViewById(R.id.submit_tv);
		dreamcountryslistview = (MyListView) findViewById(R.id.dreamcountryslistview);
		dreamcountry_back.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
		dreamcountryslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView currenttext = (TextView) view.findViewById(R.id.currenttext);
				ImageView currentimageclick = (ImageView) view
						.findViewById(R.id.currentimageclick);
				boolean clicked = false;
				// The tapped row's id is read from allCountry by position and cast to int for
				// comparison with the stored Integer ids.
				int countryId = (int) allCountry.get(position).getCountryId();
				// Toggle the country's selection state
				if (dreamCountryId.size() > 0) {
					for (int i = 0; i < dreamCountryId.size(); i++) {
						if (dreamCountryId.get(i) == countryId) {
							clicked = true;
							break;
						} else {
							clicked = false;
						}
					}
					if (clicked) {
						dreamCountryId.remove((Integer) countryId);
						currentimageclick.setVisibility(View.GONE);
						currenttext.setTextColor(getResources().getColor(R.color.common_text_color));
					} else {
						dreamCountryId.add((Integer) countryId);
						currentimageclick.setVisibility(View.VISIBLE);
						currenttext.setTextColor(getResources().getColor(R.color.blue_click_on));
					}
				} else {
					currentimageclick.setVisibility(View.VISIBLE);
					currenttext.setTextColor(getResources().getColor(R.color.blue_click_on));
					dreamCountryId.add((Integer) countryId);
				}
			}
		});

	}

}
