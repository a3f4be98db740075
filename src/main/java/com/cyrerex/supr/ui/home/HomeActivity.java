package com.cyrerex.supr.ui.home;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.quiz.HomeQuizActivity;
import com.cyrerex.supr.quiz.StuHomeQuizActivity;

/**
 * The main screen: a bar of five tabs whose pages are activities, run by the LocalActivityManager
 * of this ActivityGroup with their windows shown above the bar: home (OnePageActivity), quiz,
 * strategy (StrategyActivity), letters (PrivateLetterActivity, with the chat's unread count on its
 * tab) and me. The quiz and me pages depend on the user type: "4" is a senior (HomeQuizActivity,
 * SenPersonCenterAty), anyone else gets the student pages (StuHomeQuizActivity,
 * StuPersonCenterAty). A page is started the first time its tab is shown and kept afterwards;
 * the one shown is LocalActivityManager.getCurrentActivity().
 * <p>
 * Extras: AdUrl / JumpUrl (sent by PreLoadActivity after auto-login, which skips LoginActivity)
 * show the splash ad over the tabs as LoginActivity does. isfirst and iscacheDate are sent too;
 * UserReqHandler has already acted on isfirst, so nothing here reads them.
 * <p>
 * Back is taken here before a page sees it (a page's back would finish this screen through
 * finishFromChild): two presses within 2 s leave.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends ActivityGroup {

	/** Set in onCreate and cleared in onDestroy, so it is null whenever no home screen is alive. */
	public static HomeActivity mainInstance;

	/** The pages' ids in the LocalActivityManager, in tab order. */
	private static final String[] TAB_IDS = { "home", "quiz", "strategy", "letter", "me" };
	private static final int TAB_LETTER = 3;
	private static final String KEY_CURRENT_TAB = "currentTab";

	private static final int INTERVAL = 2 * 1000;
	private long mExitTime;

	private FrameLayout mContentFL;
	private Class<?>[] mPages;
	private final View[] mTabViews = new View[TAB_IDS.length];
	private int mCurrentTab = -1;
	/** The unread count on the letters tab. */
	private TextView mUnreadTV;

	private RelativeLayout mAdRL;
	private ImageView mAdIV;
	private TextView mAdTV;
	private int mTimeSecond = 5;
	private final Handler mHandler = new Handler();
	/** Counts the ad down once a second and hides it at 0. */
	private final Runnable mAdCountdown = new Runnable() {
		@Override
		public void run() {
			mTimeSecond--;
			if (mTimeSecond <= 0) {
				setAdViewGone();
			} else {
				mAdTV.setText(getString(R.string.home_ad_skip, mTimeSecond));
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ActivityGroup hands the pages' saved states to the LocalActivityManager here.
		super.onCreate(savedInstanceState);
		mainInstance = this;
		setContentView(R.layout.activity_main);
		mContentFL = (FrameLayout) findViewById(R.id.home_content_fl);

		boolean isSenior = "4".equals(CacheData.getInstance().getUserType());
		mPages = new Class<?>[] { OnePageActivity.class,
				isSenior ? HomeQuizActivity.class : StuHomeQuizActivity.class, StrategyActivity.class,
				PrivateLetterActivity.class, isSenior ? SenPersonCenterAty.class : StuPersonCenterAty.class };

		LinearLayout bar = (LinearLayout) findViewById(R.id.home_tab_bar_ll);
		bar.setBackgroundResource(R.drawable.tab_bg);
		addTab(bar, 0, R.string.home_tab_home, R.drawable.tab_home, R.drawable.tab_home_pressed);
		addTab(bar, 1, R.string.home_tab_quiz, R.drawable.tab_quiz, R.drawable.tab_quiz_pressed);
		addTab(bar, 2, R.string.home_tab_strategy, R.drawable.tab_strategy,
				R.drawable.tab_strategy_pressed);
		addTab(bar, 3, R.string.home_tab_letter, R.drawable.tab_letter, R.drawable.tab_letter_pressed);
		addTab(bar, 4, R.string.home_tab_me, R.drawable.tab_me, R.drawable.tab_me_pressed);

		mUnreadTV = (TextView) mTabViews[TAB_LETTER].findViewById(R.id.home_tab_unread);
		mUnreadTV.setBackgroundResource(R.drawable.tab_tip);

		setCurrentTab(savedInstanceState != null ? savedInstanceState.getInt(KEY_CURRENT_TAB, 0) : 0);
		setAd();
	}

	/**
	 * Adds the tab of page index to the bar; its icon switches to the pressed picture while the
	 * tab is selected.
	 */
	private void addTab(LinearLayout bar, final int index, int labelId, int iconId, int selectedIconId) {
		View tab = LayoutInflater.from(this).inflate(R.layout.home_tab_indicator, bar, false);

		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_selected },
				getResources().getDrawable(selectedIconId));
		icon.addState(new int[] {}, getResources().getDrawable(iconId));
		((ImageView) tab.findViewById(R.id.home_tab_icon)).setImageDrawable(icon);

		TextView label = (TextView) tab.findViewById(R.id.home_tab_label);
		label.setText(labelId);
		label.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} },
				new int[] { getResources().getColor(R.color.home_tab_text_selected),
						getResources().getColor(R.color.home_tab_text) }));

		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mTabViews[index] = tab;
	}

	/**
	 * Shows the page of the tab: the LocalActivityManager starts it the first time, and resumes it
	 * (pausing the page shown before) afterwards.
	 */
	private void setCurrentTab(int index) {
		if (index == mCurrentTab || index < 0 || index >= TAB_IDS.length) {
			return;
		}
		Window window = getLocalActivityManager().startActivity(TAB_IDS[index],
				new Intent(this, mPages[index]));
		View page = window.getDecorView();
		for (int i = 0; i < mContentFL.getChildCount(); i++) {
			mContentFL.getChildAt(i).setVisibility(View.GONE);
		}
		if (page.getParent() == null) {
			mContentFL.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		page.setVisibility(View.VISIBLE);
		page.setFocusableInTouchMode(true);
		((ViewGroup) page).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		page.requestFocus();

		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setSelected(i == index);
		}
		mCurrentTab = index;
		updateUnreadLabel();
	}

	/**
	 * Shows the chat's unread message count on the letters tab, hidden when there is none.
	 */
	public void updateUnreadLabel() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (count > 0) {
			mUnreadTV.setText(String.valueOf(count));
			mUnreadTV.setVisibility(View.VISIBLE);
		} else {
			mUnreadTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadLabel();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
	}

	/**
	 * The ad picture is shown only when it was downloaded before; otherwise it is fetched now for
	 * the next start, as LoginActivity does.
	 */
	private void setAd() {
		mAdRL = (RelativeLayout) findViewById(R.id.ad_rl);
		mAdIV = (ImageView) findViewById(R.id.ad_iv);
		mAdTV = (TextView) findViewById(R.id.ad_tv);

		String adUrl = getIntent().getStringExtra("AdUrl");
		if (TextUtils.isEmpty(adUrl)) {
			setAdViewGone();
			return;
		}
		Bitmap b = ImageLoader.getInstance().getBitmapFromSdCard(adUrl);
		if (b == null) {
			setAdViewGone();
			ImageLoader.getInstance().getBitmapFromNet(adUrl);
			return;
		}
		mAdIV.setImageBitmap(b);
		mAdRL.setVisibility(View.VISIBLE);
		mAdIV.setVisibility(View.VISIBLE);
		mAdTV.setVisibility(View.VISIBLE);

		mAdTV.setText(getString(R.string.home_ad_skip, mTimeSecond));
		mHandler.postDelayed(mAdCountdown, 1000);
		mAdTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdViewGone();
			}
		});

		final String jumpUrl = getIntent().getStringExtra("JumpUrl");
		mAdIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(jumpUrl)) {
					ShareWebActivity.gotoWebActivity(HomeActivity.this, jumpUrl, "活动详情");
				}
			}
		});
	}

	private void setAdViewGone() {
		mHandler.removeCallbacks(mAdCountdown);
		mAdRL.setVisibility(View.GONE);
		mAdIV.setVisibility(View.GONE);
		mAdTV.setVisibility(View.GONE);
	}

	/**
	 * Every back key event is taken here, so no page finishes itself (and this screen with it);
	 * the first down press of a pair within 2 s shows a hint, the second leaves.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
				Toast.makeText(this, R.string.home_exit_hint, Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mAdCountdown);
		if (mainInstance == this) {
			mainInstance = null;
		}
		super.onDestroy();
	}
}
