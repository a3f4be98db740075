/*
 * Shows a topic catalog with a title from the intent, an optional row of labels for child
 * categories, and a ViewPager. The pager holds one OneClassDetailFragment per child, or a single
 * one for the parent when there are no children. Labels and pages share the same index, and
 * mCurSelectPos tracks which label is highlighted. Tapping a label moves the pager, and swiping
 * the pager re-highlights the label through checkLabel, which also scrolls the label row so the
 * chosen label sits mid-screen. With no children, the label row is hidden and a search entry that
 * opens ChooseActivityNew is shown instead.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.RecycleFragmentAdapter;
import com.cyrerex.supr.pojo.SubclassInfo;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HaveSubclassCatalogActivity.java
 * @Package com.cyrerex.supr.ui.home
 * @Description: 有子类的热门话题目录
 * 
 */
public class HaveSubclassCatalogActivity extends BaseActivity {
	// -----------------控件-----------------
	// 标题专业名称
	private TextView mTitleTV;

	// label
	private LinearLayout mLabelLL;
	private HorizontalScrollView mLabelHSV;

	// 中间viewpager部分
	private ViewPager mVP;

	// 返回
	private RelativeLayout mBackRL;

	// search标志
	private RelativeLayout mSearchRL;

	// -----------------数据-----------------
	// viewpager fragment集合
	private List<Fragment> mFragmentList;

	// label 相关
	private List<TextView> mLabelTVList;
	private List<RelativeLayout> mLabelRLList;
	/**
	 * Index of the highlighted label; it starts at 0 to match the first label, which initLabel
	 * styles as selected.
	 */
	private int mCurSelectPos = 0;
	private LayoutInflater mInflater;

	// 子类列表对象
	private ArrayList<SubclassInfo> mSubList;

	// activity
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_have_subclass_catalog);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// title
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		// label
		mLabelLL = (LinearLayout) findViewById(R.id.label_ll);
		mLabelHSV = (HorizontalScrollView) findViewById(R.id.label_hsv);

		// vp
		mVP = (ViewPager) findViewById(R.id.vp);

		// back
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);

		// search标志
		mSearchRL = (RelativeLayout) findViewById(R.id.filter_rl);

		setView();
	}

	private void setView() {
		mActivity = this;

		// title
		String title = getIntent().getStringExtra("KEY_SPEC_NAME");
		// Titles over ten characters are cut: a 14-character name becomes its first 10 characters
		// plus "...".
		if (title != null && title.length() > 10) {
			title = title.substring(0, 10) + "...";
		}
		mTitleTV.setText(title);

		// initLabel must run before initVP, because initVP reads the mSubList that initLabel loads
		// from the intent.
		initLabel();

		// vp
		initVP();

	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mSearchRL.setOnClickListener(this);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;

		case R.id.filter_rl:
			// 跳转到筛选topic的页面
			goToSearchPage();

			break;
		default:
			break;
		}
	}

	private void goToSearchPage() {
		Intent intent = new Intent(mActivity, ChooseActivityNew.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isTopic", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initVP() {
		// viewpager
		mVP.setOffscreenPageLimit(0);
		mFragmentList = new ArrayList<Fragment>();
		// Without children the pager has one page for the id from KEY_SPEC_ID, or -1 if that extra
		// is missing; otherwise page i shows child i, matching label i.
		if (mSubList == null || mSubList.size() == 0) {
			mFragmentList.add(OneClassDetailFragment.newInstance(getIntent()
					.getLongExtra("KEY_SPEC_ID", -1)));
		} else {
			for (int i = 0; i < mSubList.size(); i++) {
				mFragmentList.add(OneClassDetailFragment
						.newInstance(mSubList.get(i).getChildId()));
			}
		}
		mVP.setAdapter(new RecycleFragmentAdapter(getSupportFragmentManager(),
				mFragmentList));
		mVP.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the label row in step when the user swipes between pages.
			checkLabel(arg0);

		}
	}

	/**
	 * @Title: initLabel
	 * @Description: 初始化label
	 * 
	 */
	private void initLabel() {
		// label
		mSubList = (ArrayList<SubclassInfo>) this.getIntent()
				.getSerializableExtra("KEY_CHILD_LIST");
		// The search entry and the label row exclude each other: exactly one of them is visible.
		if (mSubList == null || mSubList.size() == 0) {// 无子项目
			mLabelHSV.setVisibility(View.GONE);
			mSearchRL.setVisibility(View.VISIBLE);
		} else {// 有子项目
			mLabelHSV.setVisibility(View.VISIBLE);
			mSearchRL.setVisibility(View.GONE);
			mInflater = getLayoutInflater();
			mLabelTVList = new ArrayList<TextView>();
			mLabelRLList = new ArrayList<RelativeLayout>();

			mLabelLL.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout ll = null;
			TextView tv = null;
			for (int i = 0; i < mSubList.size(); i++) {
				ll = (RelativeLayout) mInflater.inflate(R.layout.label_item,
						null);
				tv = (TextView) ll.findViewById(R.id.label_tv);

				tv.setText(mSubList.get(i).getChildName());
				// Only the first label starts selected, in line with mCurSelectPos starting at 0.
				if (i == 0) {
					ll.setBackgroundResource(R.drawable.label_bg_selected);
					tv.setTextColor(getResources().getColor(
							R.color.color_label_selected));
				} else {
					ll.setBackgroundResource(R.drawable.label_bg_unselected);
					tv.setTextColor(getResources().getColor(R.color.right_text));
				}
				mLabelLL.addView(ll);
				mLabelTVList.add(tv);
				mLabelRLList.add(ll);
			}
			setLabelListener();
		}
	}

	/**
	 * @Title: setLabelListener
	 * @Description: label 监听器
	 * 
	 */
	private void setLabelListener() {
		for (int i = 0; i < mLabelRLList.size(); i++) {
			final int ii = i;
			mLabelRLList.get(ii).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the label that is already selected does nothing. checkLabel updates
					// mCurSelectPos before the pager moves, so the page-change callback that
					// follows restyles the same label again with no visible change.
					if (mCurSelectPos != ii) {
						checkLabel(ii);
						mVP.setCurrentItem(mCurSelectPos, true);
					}
				}
			});

		}
	}

	/**
	 * @Title: checkLabel
	 * @Description: check
	 * 
	 * @param position
	 *            当前位置
	 * 
	 */

	private void checkLabel(int position) {
		// 重置tab
		mLabelRLList.get(mCurSelectPos).setBackgroundResource(
				R.drawable.label_bg_unselected);
		mLabelTVList.get(mCurSelectPos).setTextColor(
				getResources().getColor(R.color.right_text));

		// check
		mLabelRLList.get(position).setBackgroundResource(
				R.drawable.label_bg_selected);
		mLabelTVList.get(position).setTextColor(
				getResources().getColor(R.color.color_label_selected));

		// 赋值新的当前位置
		mCurSelectPos = position;

		// The target scroll puts the centre of the selected label at the centre of the screen: on
		// a 1080 px screen, a 200 px label at left 900 gives 900 − (540 − 100) = 460.
		View child = mLabelLL.getChildAt(mCurSelectPos);
		int allSCreenWidth = DisplayUtils.getScreenWidth(mActivity);
		int width = child.getWidth();
		int scWidth = child.getLeft()
				- (allSCreenWidth / 2 - width / 2);
		mLabelHSV.smoothScrollTo(scWidth, 0);
	}

}
