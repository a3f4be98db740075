/*
 * A two-tab screen in which two header layouts switch a ViewPager between two ExpertListFragment
 * pages, created with arguments 1 and 2. The selected tab is recorded twice: in each header's view
 * tag (TAG_SELECTED or TAG_UNSELECTED) and in its text colour. Header clicks update both and then
 * move the pager. Swipes reach onPageSelected, which runs the same select methods. setView and
 * setListener dereference the view fields, so they rely on initWidget having looked them up first.
 * Page start and end analytics are reported from onResume and onPause.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionStrongmanListFragment extends BaseFragment {

	private RelativeLayout mThisWeekRL;
	private RelativeLayout mLastWeekRL;
	private TextView mThisWeekTV;
	private TextView mLastWeekTV;
	private ViewPager mVP;
	/**
	 * widgetClick compares a header's tag with this value so it can skip a tab that is already
	 * selected.
	 */
	private final String TAG_SELECTED = "TAG_SELECTED";
	private final String TAG_UNSELECTED = "TAG_UNSELECTED";
	
	public QuestionStrongmanListFragment() {
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.fragment_question_strongman_list,
				container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mThisWeekRL = (RelativeLayout) parentView.findViewById(R.id.this_week_rl);
		mLastWeekRL = (RelativeLayout) parentView.findViewById(R.id.last_week_rl);
		mThisWeekTV = (TextView) parentView.findViewById(R.id.this_week_tv);
		mLastWeekTV = (TextView) parentView.findViewById(R.id.last_week_tv);
		mVP = (ViewPager) parentView.findViewById(R.id.vp);
		setView();
	}
	
	private ArrayList<Fragment> mFragmentList;
	private void setView() {
		// These initial tags match page 0, which the pager shows first. Text colours are not set
		// here, so they keep their layout values until the first selection change.
		mThisWeekRL.setTag(TAG_SELECTED);
		mLastWeekRL.setTag(TAG_UNSELECTED);

		/* ViewPager */
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(ExpertListFragment.newInstance(1));
		mFragmentList.add(ExpertListFragment.newInstance(2));
		// ViewPager raises a limit below 1 to 1, so with two pages both stay attached.
		mVP.setOffscreenPageLimit(0);
		mVP.setAdapter(new NoticeFragmentAdpter(getChildFragmentManager(),
				mFragmentList));
		// Keeps the header tags and colours in step when the user swipes instead of tapping.
		mVP.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/* ViewPager滑动监听 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions 0 and 1 are the two fragments added in setView, in that order. Any other
			// position changes nothing.
			if (position == 0) {
				selectThisWeekTab();
			} else if (position == 1) {
				selectLastWeekTab();
			}
		}
	}
	
	/**
	 * The selected header gets blue_text and the other gets dialog_line. selectLastWeekTab applies
	 * the same pair the other way round.
	 */
	private void selectThisWeekTab(){
		mThisWeekRL.setTag(TAG_SELECTED);
		mThisWeekTV.setTextColor(getResources().getColor(R.color.blue_text));
		
		mLastWeekRL.setTag(TAG_UNSELECTED);
		mLastWeekTV.setTextColor(getResources().getColor(R.color.dialog_line));
	}
	
	private void selectLastWeekTab(){
		mLastWeekRL.setTag(TAG_SELECTED);
		mLastWeekTV.setTextColor(getResources().getColor(R.color.blue_text));
		
		mThisWeekRL.setTag(TAG_UNSELECTED);
		mThisWeekTV.setTextColor(getResources().getColor(R.color.dialog_line));
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.this_week_rl:
			// When the tab changes, setCurrentItem also fires onPageSelected, which calls
			// selectThisWeekTab again. The repeat sets the same values, so the state is unchanged.
			if (!TAG_SELECTED.equals((String) mThisWeekRL.getTag())) {
				selectThisWeekTab();
				mVP.setCurrentItem(0, true);
			}
			break;
		case R.id.last_week_rl:
			if (!TAG_SELECTED.equals((String) mLastWeekRL.getTag())) {
				selectLastWeekTab();
				mVP.setCurrentItem(1, true);
			}
			break;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Both headers use the fragment as their click listener. This dereferences fields that are
		// set in initWidget.
		mThisWeekRL.setOnClickListener(this);
		mLastWeekRL.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause, so every visible stretch of the page is reported as one
		// view.
		MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
