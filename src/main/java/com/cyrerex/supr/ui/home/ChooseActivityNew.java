/*
 * Filter screen that collects up to three conditions (country or region, major direction, degree)
 * and launches a topic or senior search. Each condition row sets chooseId to 1, 2 or 3 and opens
 * ChooseConditionAty with the id already picked for that row. The result, a one-entry name-to-id
 * map, is stored in the field chosen by chooseId, so chooseId must still name the tapped row when
 * the result arrives. The OK button packs the picks into a ChooseCondition, while the keyboard
 * search action sends only the typed text. Either way isTopic, read from the launching intent,
 * picks the target screen, and returning from that screen clears all conditions.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.SeniorFilterActivityNew;
import com.cyrerex.supr.ui.home.topic.TopicFilterActivityNew;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChooseActivityNew extends BaseActivity {
	private RelativeLayout screen_country;
	private RelativeLayout screen_professional;
	private RelativeLayout screen_education;
	private TextView screen_button;
	private TextView retText, downText;
	private TextView countryText, driectText, eduText;
	private ImageView countryImg, driectImg, eduImg, deleteImg;
	private EditText screen_search_edit;
	private String screenName;
	private long screenId=-1; // 默认为-1

	@Override
	protected void setRootView() {
		setContentView(R.layout.choose_three_new);
	}

	/**
	 * Any RESULT_OK is treated as a condition pick, whatever the request code; a result without
	 * "chooseData" is skipped. Every return from the search screen (SUCCESS_CODE) resets the
	 * conditions, even after a cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			HashMap<String, Integer> tempData = (HashMap<String, Integer>) data
					.getSerializableExtra("chooseData");
			if (tempData != null) {
				HashMapItem<String, Integer> item = null;
				// 只取第一个选中的条件
				for (Map.Entry<String, Integer> entry : tempData.entrySet()) {
					item = new HashMapItem<String, Integer>(entry.getKey(), entry.getValue());
					break;
				}
				if (item != null) {
					updateConditionData(item);
				}
			}

		}
		if (requestCode == SUCCESS_CODE) {
			reset();
		}

	}

	private boolean isTopic;

	private Intent getSearchIntent() {
		Intent mIntent;
		if (isTopic) {
			mIntent = new Intent(this, TopicFilterActivityNew.class);
		} else {
			mIntent = new Intent(this, SeniorFilterActivityNew.class);
		}
		return mIntent;
	}

	/**
	 * Any chooseId other than 1 or 2, including 3 and the initial -1, lands in the degree branch.
	 */
	private void updateConditionData(HashMapItem<String, Integer> tempData) {
		if (chooseId == connseCountryID) {
			updateConditionView(false, countryText, countryImg, tempData.getKey());
			selectCountry = tempData;
		} else if (chooseId == connseDriecttionID) {
			updateConditionView(false, driectText, driectImg, tempData.getKey());
			selectDriect = tempData;
		} else {
			updateConditionView(false, eduText, eduImg, tempData.getKey());
			selectEdu = tempData;
		}
	}

	/**
	 * showImg true is the empty state: the arrow is shown, the text is hidden and condition is
	 * ignored. false shows the condition name in place of the arrow.
	 */
	private void updateConditionView(boolean showImg, TextView dataText, ImageView arrowImg, String condition) {
		if (showImg) {
			arrowImg.setVisibility(View.VISIBLE);
			dataText.setVisibility(View.GONE);
		} else {
			arrowImg.setVisibility(View.GONE);
			dataText.setVisibility(View.VISIBLE);
			dataText.setText(condition);
		}
	}

	// 申请学历
	private HashMapItem<String, Integer> selectEdu;
	// 专业方向
	private HashMapItem<String, Integer> selectDriect;
	// 国家或地区
	private HashMapItem<String, Integer> selectCountry;
	private Bundle bundle;

	/**
	 * The hint depends on isTopic, which initData sets, so initData must run before this.
	 */
	@Override
	protected void initWidget() {
		screen_country = (RelativeLayout) findViewById(R.id.screen_country);
		screen_professional = (RelativeLayout) findViewById(R.id.screen_professional);
		screen_education = (RelativeLayout) findViewById(R.id.screen_education);
		screen_search_edit = (EditText) findViewById(R.id.screen_search_edit);
		screen_button = (TextView) findViewById(R.id.screen_button);
		retText = (TextView) findViewById(R.id.reset_btn);
		downText = (TextView) findViewById(R.id.ok_btn);

		countryText = (TextView) findViewById(R.id.country_text);
		countryImg = (ImageView) findViewById(R.id.country_img);

		driectText = (TextView) findViewById(R.id.driect_text);
		driectImg = (ImageView) findViewById(R.id.driect_arrow);

		eduText = (TextView) findViewById(R.id.edu_text);
		eduImg = (ImageView) findViewById(R.id.edu_img);

		deleteImg = (ImageView) findViewById(R.id.search_icon);

		String hint = "";
		if (isTopic) {
			hint = "  搜索公开课、话题";
		} else {
			hint = "  搜索学长";
		}
		screen_search_edit.setHint(hint);
	}

	@Override
	protected void setListener() {
		retText.setOnClickListener(this);
		downText.setOnClickListener(this);
		screen_country.setOnClickListener(this);
		screen_professional.setOnClickListener(this);
		screen_education.setOnClickListener(this);
		screen_button.setOnClickListener(this);
		// Only the IME search action starts a search. It passes the trimmed text, or null when the
		// box is empty, plus isSearch "yes", but none of the picked conditions. Returning false
		// leaves the event unconsumed.
		screen_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
					String content = screen_search_edit.getText().toString();
					Intent intent = getSearchIntent();
					bundle = new Bundle();
					if (!TextUtils.isEmpty(content)) {
						bundle.putString("edit", content.trim());
					} else {
						bundle.putString("edit", null);
					}
					bundle.putString("isSearch", "yes");
					intent.putExtras(bundle);
					startActivityForResult(intent, SUCCESS_CODE);
				}
				return false;
			}
		});
		deleteImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				screen_search_edit.setText("");
			}
		});

	}

	private int chooseId = -1;
	// 搜索页请求码
	private static final int SUCCESS_CODE = 0x111;
	// 申请学历
	private static final int connseEducation = 3;
	// 国家或地区
	private static final int connseCountryID = 1;
	// 专业方向
	private static final int connseDriecttionID = 2;

	/**
	 * CHOOSE_ID is added only when the row already has a pick; otherwise ChooseConditionAty falls
	 * back to -1. onActivityResult never checks request code 17 and recognises this result by
	 * RESULT_OK and its extra.
	 */
	private void gotoConditionAty() {
		Intent conditionIntent = new Intent(this, ChooseConditionAty.class);
		conditionIntent.putExtra(ChooseConditionAty.CHOOSE_TYPE, chooseId);
		if (chooseId == connseCountryID) {
			if (selectCountry != null) {
				conditionIntent.putExtra(ChooseConditionAty.CHOOSE_ID, selectCountry.getValue());
			}
		} else if (chooseId == connseDriecttionID) {
			if (selectDriect != null) {
				conditionIntent.putExtra(ChooseConditionAty.CHOOSE_ID, selectDriect.getValue());
			}
		} else {
			if (selectEdu != null) {
				conditionIntent.putExtra(ChooseConditionAty.CHOOSE_ID, selectEdu.getValue());
			}
		}
		startActivityForResult(conditionIntent, 17);
	}

	/* 搜索 */
	private void search() {
		// The bean gets only the conditions that were picked, and not the typed search text.
		Intent intent = getSearchIntent();
		ChooseCondition conditionBean = new ChooseCondition();
		if (selectCountry != null) {
			conditionBean.setCountryId(selectCountry.getValue());
			conditionBean.setCountryName(selectCountry.getKey());
		}
		if (selectDriect != null) {
			conditionBean.setDirectionId(selectDriect.getValue());
			conditionBean.setDirectionName(selectDriect.getKey());
		}
		if (selectEdu != null) {
			conditionBean.setDegreeId(selectEdu.getValue());
			conditionBean.setDegreeName(selectEdu.getKey());
		}
		intent.putExtra(EXTRA_CONDITION, conditionBean);
		startActivityForResult(intent, SUCCESS_CODE);
	}

	private static final String EXTRA_CONDITION = "condition";

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.screen_button:
			finish();
			break;
		case R.id.screen_country:// 国家或地区
			chooseId = connseCountryID;
			gotoConditionAty();

			break;
		case R.id.screen_professional:// 专业方向
			chooseId = connseDriecttionID;
			gotoConditionAty();
			break;
		case R.id.screen_education:// 申请学历
			chooseId = connseEducation;
			gotoConditionAty();
			break;
		case R.id.reset_btn:// 重置
			reset();
			break;
		case R.id.ok_btn:
			search();
			break;

		default:
			break;
		}
	}

	/**
	 * Nulls all three picks and brings back the arrow on each row; the text views keep their old
	 * strings but are hidden.
	 */
	private void reset() {
		selectCountry = null;
		selectDriect = null;
		selectEdu = null;
		updateConditionView(true, countryText, countryImg, null);
		updateConditionView(true, driectText, driectImg, null);
		updateConditionView(true, eduText, eduImg, null);
	}

	/**
	 * getExtras() returns null when the launching intent has no extras, so this screen has to be
	 * started with an "isTopic" extra.
	 */
	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		isTopic = intent.getExtras().getBoolean("isTopic");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
