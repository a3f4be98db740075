/*
 * Shows two fragment pages, RecommendSeniorFragment and QuestionStrongmanListFragment, in a
 * ViewPager under a header with a text and an indicator image for each page. Tab rows move the
 * pager through MyOnClickListener. The pager's page-change callback then repaints the header and
 * stores a tab code in mCurTab, which onSaveInstanceState writes under "index" and
 * dealRecycleFragment reads back when the activity is recreated. Back, search and announce
 * register the activity itself as click listener, and widgetClick handles their ids. Most user
 * actions also send a MobclickAgent event with mContext.
 */
package com.cyrerex.supr.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SeniorActivity extends BaseActivity {
	private ArrayList<Fragment> mFragList;
	private RecommendSeniorFragment mFragment1;
	private QuestionStrongmanListFragment mFragment2;
	/**
	 * Tab code written to saved state. onPageSelected sets 2 for page 0 and 1 for page 1, and it
	 * starts at 1 before any page is selected.
	 */
	private int mCurTab = 1;

	private ViewPager mVP;
	/**
	 * Set at the end of initData and passed to the MobclickAgent.onEvent calls here, so it stays
	 * null until then.
	 */
	private Context mContext;

	private RelativeLayout mBackRL;// 返回

	private TextView mRecomTV;// 推荐
	private TextView mQuestionStrongmanListTV;// 答题达人

	private RelativeLayout mRecomRL;// 推荐
	private RelativeLayout mQuestionStrongmanListRL;// 答题达人

	private ImageView mRecomIV;// 推荐
	private ImageView mQuestionStrongmanListIV;// 答题达人

	private RelativeLayout mSearchRL;// 搜索
	private RelativeLayout mAnnounceRL;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_senior);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mAnnounceRL = (RelativeLayout) findViewById(R.id.announce_rl);
		// The literal-first equals also handles a null user type, which takes the else branch.
		// Only type "4" hides the announce button, so that user can never reach the announce case
		// of widgetClick.
		if ("4".equals(CacheData.getInstance().getUserType())) {
			mAnnounceRL.setVisibility(View.GONE);
		} else {
			mAnnounceRL.setVisibility(View.VISIBLE);
			mAnnounceRL.setOnClickListener(this);
		}

		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mBackRL.setOnClickListener(this);

		mRecomRL = (RelativeLayout) findViewById(R.id.recommend_rl);
		mQuestionStrongmanListRL = (RelativeLayout) findViewById(R.id.question_strongman_rl);

		mRecomIV = (ImageView) findViewById(R.id.recommend_iv);
		mQuestionStrongmanListIV = (ImageView) findViewById(R.id.question_strongman_iv);

		mRecomTV = (TextView) findViewById(R.id.recommend_tv);
		mQuestionStrongmanListTV = (TextView) findViewById(R.id.question_strongman_tv);
		// The header starts by marking the first tab, matching page 0, which the pager shows
		// before any selection event fires.
		mRecomIV.setVisibility(View.VISIBLE);
		mQuestionStrongmanListIV.setVisibility(View.GONE);

		// These indices are pager positions and must match the order in which initData adds
		// fragments to mFragList.
		mRecomRL.setOnClickListener(new MyOnClickListener(0));
		mQuestionStrongmanListRL.setOnClickListener(new MyOnClickListener(1));

		mSearchRL = (RelativeLayout) findViewById(R.id.search_rl);
		mSearchRL.setOnClickListener(this);

		// Runs after the tab rows are looked up, because restoring replays a click on one of them.
		dealRecycleFragment();
	}

	// 恢复缓存
	private void dealRecycleFragment() {
		// Only a recreated activity has saved state. A stored 1, or a missing key, replays a click
		// on the recommend row, 2 replays the other row, and any other value does nothing.
		if (mSavedInstanceState != null) {
			int index = mSavedInstanceState.getInt("index", 1);// getInt()index->key,1->defaultValue
			if (index == 1) {
				widgetClick(mRecomRL);
			} else if (index == 2) {
				widgetClick(mQuestionStrongmanListRL);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// Adding order fixes pager positions: mFragment1 is page 0 and mFragment2 is page 1.
		mFragment1 = new RecommendSeniorFragment();
		mFragment2 = new QuestionStrongmanListFragment();
		mFragList = new ArrayList<Fragment>();
		mFragList.add(mFragment1);
		mFragList.add(mFragment2);
		mVP = (ViewPager) findViewById(R.id.vp);
		mVP.setOffscreenPageLimit(0);// Set the number of pages that should be
										// retained to either side of the
										// current page in the view hierarchy in
										// an idle state. Pages beyond this limit
										// will be recreated from the adapter
										// when needed.
		mVP.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(),
				mFragList));
		mVP.setOnPageChangeListener(new MyOnPageChangeListener());
		mContext = this;
	}

	@Override
	public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		if (mSavedInstanceState != null) {
		}

	}

	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Logs a separate event per tab, then moves the pager. onPageSelected repaints the
			// header, which only happens when the target page differs from the current one.
			if (index == 0) {
				MobclickAgent.onEvent(mContext, "SENIOR_PAGE_CHANGE1");
			} else if (index == 1) {
				MobclickAgent.onEvent(mContext, "SENIOR_PAGE_CHANGE2");
			}
			mVP.setCurrentItem(index);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.announce_rl:
			showALert();
			MobclickAgent.onEvent(mContext, "SENIOR_PAGE_BALL");
			break;
		case R.id.search_rl:
			MobclickAgent.onEvent(mContext, "SENIOR_PAGE_SEARCH");
			// Search opens ChooseActivityNew with isTopic false in its extras.
			Intent intent = new Intent(this, ChooseActivityNew.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isTopic", false);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showALert() {
		// 创建布局Builder对象
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Shown before setContentView because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier. The inflated view then fills the dialog
		// window.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		View detailView = LayoutInflater.from(this).inflate(
				R.layout.private_letter_help_dialog, null);

		dialog.setContentView(detailView);
		TextView tv = (TextView) detailView.findViewById(R.id.textview);
		// User type "2" gets the student help text. Every other type, null included, gets the
		// senior text.
		if ("2".equals(CacheData.getInstance().getUserType())) {
			tv.setText(getString(R.string.private_letter_help_stu));
		} else {
			tv.setText(getString(R.string.private_letter_help_senior));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that dealRecycleFragment reads back.
		outState.putInt("index", mCurTab);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Both tabs are first reset to the dimmed colour with no indicator, so only the
			// selected one ends up highlighted. A position other than 0 or 1 leaves both tabs
			// dimmed and mCurTab unchanged.
			mRecomIV.setVisibility(View.GONE);
			mQuestionStrongmanListIV.setVisibility(View.GONE);

			mQuestionStrongmanListTV.setTextColor(getResources().getColor(
					R.color.half_blue_text));
			mRecomTV.setTextColor(getResources().getColor(
					R.color.half_blue_text));

			switch (position) {
			case 0:
				mCurTab = 2;
				mRecomTV.setTextColor(getResources()
						.getColor(R.color.blue_text));
				mRecomIV.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(mContext, "HOME_FOUND_DOC");
				break;
			case 1:
				mCurTab = 1;
				mQuestionStrongmanListTV.setTextColor(getResources().getColor(
						R.color.blue_text));
				mQuestionStrongmanListIV.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(mContext, "HOME_FOUND_SENIOR");
				break;
			default:
				break;
			}
		}
	}
}
