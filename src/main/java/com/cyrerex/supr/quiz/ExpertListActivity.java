/*
 * Holds two ExpertListFragment pages in a ViewPager under two tabs and keeps tab and page in step.
 * A tab click moves the pager, and a swipe updates the tabs through onPageSelected. The tag on
 * each tab's RelativeLayout, TAG_SELECTED or TAG_UNSELECTED, records which tab is active, so
 * clicking the active tab does nothing. Page 0 pairs with the this-week tab and page 1 with the
 * last-week tab.
 */
package com.cyrerex.supr.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.ExpertListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 本周达人、达人榜、上周达人、达人榜
 *
 */
public class ExpertListActivity extends BaseActivity{
	//返回
	private RelativeLayout expert_list_back;
	//本周
	private RelativeLayout mThisWeekRL;
	//本周文字
	private TextView mThisWeekTV;
	//上周
	private RelativeLayout mLastWeekRL;
	//上周文字
	private TextView mLastWeekTV;
	//本周选中标志
	private ImageView mThisWeekIV;
	//上周选中标志
	private ImageView mLastWeekIV;
	//标签选中
	private final String TAG_SELECTED = "TAG_SELECTED";
	//标签未选中
	private final String TAG_UNSELECTED = "TAG_UNSELECTED";
	//滑动组件View Pager
	private ViewPager mVP;
	//Fragment数组
	private ArrayList<Fragment> mFragmentList;

	@Override
	protected void setRootView() {
		setContentView(R.layout.expert_list);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		mThisWeekRL = (RelativeLayout) findViewById(R.id.this_week_rl);
		mLastWeekRL = (RelativeLayout) findViewById(R.id.last_week_rl);
		mThisWeekTV = (TextView) findViewById(R.id.this_week_tv);
		mLastWeekTV = (TextView) findViewById(R.id.last_week_tv);
		mThisWeekIV = (ImageView) findViewById(R.id.this_week_iv);
		mLastWeekIV = (ImageView) findViewById(R.id.last_week_iv);
		expert_list_back = (RelativeLayout) findViewById(R.id.expert_list_back);
		//滑动组件
		mVP = (ViewPager) findViewById(R.id.vp);
		setView();
	}
	/**
	 * 设置滑动组件的Adapter
	 */
	private void setView(){
		mThisWeekRL.setTag(TAG_SELECTED);
		mLastWeekRL.setTag(TAG_UNSELECTED);
		mFragmentList = new ArrayList<Fragment>();
		// Page 0 is created with argument 2 and page 1 with argument 1. This order must match the
		// tab indices used in onPageSelected and widgetClick.
		mFragmentList.add(ExpertListFragment.newInstance(2));
		mFragmentList.add(ExpertListFragment.newInstance(1));
		// ViewPager raises an offscreen limit below 1 up to 1, so with two pages both stay loaded.
		mVP.setOffscreenPageLimit(0);
		mVP.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), mFragmentList));
		mVP.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 滑动监听
	 *
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// With only two pages, the index is always 0 or 1, so one of the tabs is always
			// updated.
			if (arg0 == 0) {
				selectThisWeekTab();
			}else if (arg0 == 1) {
				selectLastWeekTab();
			}
		}
		
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//返回
		case R.id.expert_list_back:
			finish();
			break;
		//本周
		case R.id.this_week_rl:
			// The tag check skips the work when this tab is already selected. The tab state is set
			// first, and setCurrentItem then fires onPageSelected when the page changes, which
			// applies the same state again without harm.
			if(!TAG_SELECTED.equals((String)mThisWeekRL.getTag())){
				selectThisWeekTab();
				mVP.setCurrentItem(0,true);
			}
			break;
		//上周
		case R.id.last_week_rl:
			if(!TAG_SELECTED.equals((String)mLastWeekRL.getTag())){
				selectLastWeekTab();
				mVP.setCurrentItem(1,true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 选中本周
	 */
	private void selectThisWeekTab(){
		// The tag, text colour and indicator of both tabs are set together, so one tab is shown as
		// selected and the other is cleared. selectLastWeekTab mirrors this with the roles
		// swapped.
		mThisWeekRL.setTag(TAG_SELECTED);
		mThisWeekTV.setTextColor(getResources().getColor(R.color.blue_text));
		mThisWeekIV.setVisibility(View.VISIBLE);
		mLastWeekRL.setTag(TAG_UNSELECTED);
		mLastWeekTV.setTextColor(getResources().getColor(R.color.half_blue_text));
		mLastWeekIV.setVisibility(View.GONE);
	}
	/**
	 * 选中上周
	 */
	private void selectLastWeekTab(){
		mLastWeekRL.setTag(TAG_SELECTED);
		mLastWeekTV.setTextColor(getResources().getColor(R.color.blue_text));
		mLastWeekIV.setVisibility(View.VISIBLE);
		mThisWeekRL.setTag(TAG_UNSELECTED);
		mThisWeekTV.setTextColor(getResources().getColor(R.color.half_blue_text));
		mThisWeekIV.setVisibility(View.GONE);
	}
	@Override
	protected void setListener() {
		super.setListener();
		expert_list_back.setOnClickListener(this);
		mThisWeekRL.setOnClickListener(this);
		mLastWeekRL.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are paired with page end and pause in onPause for Umeng analytics,
		// keyed by class name.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
