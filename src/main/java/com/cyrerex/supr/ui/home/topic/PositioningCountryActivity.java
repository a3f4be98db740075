/*
 * Shows every country returned by a country-list request and lets the user open one in
 * CollegeOfCountryActivity to browse its colleges. The country id from the launch extras seeds the
 * selected-country list given to the adapter. A tap replaces that selection and opens the college
 * screen. When that screen returns OK, this screen adds the chosen country id to the result,
 * passes it on to its own caller and closes.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AllCountryAdapter;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.CollegeOfCountryActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PositioningCountryActivity extends BaseActivity{

	/**
	 * 头部listview
	 */
	private MyListView seniorcountryslistview;
	/**
	 * 所有国家
	 */
	private List<CountryData> allCountry;
	private AllCountryAdapter allCountryAdapter;
	
	/**
	 * Request code for the college screen; onActivityResult acts only on this code.
	 */
	private final int REQUEST_CODE_COLLEGE = 1;
	/**
	 * Stays -1 until the launch extras or a list tap supply a country id.
	 */
	private long mCountryId = -1;
	/**
	 * 进入大学详情的大学ID
	 */
	private long clickSchoolId;
	/**
	 * 返回按钮
	 */
	private RelativeLayout mBackRL;
	private Activity mActivity;
	private CountryListReqHandler<CountryListGetData> requester = new CountryListReqHandler<CountryListGetData>() {

		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() == 0 ) {
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity, getResources().getString(
						R.string.data_error_str));
			}
	}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(
					R.string.net_error_str));
			
		}

		@Override
		protected void finish() {
			super.finish();
			
		}
	};
	/**
	 * 进入界面后第一个进入的国家Id
	 */
	
	private ArrayList<Integer> dreamCountryId;

	@Override
	protected void setRootView() {
		setContentView(R.layout.positioningcountrypage);
	}
	
	@Override
	protected void initData() {
		super.initData();
		dreamCountryId = new ArrayList<Integer>();
		mActivity = this;
		// Without extras, mCountryId stays -1 and the selection list stays empty.
		if (getIntent().getExtras() != null) {
			mCountryId = getIntent().getExtras().getLong("countryId");
			clickSchoolId = getIntent().getExtras().getLong("schoolId");
			// The long id is narrowed to int to fit the Integer list.
			dreamCountryId.add((int)mCountryId);
		}
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.positioning_back);
		seniorcountryslistview = (MyListView) findViewById(R.id.seniorcountryslistview);
	}
	
	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.request();
	}
	
	private void updateView(CountryListGetData data) {
		allCountry = new ArrayList<CountryData>();
		// allCountry must be the list shown by the adapter, because the item-click handler looks
		// it up by position.
		allCountry = data.getDatas();
		allCountryAdapter = new AllCountryAdapter(this, allCountry,dreamCountryId);
		seniorcountryslistview.setAdapter(allCountryAdapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		seniorcountryslistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position maps straight into allCountry; for example, tapping the third
						// row reads allCountry.get(2).
						mCountryId = allCountry.get(position).getCountryId();
						Intent intent = new Intent(PositioningCountryActivity.this,
								CollegeOfCountryActivity.class);
						intent.putExtra("countryId", mCountryId);
						intent.putExtra("clickSchoolId", clickSchoolId);
						startActivityForResult(intent, REQUEST_CODE_COLLEGE);
						// Replaces the selection with the tapped country, so the list now holds
						// only that id.
						dreamCountryId.clear();
						dreamCountryId.add((int)mCountryId);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_COLLEGE:
				// Adds the country id to the college screen's returned intent, so the caller gets
				// both that screen's extras and the country they belong to.
				data.putExtra("countryId", mCountryId);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start and resume to the analytics agent; the matching end and pause
		// calls are in onPause.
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
