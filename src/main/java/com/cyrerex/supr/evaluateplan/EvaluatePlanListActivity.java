/*
 * Hosts a two-page ViewPager whose fragments come from PlanPageAdapter, which is built with the
 * type extra. Tab headers and the pager stay in sync through onPageSelected, which recolors the
 * tabs, while header taps call setCurrentItem. OK results from screens that list rows started are
 * forwarded to the fragment of the current page.
 */
package com.cyrerex.supr.evaluateplan;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class EvaluatePlanListActivity extends BaseActivity{
	LinearLayout indicator1;
	LinearLayout indicator2;
	
	TextView indicatorText1;
	TextView indicatorText2;
	
	View indicatorBottem1;
	View indicatorBottem2;
	
	ViewPager viewPager;
	
	/**
	 * Created in initData, which must run before initWidget hands this adapter to the pager.
	 */
	private PlanPageAdapter adapter;
	//0  评方案  1 我的记录
	int type;
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.evaluate_plan_layout);
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 0);
		adapter = new PlanPageAdapter(getSupportFragmentManager(),type);
	}

	/**
	 * Resets both tabs to gray with hidden underlines, then highlights one: index 0 marks the
	 * first tab and any other index the second.
	 */
	private void updateIndicatior(int index){
		indicatorText1.setTextColor(Color.parseColor("#8a8a8a"));
		indicatorText2.setTextColor(Color.parseColor("#8a8a8a"));
		
		indicatorBottem1.setVisibility(View.GONE);
		indicatorBottem2.setVisibility(View.GONE);
		
		if (index==0) {
			indicatorText1.setTextColor(getResources().getColor(R.color.blue_text));
			indicatorBottem1.setVisibility(View.VISIBLE);
		}else {
			indicatorText2.setTextColor(getResources().getColor(R.color.blue_text));
			indicatorBottem2.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rows start their comment screens through the Activity context, so results arrive here
		// and must be passed to the page's fragment by hand. Only OK results in records mode are
		// forwarded.
		if (resultCode == RESULT_OK && type==1) {
			// Assumes getData() lists fragments in page order, so that index 1 is the second page.
			Fragment f = adapter.getData().get(viewPager.getCurrentItem());
			f.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void initWidget() {
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		TextView msgName = (TextView) findViewById(R.id.message_name);
		TextView myRecord = (TextView) findViewById(R.id.my_record);
		
		indicator1 = (LinearLayout) findViewById(R.id.indicator1);
		indicator2 = (LinearLayout) findViewById(R.id.indicator2);
		
		indicatorText1 = (TextView) findViewById(R.id.indicator_text1);
		indicatorText2 = (TextView) findViewById(R.id.indicator_text2);
		
		indicatorBottem1 = findViewById(R.id.indicator_bottem1);
		indicatorBottem2 = findViewById(R.id.indicator_bottem2);
		
		viewPager  = (ViewPager)findViewById(R.id.viewpager);

		indicator1.setOnClickListener(this);
		indicator2.setOnClickListener(this);
		
		viewPager.setAdapter(adapter);
		// Also fires after setCurrentItem from a tab tap, so tab taps need no separate
		// updateIndicatior call.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				updateIndicatior(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		if (type==0) {
			msgName.setText("评方案");
			myRecord.setVisibility(View.VISIBLE);
			myRecord.setOnClickListener(this);
		}else {
			msgName.setText("我的记录");
			myRecord.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.indicator1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.indicator2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.my_record:
			// Opens a second instance of this screen in records mode, where the record link is
			// hidden.
			startActivity(new Intent(this, EvaluatePlanListActivity.class).putExtra("type", 1));
			break;
		}
	}

}
