/*
 * Intended-country step of registration. initData restores earlier chosen ids from CacheData's
 * comma-separated intention state into dreamCountryId, sendRequest loads the full country list,
 * and updateView binds it to AllCountryAdapter together with those ids. Item clicks toggle an id
 * in the selection and switch the button label between next step and skip. The skip/next click
 * rebuilds the comma-separated id string and the set of getCountryCname names from the selection,
 * stores both in CacheData and opens RegisterRecordActivity.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.Set;

/*
 * 注册填写意向国家界面
 */

public class RegisterCountrysActivity extends BaseActivity {

	private RelativeLayout dreamcountry_back;
	private MyListView dreamcountryslistview;
	private List<CountryData> allCountry;
	private AllCountryAdapter allCountryAdapter;
	/**
	 * Selected country ids; the same list is handed to AllCountryAdapter and changed in place by
	 * item clicks before notifyDataSetChanged.
	 */
	private ArrayList<Integer> dreamCountryId;
	private String countryIds;
	private Activity mActivity;
	private TextView nextText;

	/**
	 * Names of the selected countries, rebuilt on each skip/next click and stored with
	 * setPushIntentCountry.
	 */
	private Set<String> pushCountry = new HashSet<String>();

	private CountryListReqHandler<CountryListGetData> requester = new CountryListReqHandler<CountryListGetData>() {
		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() == 0)
				updateView(data);
			else
				ToastUtil.toastShort(
						mActivity,
						RegisterCountrysActivity.this.getResources().getString(
								R.string.data_error_str));
		};

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					mActivity,
					RegisterCountrysActivity.this.getResources().getString(
							R.string.net_error_str));
		};

		@Override
		protected void finish() {
			super.finish();
		};
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.register_countryspage);
	}

	/**
	 * The fresh ArrayList is replaced at once by data.getDatas().
	 */
	private void updateView(CountryListGetData data) {
		allCountry = new ArrayList<CountryData>();
		allCountry = data.getDatas();
		allCountryAdapter = new AllCountryAdapter(this, allCountry,
				dreamCountryId);

		dreamcountryslistview.setAdapter(allCountryAdapter);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.dreamcountry_back:
			finish();
			break;
		case R.id.skip:
			Intent intent = new Intent(this, RegisterRecordActivity.class);
			// If the list never loaded, move on without touching the cached selection.
			if (allCountry == null) {
				startActivity(intent);
				break;
			}
			// Example: selection [3, 7] with both in the list gives "3,7"; ids not found in the
			// loaded list are dropped, and an empty selection leaves countryIds null, which is
			// what gets stored.
			countryIds = null;
			pushCountry.clear();
			for (int i = 0; i < dreamCountryId.size(); i++) {
				int click = dreamCountryId.get(i);
				for (int j = 0; j < allCountry.size(); j++) {
					if (click == allCountry.get(j).getCountryId()) {
						pushCountry.add(allCountry.get(j).getCountryCname());
						if (countryIds != null)
							countryIds = countryIds + "," + click;
						else
							countryIds = "" + click;
						break;
					}
				}
			}
			CacheData.getInstance().setIntentionState(countryIds);
			CacheData.getInstance().setPushIntentCountry(pushCountry);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		dreamCountryId = new ArrayList<Integer>();
		// Example: "3,7" becomes [3, 7]; a non-numeric part makes Integer.valueOf throw
		// NumberFormatException.
		countryIds = CacheData.getInstance().getIntentionState();
		if (!TextUtils.isEmpty(countryIds)) {
			String[] ids = countryIds.split(",");
			for (String id : ids) {
				dreamCountryId.add(Integer.valueOf(id));
			}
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
		dreamcountry_back = (RelativeLayout) this
				.findViewById(R.id.dreamcountry_back);
		dreamcountryslistview = (MyListView) this
				.findViewById(R.id.dreamcountryslistview);
		nextText = (TextView) this.findViewById(R.id.skip);
		// Label reflects whether a selection was restored from the cache.
		if (!dreamCountryId.isEmpty()) {
			nextText.setText(getString(R.string.str_next_step));
		} else {
			nextText.setText(getString(R.string.register_skip));
		}
		nextText.setOnClickListener(this);
		dreamcountry_back.setOnClickListener(this);
		dreamcountryslistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes allCountry; the id is removed if already selected,
						// otherwise added.
						int countryId = (int) allCountry.get(position)
								.getCountryId();
						if (!dreamCountryId.isEmpty()) {
							boolean isExit = false;
							for (int i = 0; i < dreamCountryId.size(); i++) {
								// Comparing an Integer with an int unboxes, so the ids are
								// compared by value.
								if (dreamCountryId.get(i) == countryId) {
									isExit = true;
									break;
								}
							}
							if (isExit) {
								// Integer.valueOf makes remove(Object) match by value; remove(int)
								// would treat countryId as an index.
								dreamCountryId.remove(Integer
										.valueOf(countryId));
							} else {
								dreamCountryId.add(countryId);
							}
						} else {
							dreamCountryId.add(countryId);
						}
						if (!dreamCountryId.isEmpty()) {
							nextText.setText(getString(R.string.str_next_step));
						} else {
							nextText.setText(getString(R.string.register_skip));
						}
						allCountryAdapter.notifyDataSetChanged();
					}
				});
	}
}
