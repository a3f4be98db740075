/*
 * Collects a user's profile choices (target countries, current degree and study direction) by
 * opening a picker activity for each with startActivityForResult. Each picker's values come back
 * in onActivityResult and are kept in fields until the next submit. Each request code selects
 * which branch of onActivityResult reads the returned extras. Tapping the done row or the
 * admission-time row copies those fields into one shared UserInfoReqHandler and sends a request.
 * Its callbacks go to the home page on code 0 and otherwise show a toast. The header's back button
 * and the system back key also go to the home page.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.PerfectList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PerfectInformationActivity extends BaseActivity{
	
	private RelativeLayout dreamcountry,currentrecord,professionaldirection,admissiontime,
	perfectinformationdui;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Request codes for the three pickers; they must stay distinct because onActivityResult
	 * switches on them to decide which extras to read.
	 */
	public static final int COUNTRY = 1;
	public static final int CURRENTRECORD = 16;
	public static final int DIRETCION = 2;
	private String str_country="";
	private TextView perfect_country,perfect_currentrecord,perfect_professionaldirection,
	perfect_admissiontime;
	
	private DisplayMetrics metrics;
	private int width;
	private AlertDialog alertDialog;
	private CheckBox admissionTime_Switch;
	private Window window;
	private View view;
	/**
	 * Country id string returned by the country picker and sent unchanged on submit; it is empty
	 * until that picker returns OK.
	 */
	private String countryIds="";
	private DatePicker datePicker_Admission;
	
	private HashMap<Integer, String> countrymap;
	
	/**
	 * Travel time sent when timeisSure is 0; it is URL-encoded as UTF-8 before it is handed to the
	 * request handler.
	 */
	private String admisstime = "";
	
	private ImageView perfectinformation_back;
	
	private long newdirectionId = -1;//选中的专业方向的Id
	private int timeisSure = 0;//0为日期确定，1为日期不确定
	/**
	 * Country ids picked last time, passed back to the country picker so it can reopen with the
	 * earlier picks; null until that picker first returns OK.
	 */
	private ArrayList<Integer> dreamCountryList;

	private long directionId = -1;
	/**
	 * 选中的当前学历的id
	 */
	private long degreeId = -1;
	@Override
	protected void setRootView() {
		setContentView(R.layout.perfectinformation);
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing home instance in the task forward and removes the
	 * activities above it. Calling finish then closes this screen so it is not returned to.
	 */
	private void goToHomePage(){
		Intent it = new Intent();
		it.setClass(this, HomeActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}
	
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.dreamcountry://意向国家
			intent = new Intent(this,DreamCountrysActivity.class);
			bundle = new Bundle();
			bundle.putString("countrys", str_country);
			// Hands back the previous picks, so reopening the picker after choosing two countries
			// sends those two ids.
			bundle.putIntegerArrayList("dreamCountryList", dreamCountryList);
			intent.putExtras(bundle);
			startActivityForResult(intent, COUNTRY);
			break;
		case R.id.currentrecord://当前学历
			intent = new Intent(this,CurrentRecordActivity.class);
			// The degree picker receives the label currently shown, trimmed.
			String recordtext = perfect_currentrecord.getText().toString().trim();
			bundle = new Bundle();
			bundle.putString("currentrecords", recordtext);
			intent.putExtras(bundle);
			startActivityForResult(intent, CURRENTRECORD);
			break;
		case R.id.professionaldirection://专业方向
			intent = new Intent(this,ProfessionalDirectionActivity.class);
			startActivityForResult(intent, DIRETCION);
			break;
		// The admission-time row has no branch of its own and falls through to the same submit
		// path as the done button.
		case R.id.admissiontime://入学时间
		case R.id.perfectinformationdui://完成
			// degreeId and newdirectionId stay -1 until their picker returns.
			perfectreqHandler.setCountryIds(countryIds);
			perfectreqHandler.setDegreeId(degreeId);
			perfectreqHandler.setDirectionId(newdirectionId);
			// timeisSure chooses the travel time: 0 sends the stored admisstime and 1 sends a
			// fixed undetermined label. Any other value sets no travel time on the handler.
			if(timeisSure==0){
				try {
					perfectreqHandler.setTravelTime(URLEncoder.encode(StringUtils.Replace(admisstime), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if(timeisSure==1){
				try {
					perfectreqHandler.setTravelTime(URLEncoder.encode(StringUtils.Replace("未定"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			perfectreqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_PERFECT);
			perfectreqHandler.request();
			break;
		case R.id.perfectinformation_back://返回
			goToHomePage();
			break;
		}
		
	}
	/**
	 * One handler instance serves every submit, and each tap sets all of its fields again before
	 * calling request().
	 */
	private UserInfoReqHandler<PerfectList> perfectreqHandler = new UserInfoReqHandler<PerfectList>() {
		

		@Override
		protected void onSuccess(PerfectList data) {
			// Only response code 0 leaves the screen. Any other code keeps the user here with a
			// data-error toast and the picks intact.
			if(data.getCode()==0){
				goToHomePage();
			}else{
				ToastUtil.toastShort(PerfectInformationActivity.this, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// A network failure also keeps the user on this screen with the current picks.
			ToastUtil.toastShort(PerfectInformationActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
		
			super.finish();
		}

	};
	
	/**
	 * Hides a DatePicker's day column by reading its private mDaySpinner field through reflection.
	 * If that field does not exist on the running platform, the exception is printed and the
	 * picker is left unchanged.
	 */
	private  void hideDay(DatePicker dp) {
		try {
			Field ff = android.widget.DatePicker.class.getDeclaredField("mDaySpinner");
			ff.setAccessible(true);
			NumberPicker mDaySpinner = (NumberPicker) ff.get(dp);
			mDaySpinner.setEnabled(false);
			mDaySpinner.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the private mYearSpinnerInput field by reflection to turn the year text red; if the
	 * lookup fails, the exception is printed and nothing changes.
	 */
	private void setYearMonthColor(DatePicker dp){
		try{
			Field mYearSpinnerField = android.widget.DatePicker.class.getDeclaredField("mYearSpinnerInput");
			mYearSpinnerField.setAccessible(true);
			EditText VNpicker = (EditText )mYearSpinnerField.get(dp);
			VNpicker.setTextColor(Color.RED);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Maps country ids 1 to 4 to display names; the map is built fresh each time initData
		// runs.
		countrymap = new HashMap<Integer, String>();
		countrymap.put(1, "美国");
		countrymap.put(2, "英国");
		countrymap.put(3, "加拿大");
		countrymap.put(4, "澳大利亚");
	}
	
	@Override
	public void onBackPressed() {
		goToHomePage();
		super.onBackPressed();
	}


	@Override
	protected void initWidget() {
		super.initWidget();
		dreamcountry = (RelativeLayout) findViewById(R.id.dreamcountry);//意向国家
		currentrecord = (RelativeLayout) findViewById(R.id.currentrecord);//当前学历
		professionaldirection = (RelativeLayout) findViewById(R.id.professionaldirection);//专业方向
		admissiontime = (RelativeLayout) findViewById(R.id.admissiontime);//入学时间
		perfectinformation_back = (ImageView) findViewById(R.id.perfectinformation_back);//返回
		perfectinformationdui = (RelativeLayout) findViewById(R.id.perfectinformationdui);//完成

		perfect_country = (TextView) findViewById(R.id.perfect_country);//意向国家
		perfect_currentrecord = (TextView) findViewById(R.id.perfect_currentrecord);//当前学历
		perfect_professionaldirection = (TextView) findViewById(R.id.perfect_professionaldirection);//专业方向
		perfect_admissiontime = (TextView) findViewById(R.id.perfect_admissiontime);//入学时间
		//点击事件
		perfectinformation_back.setOnClickListener(this);
		dreamcountry.setOnClickListener(this);
		currentrecord.setOnClickListener(this);
		professionaldirection.setOnClickListener(this);
		admissiontime.setOnClickListener(this);
		perfectinformationdui.setOnClickListener(this);
		
		
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch(postion){
		case COUNTRY:
			if(result == Activity.RESULT_OK){
				Bundle country = intent.getExtras();
				dreamCountryList = country.getIntegerArrayList("dreamCountryId");
				countryIds = country.getString("countryIds");
				// A non-empty list switches the label to its selected form; clearing every pick
				// restores the plain label.
				if(dreamCountryList.size() > 0){
					perfect_country.setText("意向国家(已选)");
				}
				else{
					perfect_country.setText("意向国家");
				}
				
			}
			break;
		case DIRETCION://专业方向
			// A cancelled picker keeps the earlier direction, as its label does.
			if(result == Activity.RESULT_OK){
				String direction = intent.getExtras().getString("directionCname");
				newdirectionId = intent.getExtras().getLong("directionId");
				if(direction.equals("")){
					perfect_professionaldirection.setText("");
				}else{
					perfect_professionaldirection.setText(direction);
				}
			}
			break;
		case CURRENTRECORD:
			if(result == Activity.RESULT_OK){
				String str_currentrecord = intent.getExtras().getString("currentrecord");
				// Kept for the next submit, which sends it as the degree id.
				degreeId = intent.getExtras().getLong("degreeId");
				
				if(str_currentrecord.equals("")){
					perfect_currentrecord.setText("");
				}else{
					perfect_currentrecord.setText(str_currentrecord);
				}
			}
			break;
		}
	}
	
}
