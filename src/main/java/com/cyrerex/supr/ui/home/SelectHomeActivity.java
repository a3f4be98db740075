/*
 * Hosts two pages in a ViewPager, the featured-topic fragment at index 0 and the attention
 * fragment at index 1, plus a filter button that opens ChooseActivityNew. Tapping either header
 * RelativeLayout moves the pager to that header's index through MyOnClickListener.
 * MyOnPageChangeListener restyles both headers whenever the selected page changes, whether by
 * swipe or by tap. initWidget applies the page-0 styling up front, and initData builds the
 * fragment list whose order fixes the indices the headers use.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.SelectAttentionFragment;
import com.cyrerex.supr.ui.home.topic.SelectTopicFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 精选话题Fragment（SelectTopicFragment）所在
 * 关注话题Fragment(SelectAttentionFragment)所在
 * Activity
 */
public class SelectHomeActivity extends BaseActivity {

	private SelectTopicFragment selectTopicFragment;
	private SelectAttentionFragment selectAttentionFragment;
	private RelativeLayout mGoodSelectRL;
	private RelativeLayout mAttensionRL;
	private RelativeLayout mFilterRL;
	private TextView mGoodSelectTV;
	private TextView mAttensionTV;
	private ViewPager vp_no;
	/**
	 * Pager pages in adapter order; position 0 and 1 must match the indices given to the header
	 * click listeners.
	 */
	private ArrayList<Fragment> views;

	@Override
	protected void setRootView() {
		setContentView(R.layout.selecte_home);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mGoodSelectRL = (RelativeLayout) findViewById(R.id.topic_re);
		mAttensionRL = (RelativeLayout) findViewById(R.id.attention_re);
		mFilterRL = (RelativeLayout) findViewById(R.id.filter_rl);
		mGoodSelectTV = (TextView) findViewById(R.id.topic_te);
		mAttensionTV = (TextView) findViewById(R.id.attention_te);

		// Same styling as the case 0 branch of onPageSelected, because the page-change listener is
		// attached only after the adapter and gets no callback for the first page.
		mGoodSelectRL.setBackgroundResource(R.drawable.tool_ic_btn_left);
		mAttensionRL.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);
		mGoodSelectTV.setTextColor(getResources().getColor(R.color.color_e9));
		mAttensionTV.setTextColor(getResources().getColor(R.color.white_color));

		mGoodSelectRL.setOnClickListener(new MyOnClickListener(0));
		mAttensionRL.setOnClickListener(new MyOnClickListener(1));
		mFilterRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectHomeActivity.this,
						ChooseActivityNew.class);
				Bundle bun = new Bundle();
				// The filter screen is opened with isTopic set to true, and an analytics event is
				// logged after the launch.
				bun.putBoolean("isTopic", true);
				intent.putExtras(bun);
				startActivity(intent);
				MobclickAgent.onEvent(SelectHomeActivity.this, "event_topic4");
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		selectTopicFragment = new SelectTopicFragment();
		selectAttentionFragment = new SelectAttentionFragment();

		views = new ArrayList<Fragment>();
		views.add(selectTopicFragment);
		views.add(selectAttentionFragment);
		// vp_no is assigned here, not in initWidget, and the header listeners only read it when a
		// tap happens.
		vp_no = (ViewPager) findViewById(R.id.vPager_notice);
		vp_no.setOffscreenPageLimit(0);
		vp_no.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(),
				views));
		vp_no.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Each instance keeps a fixed page index; 0 and 1 are the positions in views.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vp_no.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Each case sets both headers' background and text colour, so no style from the previous
		 * page remains. Page 1 uses different drawables (tool_ic_btn_right,
		 * un_btu_dynamic_colleges_bg) from the ones set for page 0. With two pages the default
		 * branch is never reached.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				mGoodSelectRL
						.setBackgroundResource(R.drawable.tool_ic_btn_left);
				mGoodSelectTV.setTextColor(getResources().getColor(
						R.color.color_e9));
				mAttensionRL
						.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);
				mAttensionTV.setTextColor(getResources().getColor(
						R.color.white_color));

				break;

			case 1:
				mAttensionRL
						.setBackgroundResource(R.drawable.tool_ic_btn_right);
				mGoodSelectRL
						.setBackgroundResource(R.drawable.un_btu_dynamic_colleges_bg);
				mGoodSelectTV.setTextColor(getResources().getColor(
						R.color.white_color));
				mAttensionTV.setTextColor(getResources().getColor(
						R.color.color_e9));
				break;
			default:
				break;
			}
		}

	}
}
