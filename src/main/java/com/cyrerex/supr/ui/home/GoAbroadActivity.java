/*
 * Final step of a profile setup: the user picks a year and an intake season for going abroad, or
 * taps the row to mark the time as undecided. On confirm, handleData combines that choice with the
 * education, major and intended countries that initData reads from CacheData. It sends them with
 * the GET_PERFECT category, and on a zero result code it jumps to HomeActivity.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.PerfectList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

/**
 * 填写出错地点和几年级之后，选择出国时间
 * 
 * 
 */
public class GoAbroadActivity extends BaseActivity {
	private NumberPicker timePicker;// 时间
	private NumberPicker stringPicker;// 时间段
	public static final String[] season = { "春季", "夏季", "秋季", "冬季", "入读季未定" };// 入读季
	private ImageView chooseImg;
	/**
	 * When true, both pickers are disabled and the travel time is sent as undecided.
	 */
	private boolean isNotChooseTime = false;// 是否不选择出国时间
	private TextView commitText;
	private String countryIds;
	long degreedId;
	long newdirectionId;

	@Override
	protected void initData() {
		degreedId = CacheData.getInstance().getCurrentEducation();
		newdirectionId = CacheData.getInstance().getMajor();
		countryIds = CacheData.getInstance().getIntentionState();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_goabroad);
	}

	private void goToHomePage() {
		Intent it = new Intent();
		it.setClass(this, HomeActivity.class);
		// CLEAR_TOP removes any activities above an existing HomeActivity in the task, and finish
		// then closes this page as well.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	@Override
	protected void initWidget() {
		timePicker = (NumberPicker) findViewById(R.id.show_num_picker);
		stringPicker = (NumberPicker) findViewById(R.id.show_string_picker);
		chooseImg = (ImageView) findViewById(R.id.choose_img);
		commitText = (TextView) findViewById(R.id.text_sure);

		findViewById(R.id.goabroad_layout).setOnClickListener(this);
		findViewById(R.id.currentrecord_back).setOnClickListener(this);
		commitText.setOnClickListener(this);

		long time = System.currentTimeMillis();

		SimpleDateFormat formatyear = new SimpleDateFormat("yyyy");

		// Only the year of the current time is used, to seed the range of the year picker.
		int year = Integer.parseInt(formatyear.format(time));

		// If the current year is Y, the picker offers Y through Y+4 and starts on Y+1.
		timePicker.setMinValue(year);
		timePicker.setMaxValue(year + 4);
		timePicker.setWrapSelectorWheel(true);
		timePicker.setValue(year + 1);
		timePicker.setSelected(false);

		// Indexes 0 to 4 map one to one onto the season array, so handleData can use getValue
		// directly as an index.
		stringPicker.setMinValue(0);
		stringPicker.setMaxValue(4);
		stringPicker.setDisplayedValues(season);
		stringPicker.setWrapSelectorWheel(true);
		stringPicker.setSelected(false);

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.currentrecord_back:
			finish();
			break;
		case R.id.text_sure:
			handleData();
			break;
		case R.id.goabroad_layout:
			dealChooseImg();
			break;
		default:
			break;
		}
	}

	private void dealChooseImg() {
		// Each tap flips the flag, so a second tap re-enables the pickers and hides the check
		// mark.
		isNotChooseTime = !isNotChooseTime;
		if (isNotChooseTime) {
			chooseImg.setVisibility(View.VISIBLE);
			stringPicker.setEnabled(false);
			timePicker.setEnabled(false);
		} else {
			chooseImg.setVisibility(View.GONE);
			stringPicker.setEnabled(true);
			timePicker.setEnabled(true);
		}
	}

	private void handleData() {
		perfectreqHandler.setCountryIds(countryIds);
		perfectreqHandler.setDegreeId(degreedId);
		perfectreqHandler.setDirectionId(newdirectionId);

		if (!isNotChooseTime) {
			try {
				// The year, the character 年 and the season label are joined; for example, year Y
				// with index 2 gives Y年秋季.
				String admisstime = new StringBuilder().append(
						timePicker.getValue()).append("年").append(season[stringPicker.getValue()]).toString();
				// The text is URL-encoded as UTF-8 before it goes to the request; every Java
				// runtime supports UTF-8, so the catch does not fire in practice.
				perfectreqHandler.setTravelTime(URLEncoder.encode(
						StringUtils.Replace(admisstime), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			try {
				perfectreqHandler.setTravelTime(URLEncoder.encode(
						StringUtils.Replace("未定"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		perfectreqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_PERFECT);
		perfectreqHandler.request();
	}

	private UserInfoReqHandler<PerfectList> perfectreqHandler = new UserInfoReqHandler<PerfectList>() {

		@Override
		protected void onSuccess(PerfectList data) {
			// Only code 0 moves on; any other code keeps the user on this page with a data error
			// toast.
			if (data.getCode() == 0) {
				goToHomePage();

			} else {
				ToastUtil.toast(R.string.data_error_str);

			}
		}

		@Override
		protected void onFailure(int errorCode) {

			ToastUtil.toast(R.string.net_error_str);

		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

}
