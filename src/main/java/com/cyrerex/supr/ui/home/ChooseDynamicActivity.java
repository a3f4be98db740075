/*
 * Builds a filter for dynamic posts and opens DynamicFilterActivity with it. The country,
 * direction and education pickers each open ChooseConditionAty with request code 17, and
 * onActivityResult stores the returned choice in the slot that chooseId names. Hot tags come from
 * hotRequest, with three fixed tags of negative id placed first. cacheTextView records the
 * selected tags by their index in tagData. The OK button packs the selections into a
 * ChooseCondition, while the keyboard search action sends only the typed text. Both launch with
 * request code 273, and when that code returns every selection is reset.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.pojo.HotTag;
import com.cyrerex.supr.pojo.HotTagList;
import com.cyrerex.supr.requestHandlers.GetHotTagRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.DynamicFilterActivity;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseDynamicActivity extends BaseActivity {
	private Intent intent;
	// 国家
	private RelativeLayout screen_country;
	// 职业方向
	private RelativeLayout screen_professional;
	// 学历
	private RelativeLayout screen_education;
	// 搜索输入框
	private EditText screen_search_edit;
	private TextView screen_button;
	
	private TextView retText;
	
	private TextView downText;

	private HashMapItem<String, Integer> selectCountry;
	private HashMapItem<String, Integer> selectDriect;
	private HashMapItem<String, Integer> selectEdu;

	private TextView countryText;

	private ImageView countryImg;

	private TextView driectText;

	private ImageView driectImg;

	private TextView eduText;
	private ImageView eduImg;

	private ImageView deleteImg;

	private String screenName;
	private long screenId = -1;

	private int chooseId = -1;

	List<HotTag> tagData = new ArrayList<HotTag>();
	
	/**
	 * Fixed tags sit ahead of the server tags in tagData. Their negative ids in fixTagId mark them
	 * as topic types, and fixTagType maps -1, -2 and -3 to the topic type values 0, 1 and 2.
	 */
	static String[] fixTagName = {"动态","资料","视频"};
	
	static int[] fixTagId = {-1,-2,-3};
	
	

	static SparseIntArray fixTagType = new SparseIntArray();
	
	static{
		fixTagType.put(fixTagId[0], 0);
		fixTagType.put(fixTagId[1], 1);
		fixTagType.put(fixTagId[2], 2);
	}
	
	private Bundle bundle;
	
	private AutoChangeLineRelativeLayout tagLayout;
	
	/**
	 * Selected tags keyed by their index in tagData. A key that is present means the tag is
	 * highlighted, and the stored view lets reset restore its look.
	 */
	private SparseArray<TextView> cacheTextView = new SparseArray<TextView>();
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.choose_three_new);
	}

	// 控件点击事件
	@Override
	protected void setListener() {
		retText.setOnClickListener(this);
		downText.setOnClickListener(this);
		screen_country.setOnClickListener(this);
		screen_professional.setOnClickListener(this);
		screen_education.setOnClickListener(this);
		screen_button.setOnClickListener(this);

		screen_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search key triggers a launch. Empty input is sent as a null "edit"
				// extra, and returning false leaves the key event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					intent = new Intent(ChooseDynamicActivity.this,
							DynamicFilterActivity.class);
					bundle = new Bundle();
					if (!TextUtils.isEmpty(screen_search_edit.getText()
							.toString())) {
						bundle.putString("edit", screen_search_edit.getText()
								.toString().trim());
					} else {
						bundle.putString("edit", null);
					}
					bundle.putString("isSearch", "yes");
					intent.putExtras(bundle);
					startActivityForResult(intent,273);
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

	// 初始化控件
	@Override
	protected void initWidget() {
		screen_country = (RelativeLayout) findViewById(R.id.screen_country);
		screen_professional = (RelativeLayout) findViewById(R.id.screen_professional);
		screen_education = (RelativeLayout) findViewById(R.id.screen_education);
		screen_search_edit = (EditText) findViewById(R.id.screen_search_edit);
		screen_button = (TextView) findViewById(R.id.screen_button);
		retText = (TextView)findViewById(R.id.reset_btn);
		downText = (TextView)findViewById(R.id.ok_btn);
		countryText = (TextView)findViewById(R.id.country_text);
		countryImg = (ImageView)findViewById(R.id.country_img);
		driectText = (TextView)findViewById(R.id.driect_text);
		driectImg = (ImageView)findViewById(R.id.driect_arrow);
		eduText = (TextView)findViewById(R.id.edu_text);
		eduImg = (ImageView)findViewById(R.id.edu_img);
		deleteImg = (ImageView)findViewById(R.id.search_icon);
		tagLayout = (AutoChangeLineRelativeLayout)findViewById(R.id.tag_layout);
		tagLayout.setMarginleft(15);
		tagLayout.setMarginTop(15);
		findViewById(R.id.hot_tag_layout).setVisibility(View.VISIBLE);
		screen_search_edit.setHint("  搜索攻略");
	}
	
	/**
	 * Inflates one toggle label for each entry in tagData. Clicking a label switches it between
	 * the selected white-on-tag style and the plain blue style, and adds or removes its index in
	 * cacheTextView to match.
	 */
	private void createTag(){
		int size = tagData.size();
		for(int i=0;i<size;i++){
			final int tagIndex = i;
			HotTag tag = tagData.get(i);
			final TextView text = (TextView)LayoutInflater.from(this).inflate(R.layout.hot_tag_text, null);
			text.setText(tag.gettName());
			tagLayout.addView(text);
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cacheTextView.get(tagIndex)==null){
						text.setTextColor(getResources().getColor(R.color.white));
						text.setBackgroundResource(R.drawable.choose_tag_bg);
						cacheTextView.put(tagIndex, text);
					}else{
						text.setTextColor(getResources().getColor(R.color.blue_text));
						text.setBackgroundResource(R.drawable.choose_type_bg1);
						cacheTextView.remove(tagIndex);
					}
				}
			});
		}
	}
	
	/**
	 * Prepends the three fixed topic-type tags. onSuccess calls this before adding the server
	 * tags, which keeps the fixed tags at indices 0 to 2.
	 */
	private void fixedTag(){
		for(int i=0;i<fixTagName.length;i++){
			HotTag fixTag = new HotTag();
			fixTag.setTagId(fixTagId[i]);
			fixTag.settName(fixTagName[i]);
			tagData.add(fixTag);
		}
	}

	protected void sendRequest() {
		hotRequest.request(false);
	}

	private GetHotTagRequest<HotTagList> hotRequest = new GetHotTagRequest<HotTagList>() {
		@Override
		protected void onSuccess(HotTagList data) {
			if (data.getCode() == 0) {
				fixedTag();
				tagData.addAll(data.getDatas());
				createTag();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			Log.e("hottag", "get tag error");
		};
	};

	/**
	 * 跳转到条件选择页面
	 */
	private void gotoConditionAty() {
		Intent intent = new Intent(this, ChooseConditionAty.class);
		intent.putExtra("connseType", chooseId);
		if (chooseId == 1) {
			if (selectCountry != null)
				intent.putExtra("connseID",
						selectCountry.getValue());
		} else if (chooseId == 2) {
			if (selectDriect != null)
				intent.putExtra("connseID",
						selectDriect.getValue());
		} else if (selectEdu != null) {
			intent.putExtra("connseID",
					selectEdu.getValue());
		}
		startActivityForResult(intent, 17);
	}
	
	private void search(){
		intent = new Intent(this, DynamicFilterActivity.class);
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
		
		// The selected tags are split into two lists. Fixed tags add their topic type and the rest
		// add their tag id, each followed by a comma that is trimmed afterward. For example,
		// selecting index 0 (id -1) and server tags 42 and 57 gives topic types "0" and tag string
		// "42,57".
		StringBuilder builder = new StringBuilder();
		StringBuilder topicType = new StringBuilder();
		for(int i=0;i<cacheTextView.size();i++){
			HotTag tag = tagData.get(cacheTextView.keyAt(i));
			if(tag!=null){
				long id = tag.getTagId();
				if(id==-1||id==-2||id==-3){
					topicType.append(fixTagType.get((int)id)).append(",");
				}else{
					builder.append(id).append(",");
				}
			}
		}
		if(builder.length()>0){
			conditionBean.setTagStr(builder.substring(0, builder.length()-1));
		}
		
		if(topicType.length()>0){
			conditionBean.setTopicTypes(topicType.substring(0, topicType.length()-1));
		}
		
		intent.putExtra("condition", conditionBean);
		startActivityForResult(intent,273);
	}
	
	/**
	 * Clears all three condition slots, shows the arrow icons again in place of their text, and
	 * returns every highlighted tag to the plain style before emptying cacheTextView.
	 */
	private void reset(){
		selectCountry = null;
		selectDriect = null;
		selectEdu = null;
		updateConditionView(true, countryText, countryImg, null);
		updateConditionView(true, driectText, driectImg, null);
		updateConditionView(true, eduText, eduImg, null);
		
		for(int i=0;i<cacheTextView.size();i++){
			TextView text = cacheTextView.valueAt(i);
			text.setTextColor(getResources().getColor(R.color.blue_text));
			text.setBackgroundResource(R.drawable.choose_type_bg1);
		}
		cacheTextView.clear();
	}

	@Override
	protected void widgetClick(View v) {
		switch(v.getId()){
			case R.id.screen_button: //返回
				finish();
			break;
			case R.id.screen_country: //国家
				chooseId = 1;
				gotoConditionAty();
			break;
			case R.id.screen_professional: //职业方向
				chooseId = 2;
				gotoConditionAty();
			break;
			case R.id.screen_education: //学历
				chooseId = 3;
				gotoConditionAty();
			break;
			case R.id.reset_btn: //重置
				reset();
			break;
			case R.id.ok_btn: //确定
				search();
			break;
			default:
			break;
		}
	}
	
	/**
	 * When isTip is true, the arrow placeholder shows and the text is hidden. Otherwise the text
	 * shows name in place of the arrow.
	 */
	private void updateConditionView(boolean isTip,TextView text,ImageView img,String name){
		if (isTip) {
			img.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(name);
		}
	}
	
	/**
	 * chooseId is still the value set when the picker was opened, so it decides which slot
	 * receives the result. Every value other than 1 or 2 goes to education.
	 */
	private void updateConditionData(HashMapItem<String, Integer> tempData){
		if (chooseId == 1) {
			updateConditionView(false, countryText, countryImg, tempData.getKey());
			selectCountry = tempData;
		} else if (chooseId == 2) {
			updateConditionView(false, driectText, driectImg, tempData.getKey());
			selectDriect = tempData;
		} else {
			updateConditionView(false, eduText, eduImg, tempData.getKey());
			selectEdu = tempData;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			HashMap<String, Integer> tempData = (HashMap<String, Integer>) data
					.getSerializableExtra("chooseData");
			if (tempData != null) {
				HashMapItem<String, Integer> currentData = null;
				// Only the first entry the HashMap iterator yields is used. Its key becomes the
				// display name and its value becomes the id.
				Iterator<Map.Entry<String, Integer>> iterator = tempData.entrySet().iterator();
				if (iterator.hasNext()) {
					Map.Entry<String, Integer> entry = iterator.next();
					currentData = new HashMapItem<String, Integer>(entry.getKey(), entry.getValue());
				}
				if (currentData != null) {
					updateConditionData(currentData);
				}
			}
		}
		
		// This check is not tied to resultCode, so returning from the filter screen always clears
		// the selections. It also runs after any choice the OK branch above applied.
		if (requestCode == 273) {
			reset();
		}
	}

	/**
	 * 启动Activity的方法
	 * */
	private void startMyActivity() {
		intent = new Intent(this, DynamicFilterActivity.class);
		Bundle mBundle = new Bundle();
		if (chooseId == 1) {
			mBundle.putInt("chooseId", chooseId);
			mBundle.putLong("screenId", screenId);
			mBundle.putString("screenName", screenName);
		} else if (chooseId == 2) {
			mBundle.putInt("chooseId", chooseId);
			mBundle.putLong("screenId", screenId);
			mBundle.putString("screenName", screenName);
		} else if (chooseId == 3) {
			mBundle.putInt("chooseId", chooseId);
			mBundle.putLong("screenId", screenId);
			mBundle.putString("screenName", screenName);
		}
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking. Start and end are keyed by the same class name, so each
		// onResume is paired with the onPause that follows it.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	};
}
