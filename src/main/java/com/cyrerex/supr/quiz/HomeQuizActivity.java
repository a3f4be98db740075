/*
 * Question home screen with three swipeable tabs (recommended, newest, reward) in a ViewPager,
 * plus a dropdown menu and a first-run overlay. initData builds the fragments, reusing any the
 * fragment manager restored, and also sets mContext and the preferences. initWidget reads those
 * preferences directly, so initData must run before it. Both tab taps and swipes end in
 * MyOnPageChangeListener, which highlights the tab and records the page in mCurFrag as 1 to 3.
 * That value is saved when the activity is recycled and chooses which fragment reloads after a new
 * question is posted.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeQuizActivity extends BaseActivity {

	private ViewPager quizpager_notice;
	private ArrayList<Fragment> fragments_list;
	private NewQuizFragment newQuizFragment;
	private RecommendFragment recommendFragment;
	private RewardFragment rewardFragment;
	private TextView tuijian;
	private TextView zuixing;
	private TextView xuanshang;
	private RelativeLayout zuixing_change_re;
	private RelativeLayout xuanshang_change_re;
	private RelativeLayout tuijian_change_re;
	private ImageView found_tuijian;
	private ImageView found_zuixing;
	private ImageView found_xuanshang;
	private Context mContext;
	private LinearLayout add_hobit;
	private RelativeLayout add_quiz_rl;
	private RelativeLayout quiz_first_rl;
	private RelativeLayout quizlist_menu;
	private View spinnerView;
	private List<HashMapItem<String, Drawable>> myspinnerModers;
	private MyspinnerAdapter myspinnerAdapter;
	private ListView downlistview;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	/**
	 * One-based number of the selected page: 1 is recommended, 2 newest, 3 reward, which is the
	 * page index plus one. It starts at 1 because page 0 is shown first, and the listener is
	 * attached only after the adapter.
	 */
	private int mCurFrag = 1;
	/**
	 * Request code for the new-question screen; onActivityResult matches on it to refresh the
	 * current tab.
	 */
	private static final int REQUEST_CODE_NEW_QUESTION = 1;

	@Override
	protected void setRootView() {
		setContentView(R.layout.homequizpage);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		spinnerView = findViewById(R.id.spinner_view);
		quiz_first_rl = (RelativeLayout) findViewById(R.id.quiz_first_rl);

		found_tuijian = (ImageView) findViewById(R.id.found_tuijian);
		found_zuixing = (ImageView) findViewById(R.id.found_zuixing);
		found_xuanshang = (ImageView) findViewById(R.id.found_xuanshang);
		tuijian_change_re = (RelativeLayout) findViewById(R.id.tuijian_change_re);
		zuixing_change_re = (RelativeLayout) findViewById(R.id.zuixing_change_re);
		xuanshang_change_re = (RelativeLayout) findViewById(R.id.xuanshang_change_re);
		quizlist_menu = (RelativeLayout) findViewById(R.id.quizlist_menu);
		add_quiz_rl = (RelativeLayout) findViewById(R.id.add_quiz_rl);
		tuijian = (TextView) findViewById(R.id.tuijian);
		zuixing = (TextView) findViewById(R.id.zuixing);
		xuanshang = (TextView) findViewById(R.id.xuanshang);
		add_hobit = (LinearLayout) findViewById(R.id.add_hobit);
		// 隐藏我的问题选项
		View view_divide_tuijian = findViewById(R.id.my_question);
		view_divide_tuijian.setVisibility(View.GONE);

		// The first tab is highlighted by hand because the page-change listener is not called for
		// the page shown at start.
		found_tuijian.setVisibility(View.VISIBLE);
		tuijian.setTextColor(getResources().getColor(R.color.blue_text));
		
		add_quiz_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewQuestionActivity.class);
				// Started for a result, so a successful post (RESULT_OK) can reload the visible
				// tab.
				startActivityForResult(intent, REQUEST_CODE_NEW_QUESTION);
			}
		});
		add_hobit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "QUESTION_ADD_INTREST");
				Intent chooseIntent = new Intent(mContext, LabelManagerActivity.class);
				startActivity(chooseIntent);
			}
		});

		quizlist_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MySpinner(spinnerView);

			}
		});
		quiz_first_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quiz_first_rl.setVisibility(View.GONE);
				// Stores 1 so later visits hide the overlay; commit writes synchronously.
				mEditor.putInt("isFirstQuiz", 1);
				mEditor.commit();
			}
		});

		// Any value other than 1 shows the overlay, including the default of -1 returned when the
		// key is absent.
		int isFirstQuiz = mPrefer.getInt("isFirstQuiz", -1);

		if (isFirstQuiz == 1) {
			quiz_first_rl.setVisibility(View.GONE);
		} else {
			quiz_first_rl.setVisibility(View.VISIBLE);

		}

		// Tab indexes 0, 1 and 2 match the order of fragments_list, so each tab shows its own
		// fragment.
		tuijian_change_re.setOnClickListener(new MyOnClickListener(0));
		zuixing_change_re.setOnClickListener(new MyOnClickListener(1));
		xuanshang_change_re.setOnClickListener(new MyOnClickListener(2));

		dealRecycleFragment();
	}

	/*
	 * 被回收时
	 */
	private void dealRecycleFragment() {
		// Runs only when the activity is recreated with saved state. The saved index uses the
		// 1-to-3 numbering of mCurFrag, and an absent key falls back to 1.
		if (mSavedInstanceState != null) {
			int index = mSavedInstanceState.getInt("index", 1);
			if (index == 1) {
				widgetClick(tuijian_change_re);
			} else if (index == 2) {
				widgetClick(zuixing_change_re);
			} else if (index == 3) {
				widgetClick(xuanshang_change_re);
			} else {
				Log.d("gao", "tab error");
			}
		}

	}

	/**
	 * 滑动切换
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// All three tabs are reset first, so only the selected tab ends up with its indicator
			// and the selected text color.
			found_tuijian.setVisibility(View.GONE);
			found_zuixing.setVisibility(View.GONE);
			found_xuanshang.setVisibility(View.GONE);
			tuijian.setTextColor(getResources().getColor(R.color.half_blue_text));
			zuixing.setTextColor(getResources().getColor(R.color.half_blue_text));
			xuanshang.setTextColor(getResources().getColor(R.color.half_blue_text));

			// Page index 0, 1, 2 maps to mCurFrag 1, 2, 3. For example, swiping to page 1 sets
			// mCurFrag to 2, so a new question then reloads newQuizFragment.
			switch (arg0) {
			case 0:
				mCurFrag = 1;
				found_tuijian.setVisibility(View.VISIBLE);
				tuijian.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			case 1:
				mCurFrag = 2;
				found_zuixing.setVisibility(View.VISIBLE);
				zuixing.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			case 2:
				mCurFrag = 3;
				found_xuanshang.setVisibility(View.VISIBLE);
				xuanshang.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			}
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * The analytics event is sent in onClick, when the tab is tapped, before the page is
		 * switched.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				MobclickAgent.onEvent(mContext, "QUESTION_TAB_RECOM");
			} else if (index == 1) {
				MobclickAgent.onEvent(mContext, "QUESTION_TAB_NEW");
			} else if (index == 2) {
				MobclickAgent.onEvent(mContext, "QUESTION_TAB_REWARD");
			}
			// Switching the page makes MyOnPageChangeListener update the highlight and mCurFrag.
			quizpager_notice.setCurrentItem(index);

		}
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		newQuizFragment = new NewQuizFragment();
		recommendFragment = new RecommendFragment();
		rewardFragment = new RewardFragment();
		// After recreation the fragment manager already holds the earlier fragments. The fields
		// are pointed at those instances, so the pager list and onActivityResult use the existing
		// fragments rather than the fresh ones made just above. A null list leaves the fresh ones
		// in place.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f instanceof NewQuizFragment) {
					newQuizFragment = (NewQuizFragment) f;
				} else if (f instanceof RecommendFragment) {
					recommendFragment = (RecommendFragment) f;
				} else if (f instanceof RewardFragment) {
					rewardFragment = (RewardFragment) f;
				}
			}
		}
		// The list order fixes the page index of each fragment: recommended 0, newest 1, reward 2.
		fragments_list = new ArrayList<Fragment>();
		fragments_list.add(recommendFragment);
		fragments_list.add(newQuizFragment);
		fragments_list.add(rewardFragment);
		quizpager_notice = (ViewPager) findViewById(R.id.quizpager_notice);
		quizpager_notice.setOffscreenPageLimit(0);

		quizpager_notice.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), fragments_list));
		quizpager_notice.setOnPageChangeListener(new MyOnPageChangeListener());

		// Menu entries are in the order onItemClick relies on: position 0 is the expert list, 1
		// the usage instructions, 2 help and feedback.
		myspinnerModers = new ArrayList<HashMapItem<String, Drawable>>();
		myspinnerModers.add(new HashMapItem<String, Drawable>("牛人榜", getResources().getDrawable(R.drawable.champion)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("使用说明", getResources().getDrawable(R.drawable.user_instructions)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("帮助/反馈", getResources().getDrawable(R.drawable.help_icon)));
		myspinnerAdapter = new MyspinnerAdapter(mContext, myspinnerModers);
		// The editor is kept and reused by the overlay click for its write.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();

	}

	/**
	 * 被回收
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the 1-based tab number that dealRecycleFragment reads back under the same key.
		outState.putInt("index", mCurFrag);
	}

	/**
	 * Builds a new list layout and a new PopupWindow on each call, and shows them below the given
	 * anchor view.
	 */
	public void MySpinner(View view) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_view_for_list, null);

		downlistview = (ListView) layout.findViewById(R.id.lv);
		downlistview.setAdapter(myspinnerAdapter);

		popupWindow = new PopupWindow(view);
		// The popup is 35% of the screen width in integer pixels; on a 1080-pixel screen that is
		// 378.
		popupWindow.setWidth(width * 35 / 100);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// On older platform versions, a non-null background is needed for setOutsideTouchable to
		// let outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// xhor is the popup width minus 42.5 dp in pixels. Shifting the popup left by xhor puts
		// its right edge 42.5 dp right of the anchor's left edge. With a width of 378 px and 3
		// pixels per dp, that is 378 minus about 128, so the popup starts about 250 px left of the
		// anchor.
		int xhor = width * 35 / 100 - DensityUtil.dip2px(mContext, 85 * 0.5f);
		popupWindow.showAsDropDown(view, -xhor, 0);

		downlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any position other than 0 and 1 opens the help screen, and the popup is
				// dismissed after every choice.
				if (position == 0) {
					startActivity(new Intent(mContext, ExpertListActivity.class));
				} else if (position == 1) {
					ShareWebActivity.gotoWebActivity(mContext, GlobalValue.USER_INSTRUCTIONS_SENIOR, "使用说明");
				} else {
					startActivity(new Intent(mContext, HelpActivity.class));
				}
				popupWindow.dismiss();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads anything; cancelling the new-question screen leaves the
		// tabs as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_NEW_QUESTION:
				// Reloads only the fragment of the tab in view, chosen by mCurFrag.
				if (mCurFrag == 1) {
					recommendFragment.sendRequest();
				} else if (mCurFrag == 2) {
					newQuizFragment.sendRequest();
				} else if (mCurFrag == 3) {
					rewardFragment.sendRequest();
				}
				break;
			default:
				break;
			}
		}
	}
}
