/*
 * Lets the user tick any of four countries and hands the choice back to the caller as an activity
 * result. Selection state lives only in each row's check-image visibility. Row taps flip it, the
 * incoming "countrys" names preselect it through two name-keyed view maps, and the confirm button
 * reads it back into a Bundle before finishing. A country-list request is also sent on start, but
 * its reply is used only for error toasts.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DreamCountryActivity extends BaseActivity{
	
	private Activity mActivity;
	private RelativeLayout dreamcountry_back;
	private RelativeLayout dreamcountry_but;
	private Intent intent;
	/**
	 * Trimmed "countrys" extra from the starting intent, set in initData and read by initWidget to
	 * preselect rows; a null or empty value leaves every row unselected.
	 */
	private String countrys;
	private RelativeLayout usaclick;
	private RelativeLayout englishclick;
	private RelativeLayout jianadaclick;
	private RelativeLayout aodaliyaclick;
	private ImageView usaimageclick;
	private ImageView englishimageclick;
	private ImageView jianadaimageclick;
	private ImageView aodaliyaimageclick;
	private TextView usa_click_tv;
	private TextView english_click_tv;
	private TextView canada_click_tv;
	private TextView adly_click_tv;
	private HashMap<String, TextView> tvMap;
	private HashMap<String, ImageView> map;
	private Bundle bundle;
	/**
	 * Both strings are appended to on confirm: each selected country adds a space plus its name,
	 * or a comma plus its id, so each keeps its leading separator.
	 */
	private String countryString="";
	private String countryIds="";
	private Intent aintent;
	private ArrayList<Integer> countryList;
	
	/**
	 * Reply handler for the country-list request started in initData; a reply with code 0 changes
	 * nothing on screen, while any other code or a network failure shows a short toast.
	 */
	private CountryListReqHandler<CountryListGetData> requester = new CountryListReqHandler<CountryListGetData>() {
		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() != 0) {
				ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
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

	
	@Override
	protected void setRootView() {
		setContentView(R.layout.dreamcountrypage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.dreamcountry_back:
			finish();
			break;
		// Builds the result from the four check images in fixed order, and a country counts as
		// selected when its image is not GONE. For example, the second and third rows checked give
		// country " 英国 加拿大", countryIds ",2,3" and countryList [2, 3].
		case R.id.dreamcountry_but:
			aintent = new Intent(DreamCountryActivity.this,
					PerfectInformationActivity.class);
			countryList = new ArrayList<Integer>();
			if(usaimageclick.getVisibility()!=View.GONE){
				countryString = countryString+" 美国";
				countryList.add(1);
				countryIds = countryIds+","+"1";
				
			}
			if(englishimageclick.getVisibility()!=View.GONE){
				countryString = countryString+" 英国";
				countryList.add(2);
				countryIds = countryIds+","+"2";
			}
			if(jianadaimageclick.getVisibility()!=View.GONE){
				countryString = countryString+" 加拿大";
				countryList.add(3);
				countryIds = countryIds+","+"3";
			}
			if(aodaliyaimageclick.getVisibility()!=View.GONE){
				countryString = countryString+" 澳大利亚";
				countryList.add(4);
				countryIds = countryIds+","+"4";
			}
			// With nothing checked, country and countryIds go out unchanged (empty on a first
			// confirm) and countryList is empty, still under RESULT_OK.
			bundle = new Bundle();
			bundle.putString("country", countryString);
			bundle.putString("countryIds", countryIds);
			bundle.putIntegerArrayList("countryList", countryList);
			aintent.putExtras(bundle);
			// setResult only hands this intent back to the caller; PerfectInformationActivity is
			// not started here.
			setResult(RESULT_OK, aintent);
			finish();
			
			break;
		// Each row tap toggles its check image between VISIBLE and GONE, and sets the label blue
		// when shown or the common text colour when hidden.
		case R.id.usaclick:
			if(usaimageclick.getVisibility()!=View.VISIBLE){
				usaimageclick.setVisibility(View.VISIBLE);
				usa_click_tv.setTextColor(this.getResources().getColor(
				R.color.blue_click_on));
			}else{
				usaimageclick.setVisibility(View.GONE);
			usa_click_tv.setTextColor(this.getResources().getColor(
			R.color.common_text_color));
			}
			break;
		case R.id.englishclick:
			if(englishimageclick.getVisibility()!=View.VISIBLE){
				englishimageclick.setVisibility(View.VISIBLE);
				english_click_tv.setTextColor(this.getResources().getColor(
						R.color.blue_click_on));
			}else{
				englishimageclick.setVisibility(View.GONE);
				english_click_tv.setTextColor(this.getResources().getColor(
						R.color.common_text_color));
			}
			break;
		case R.id.jianadaclick:
			if(jianadaimageclick.getVisibility()!=View.VISIBLE){
				jianadaimageclick.setVisibility(View.VISIBLE);
				canada_click_tv.setTextColor(this.getResources().getColor(
						R.color.blue_click_on));
			}else{
				jianadaimageclick.setVisibility(View.GONE);
				canada_click_tv.setTextColor(this.getResources().getColor(
						R.color.common_text_color));
			}
			break;
		case R.id.aodaliyaclick:
			if(aodaliyaimageclick.getVisibility()!=View.VISIBLE){
				aodaliyaimageclick.setVisibility(View.VISIBLE);
				adly_click_tv.setTextColor(this.getResources().getColor(
						R.color.blue_click_on));
			}else{
				aodaliyaimageclick.setVisibility(View.GONE);
				adly_click_tv.setTextColor(this.getResources().getColor(
						R.color.common_text_color));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		intent = getIntent();
		// getExtras() is used without a null check, so the starting intent must carry an extras
		// Bundle holding a "countrys" string.
		countrys = intent.getExtras().getString("countrys").trim();
		requester.request();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		dreamcountry_back = (RelativeLayout) findViewById(R.id.dreamcountry_back);
		dreamcountry_back.setOnClickListener(this);
		dreamcountry_but = (RelativeLayout) findViewById(R.id.dreamcountry_but);
		dreamcountry_but.setOnClickListener(this);
		usaclick = (RelativeLayout) findViewById(R.id.usaclick);
		englishclick = (RelativeLayout) findViewById(R.id.englishclick);
		jianadaclick = (RelativeLayout) findViewById(R.id.jianadaclick);
		aodaliyaclick = (RelativeLayout) findViewById(R.id.aodaliyaclick);
		usaimageclick = (ImageView) findViewById(R.id.usaimageclick);
		englishimageclick = (ImageView) findViewById(R.id.englishimageclick);
		jianadaimageclick = (ImageView) findViewById(R.id.jianadaimageclick);
		aodaliyaimageclick = (ImageView) findViewById(R.id.aodaliyaimageclick);
		usa_click_tv = (TextView) findViewById(R.id.usa_click_tv);
		english_click_tv = (TextView) findViewById(R.id.english_click_tv);
		canada_click_tv = (TextView) findViewById(R.id.canada_click_tv);
		adly_click_tv = (TextView) findViewById(R.id.adly_click_tv);
		usaclick.setOnClickListener(this);
		englishclick.setOnClickListener(this);
		jianadaclick.setOnClickListener(this);
		aodaliyaclick.setOnClickListener(this);
		// Both maps use the same four names that confirm appends, so a returned country string,
		// once trimmed, can be passed back in as "countrys" to restore the selection.
		tvMap = new HashMap<>();
		tvMap.put("美国", usa_click_tv);
		tvMap.put("英国", english_click_tv);
		tvMap.put("加拿大", canada_click_tv);
		tvMap.put("澳大利亚", adly_click_tv);

		map = new HashMap<>();
		map.put("美国", usaimageclick);
		map.put("英国", englishimageclick);
		map.put("加拿大", jianadaimageclick);
		map.put("澳大利亚", aodaliyaimageclick);
		if(countrys!=null&&!countrys.isEmpty()){
			FirstIn(map, tvMap, countrys.trim());
		}
	}
	
	/**
	 * Shows the check image and colours the label blue for each name in countrys, splitting on
	 * single spaces. Every token must be a key of both maps, because a lookup miss yields null and
	 * the call on it would throw.
	 */
	public void FirstIn(HashMap<String, ImageView> map,HashMap<String, TextView> tvMap,String countrys){
		String[] list = countrys.split(" ");
		for(String str:list){
			ImageView iv = map.get(str);
			TextView tv = tvMap.get(str);
			iv.setVisibility(View.VISIBLE);
			tv.setTextColor(
					this.getResources().getColor(R.color.blue_click_on));
		}
	}

}
