/*
 * Hosts a three-page ViewPager holding the dynamic, material and video fragments. Pages change
 * either by tapping one of the three header layouts, which routes through widgetClick to
 * setCurrentItem, or by swiping. Either way, MyOnPageChangeListener restyles the headers and
 * records the page in mCurTabIndex. That index is saved under "index" in onSaveInstanceState and
 * replayed by dealRecycleFragment as a simulated header click when the activity is recreated. The
 * publish button is shown only for users whose cached type is "4", and tab switches, search and
 * publish taps are logged as MobclickAgent events.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.CreateDynamicActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StrategyActivity extends BaseActivity {
	private RelativeLayout mDynamicRL, mMaterialRL, mVedioRL; // 三个主要的动态，素材，视频
	private TextView mDynamicTV, mMaterialTV, mVedioTV;
	private ImageView mDynamicIV, mMaterialIV, mVedioIV;
	private ViewPager mVP;

	private DynamicFragmentNew mFragment1; // fragment从左到右分别是动态、素材、视频
	private MaterialFragment mFragment2;
	private VedioFragment mFragment3;

	/**
	 * Ranges over 0 to 2, matching the order fragments are added to mViewList. Both widgetClick
	 * and onPageSelected write it.
	 */
	private int mCurTabIndex = 0; // 当前Tab页下标

	private ArrayList<Fragment> mViewList;
	private RelativeLayout mAddRL;// 发布按钮
	private RelativeLayout mSearchRL; // 搜索按钮
	/*
	 * 关注
	 */
	public static final int ISCONCERN = 3;
	public static final int REQUEST_CODE_CREATE_DYNAMIC = 1;
	public static final int CREATE_TOPIC = 4;
	public static final int REFRESH_LIST = 2;
	private Context mContext;

	private boolean mIsSenior = false; // 是否为高级学员
	/**
	 * Returns the page last set by a header click or page selection, not necessarily the one still
	 * animating into view.
	 */
	public int getmCurTabIndex() {
		return mCurTabIndex;
	}



	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_strategy);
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
		mDynamicRL = (RelativeLayout) findViewById(R.id.dynamic_rl);
		mMaterialRL = (RelativeLayout) findViewById(R.id.material_rl);
		mVedioRL = (RelativeLayout) findViewById(R.id.vedio_rl);
		mDynamicTV = (TextView) findViewById(R.id.dynamic_tv);
		mMaterialTV = (TextView) findViewById(R.id.material_tv);
		mVedioTV = (TextView) findViewById(R.id.vedio_tv);
		mDynamicIV = (ImageView) findViewById(R.id.dynamic_iv);
		mMaterialIV = (ImageView) findViewById(R.id.material_iv);
		mVedioIV = (ImageView) findViewById(R.id.vedio_iv);
		mSearchRL = (RelativeLayout) findViewById(R.id.search_rl);
		mAddRL = (RelativeLayout) findViewById(R.id.add_rl);

		mVP = (ViewPager) findViewById(R.id.vp);

		setView();
	}

	private void setView() {
		mContext = this;
		// Writing the literal first means a null user type simply counts as not senior instead of
		// throwing.
		if("4".equals(CacheData.getInstance().getUserType())){
			mIsSenior = true;
		}else{
			mIsSenior = false;
		}
		
		if(mIsSenior){
			mAddRL.setVisibility(View.VISIBLE);
		}else{
			mAddRL.setVisibility(View.GONE);
		}
		
		mFragment1 = new DynamicFragmentNew();
		mFragment2 = new MaterialFragment();
		mFragment3 = new VedioFragment();

		mViewList = new ArrayList<Fragment>();
		// The insertion order fixes the page indexes used by widgetClick, onPageSelected and the
		// saved "index" value, so all four must change together.
		mViewList.add(mFragment1);
		mViewList.add(mFragment2);
		mViewList.add(mFragment3);
		
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
		mVP.setOffscreenPageLimit(0);
		mVP.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(),
				mViewList));
		mVP.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Must run after the adapter is set, because the simulated click calls mVP.setCurrentItem.
		dealRecycleFragment();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mAddRL.setOnClickListener(this);
		mSearchRL.setOnClickListener(this);
		mDynamicRL.setOnClickListener(this);
		mMaterialRL.setOnClickListener(this);
		mVedioRL.setOnClickListener(this);
	}

	/**
	 * 处理fragment资源回收的问题
	 */
	private void dealRecycleFragment() {
		if (null != mSavedInstanceState) {
			// Example: a saved index of 1 calls widgetClick(mMaterialRL), which sets mCurTabIndex
			// to 1, moves the pager to page 1 and also logs the COACH_PAGE_CHANGE2 event. A value
			// outside 0 to 2 matches no branch and leaves the pager on page 0.
			int index = mSavedInstanceState.getInt("index", 0);

			if (index == 0) {
				widgetClick(mDynamicRL);
			} else if (index == 1) {
				widgetClick(mMaterialRL);
			} else if (index == 2) {
				widgetClick(mVedioRL);
			} 
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		if (null != mSavedInstanceState || result == RESULT_OK) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "index" must match the one read in dealRecycleFragment.
		outState.putInt("index", mCurTabIndex);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.add_rl:
			MobclickAgent.onEvent(mContext, "DYNAMIC_ADD");
			// isFastDoubleClick filters a second tap arriving too soon, so rapid taps open only
			// one creation screen.
			if (!SystemTool.isFastDoubleClick()) {
				// 如果点击过快也只生效一次，防止连续点击打开很多个相同的界面
				Intent intent = new Intent(this, CreateDynamicActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CREATE_DYNAMIC);
			}
			break;
		case R.id.search_rl:
			startActivity(new Intent(this, ChooseDynamicActivity.class));
			MobclickAgent.onEvent(mContext, "COACH_PAGE_SEARCH");
			break;
		case R.id.dynamic_rl:
			mCurTabIndex = 0;
			// Header colours and indicators are not touched here. They change in onPageSelected,
			// which ViewPager calls when the current item actually changes.
			mVP.setCurrentItem(mCurTabIndex);
			MobclickAgent.onEvent(mContext, "COACH_PAGE_CHANGE1");
			break;
		case R.id.material_rl:
			mCurTabIndex = 1;
			mVP.setCurrentItem(mCurTabIndex);
			MobclickAgent.onEvent(mContext, "COACH_PAGE_CHANGE2");
			break;
		case R.id.vedio_rl:
			mCurTabIndex = 2;
			mVP.setCurrentItem(mCurTabIndex);
			MobclickAgent.onEvent(mContext, "COACH_PAGE_CHANGE3");
			break;

		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Every header is first reset to the inactive colour with its indicator hidden, so
			// only the selected one ends up highlighted. For example, position 2 leaves only
			// mVedioTV blue and mVedioIV visible.
			mDynamicIV.setVisibility(View.GONE);
			mMaterialIV.setVisibility(View.GONE);
			mVedioIV.setVisibility(View.GONE);

			mDynamicTV.setTextColor(getResources().getColor(
					R.color.half_blue_text));
			mMaterialTV.setTextColor(getResources().getColor(R.color.half_blue_text));
			mVedioTV.setTextColor(getResources().getColor(R.color.half_blue_text));

			switch (position) {
			case 0:
				mCurTabIndex = 0;
				mDynamicTV.setTextColor(getResources().getColor(R.color.blue_text));
				mDynamicIV.setVisibility(View.VISIBLE);
				// The publish button's visibility is reapplied only when page 0 is selected. Pages
				// 1 and 2 leave it as it was.
				if(mIsSenior){
					mAddRL.setVisibility(View.VISIBLE);
				}else{
					mAddRL.setVisibility(View.GONE);
				}
				
				break;

			case 1:
				mCurTabIndex = 1;
				mMaterialTV.setTextColor(getResources().getColor(
						R.color.blue_text));
				mMaterialIV.setVisibility(View.VISIBLE);
				break;

			case 2:
				mCurTabIndex = 2;
				mVedioTV.setTextColor(getResources().getColor(R.color.blue_text));
				mVedioIV.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

}
