/*
 * Lets the user pick several dream countries, starting from the "WillCountryList" passed in, and
 * returns the final choice under the same key. setView copies the incoming list. After the country
 * list loads, updateView sets each country's isSelected to "1" or "0" depending on whether its id
 * is in that copy, and then creates the adapter. Taps toggle the flag, and submit gathers every
 * country marked "1" into the RESULT_OK intent. Server errors and network failures both show a
 * toast and close the screen.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.WillCountryAdapter;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.requestHandlers.CountryListReqHandlerNew;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**选择梦想国家**/
public class DreamCountrysActivityNew extends BaseActivity {

	private Activity mActivity;

	private RelativeLayout dreamcountry_back;
	private TextView mSubmitTV;
	private ListView mLV;
	private WillCountryAdapter mAdapter;

	private List<CountryData> mAllCountryList;

	private ArrayList<CountryData> mInitWillCountryList;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_dream_countrys_new);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.submit_tv: // 确定
			// mAllCountryList stays null until updateView runs, so pressing submit before the list
			// loads does nothing and leaves the screen open.
			if (mAllCountryList == null) {
				break;
			}
			ArrayList<CountryData> resultWillCountryList = new ArrayList<CountryData>();
			for (int i = 0; i < this.mAllCountryList.size(); i++) {
				// The result keeps server order and includes only countries whose flag is exactly
				// "1".
				if ("1".equals(mAllCountryList.get(i).getIsSelected())) {
					resultWillCountryList.add(mAllCountryList.get(i));
				}
			}
			Intent i = new Intent();
			i.putExtra("WillCountryList", resultWillCountryList);
			setResult(Activity.RESULT_OK, i);
			finish();
			break;
		case R.id.dreamcountry_back:
			finish();
			break;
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
		this.dreamcountry_back = (RelativeLayout) findViewById(R.id.dreamcountry_back);
		mSubmitTV = (TextView) findViewById(R.id.submit_tv);
		mLV = (ListView) findViewById(R.id.lv);
		setView();
	}

	private void setView() {
		mActivity = this;
		mInitWillCountryList = new ArrayList<CountryData>();
		// The caller must always supply this extra, even as an empty list, because addAll throws
		// NullPointerException if it is missing.
		mInitWillCountryList.addAll((ArrayList<CountryData>) getIntent()
				.getSerializableExtra("WillCountryList"));
	}

	@Override
	protected void setListener() {
		super.setListener();
		this.dreamcountry_back.setOnClickListener(this);
		this.mSubmitTV.setOnClickListener(this);
		this.mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "1" becomes "0" and "0" becomes "1". Any other value is left as it is and a data
				// error toast is shown; the list is refreshed in every case.
				if ("1".equals(mAllCountryList.get(position).getIsSelected())){
					mAllCountryList.get(position).setIsSelected("0");
				}else if("0".equals(mAllCountryList.get(position).getIsSelected())){
					mAllCountryList.get(position).setIsSelected("1");
				}else{
					ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/** 梦想国家列表回调 **/
	private CountryListReqHandlerNew<CountryListGetData> requester = new CountryListReqHandlerNew<CountryListGetData>() {
		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() == 0) {// 请求成功
				updateView(data);
			} else {// 服务器返回错误信息
				ToastUtil.toastShort(mActivity,
						getResources().getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {// 网络请求失败
			ToastUtil.toastShort(mActivity,
					getResources().getString(R.string.net_error_str));
			mActivity.finish();
		}
	};

	/***
	 * 更新界面视图
	 * **/
	private void updateView(CountryListGetData data) {

		// 所有国家列表
		mAllCountryList = new ArrayList<CountryData>();
		mAllCountryList.addAll(data.getDatas());

		boolean isSelected = false;
		// Every country's flag is overwritten, so any value sent by the server is replaced. For
		// example, with ids 1, 2, 3 loaded and an initial list holding id 2, only country 2 gets
		// "1".
		for (int i = 0; i < mAllCountryList.size(); i++) { //选择已选中项
			isSelected = false;
			for (int j = 0; j < mInitWillCountryList.size(); j++) {
				if (mAllCountryList.get(i).getCountryId() == mInitWillCountryList
						.get(j).getCountryId()) {
					isSelected = true;
					break;
				}
			}

			if (isSelected) {// 被选中
				mAllCountryList.get(i).setIsSelected("1");
			} else {
				mAllCountryList.get(i).setIsSelected("0");
			}

		}

		// The adapter is created only once data arrives, so the list shows nothing until the first
		// successful response.
		this.mAdapter = new WillCountryAdapter(DreamCountrysActivityNew.this,
				mAllCountryList);
		mLV.setAdapter(this.mAdapter);
	}
}
