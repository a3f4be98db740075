/*
 * Runs the student question home screen: a two-page ViewPager with a new-questions page and a
 * reward page, a tab header kept in step with the pager, a "more" popup menu and an add-question
 * button. initData builds or reuses the two fragments and wires the pager. initWidget binds the
 * views and uses fromType, read by initData from the "from" intent extra, to set up the back
 * button and the task dialog. Adding a question either opens NewQuestionActivity directly or first
 * asks the server for the user's point balance through mGetCakeReq. When NewQuestionActivity
 * returns RESULT_OK, the page recorded in mCurFrag is asked to reload.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.earnPoint.QuestionTaskDialog;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生用户问题首页
 */

public class StuHomeQuizActivity extends BaseActivity {
	/**
	 * Read from the "from" extra. With 1 the back button is shown and the task dialog appears once
	 * per activity instance; with 0 the back button is hidden and the dialog appears only while
	 * the cache flag is unset.
	 */
	int fromType = 0;//来源
	private View backImg;//返回
	// 标签切换
	private ViewPager quizpager_notice;//问题、悬赏切换pager
	private ImageView found_zuixing;
	private ImageView found_xuanshang;
	private RelativeLayout zuixing_change_re;
	private RelativeLayout xuanshang_change_re;
	private TextView zuixing;
	private TextView xuanshang;

	//当前页数,标记
	private int mCurFrag = 1;
	/**
	 * Both fragments are replaced by restored instances when the FragmentManager holds them.
	 * mCurFrag above is 1 for the first page and 2 for the second, unlike the 0-based pager
	 * positions.
	 */
	private NewQuizFragment newQuizFragment;
	private RewardFragment rewardFragment;
	private ArrayList<Fragment> fragments_list;

	private Context mContext;
	private RelativeLayout quizlist_menu;
	private View spinnerView;

	//问题
	private final int REQUEST_CODE_NEW_QUESTION = 1;
	private RelativeLayout add_quiz_rl;
	// 是否已显示弹框
	private boolean isShowedPop = false;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_stu_home_quiz);
	}

	/**************************绑定控件****************************/
	@Override
	protected void initWidget() {
		spinnerView = findViewById(R.id.spinner_view);
		backImg = findViewById(R.id.senior_message_back);
		found_zuixing = (ImageView) findViewById(R.id.found_zuixing);
		found_xuanshang = (ImageView) findViewById(R.id.found_xuanshang);
		zuixing_change_re = (RelativeLayout) findViewById(R.id.zuixing_change_re);
		xuanshang_change_re = (RelativeLayout) findViewById(R.id.xuanshang_change_re);
		quizlist_menu = (RelativeLayout)findViewById(R.id.quizlist_menu);
		//问题
		add_quiz_rl = (RelativeLayout) findViewById(R.id.add_quiz_rl);

		zuixing = (TextView) findViewById(R.id.zuixing);
		xuanshang = (TextView) findViewById(R.id.xuanshang);

		//默认显示问题页面
		found_zuixing.setVisibility(View.VISIBLE);
		// The first page is styled as selected here because the pager does not report its initial
		// item through onPageSelected.
		zuixing.setTextColor(getResources().getColor(R.color.blue_text));

		if (fromType == 1) {
			backImg.setVisibility(View.VISIBLE);
			backImg.setOnClickListener(this);
		} else {
			backImg.setVisibility(View.GONE);
		}
		//重建fragment
		dealRecycleFragment();

		//处理弹窗
		dealPopWindow();
	}

	@Override
	protected void setListener() {
		//添加问题
		add_quiz_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//友盟统计
				MobclickAgent.onEvent(mContext, "QUESTION_RIGHT_ADD");

				//判断是否完善信息
				if (CheckHasRegisteredUtil.hasRegistered(StuHomeQuizActivity.this)) {
					// getIsUse picks the path. With -1 the fragment is not ready and only a wait
					// toast is shown. With 0 the question form opens at no cost. Any other value
					// fetches the balance first, and mGetCakeReq.onSuccess then decides which
					// dialog to show.
					if(newQuizFragment.getIsUse() == -1){
						ToastUtil.toastShort(mContext, "初始化中，请稍后...");
					}else if (newQuizFragment.getIsUse() == 0) {//免费问题
						Intent jumpToNewQ = new Intent(mContext, NewQuestionActivity.class);
						startActivityForResult(jumpToNewQ, REQUEST_CODE_NEW_QUESTION);
					} else {
						mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
						mGetCakeReq.setConversationType(0);
						mGetCakeReq.request(true);
					}
				}
			}
		});

		//更多
		quizlist_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext, "QUESTION_LEFT_MORE_FUNC");
				//点击更多
				showFuncPopupWin(spinnerView);
			}
		});

		zuixing_change_re.setOnClickListener(new MyOnClickListener(0));
		xuanshang_change_re.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Reads the page number saved by onSaveInstanceState, defaulting to 1, and maps 1 to the first
	 * tab container and 2 to the second; any other value is ignored.
	 */
	private void dealRecycleFragment() {
		if (mSavedInstanceState != null) {
			final int index = mSavedInstanceState.getInt("index", 1);
			if (index == 1) {
				widgetClick(zuixing_change_re);
			} else if (index == 2) {
				widgetClick(xuanshang_change_re);
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.senior_message_back:
				finish();
				break;
		}
	}

	/**
	 * Only RESULT_OK replies are acted on. For a new question, the fragment on the current page
	 * reloads, so with mCurFrag 2 the reward list refreshes while the first page keeps its data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_NEW_QUESTION:
				//问题
				if (mCurFrag == 1) {
					newQuizFragment.sendRequest();
				} else if (mCurFrag == 2) {
					rewardFragment.sendRequest();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

		mContext = this;
		fromType = getIntent().getIntExtra("from", 0);
		newQuizFragment = new NewQuizFragment();
		rewardFragment = new RewardFragment();
		// After recreation the FragmentManager already holds the earlier fragment instances.
		// Swapping them in keeps the pager's list pointing at the attached fragments rather than
		// at fresh copies. A null list, as on first launch, leaves the new instances in place.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f instanceof NewQuizFragment) {
					newQuizFragment = (NewQuizFragment) f;
				} else if (f instanceof RewardFragment) {
					rewardFragment = (RewardFragment) f;
				}
			}
		}
		// List order fixes the pager positions: index 0 is the new-question page and 1 is the
		// reward page, matching the tab listeners and onPageSelected.
		fragments_list = new ArrayList<Fragment>();
		fragments_list.add(newQuizFragment);
		fragments_list.add(rewardFragment);

		quizpager_notice = (ViewPager) findViewById(R.id.quizpager_notice);
		// ViewPager raises a limit below 1 to its default of 1, so with two pages both fragments
		// stay alive.
		quizpager_notice.setOffscreenPageLimit(0);
		quizpager_notice.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), fragments_list));//适配器
		quizpager_notice.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the 1-based page number, not the pager position; dealRecycleFragment reads it
		// back.
		outState.putInt("index", mCurFrag);
	}

	// 显示更多功能弹窗
	public void showFuncPopupWin(View v) {
		// Item order sets the click positions handled below: 0 is the expert list, 1 is the
		// usage-instructions web page and 2 is help.
		List<HashMapItem<String, Drawable>> myspinnerModers = new ArrayList<>();
		myspinnerModers.add(new HashMapItem<String, Drawable>("牛人榜",
				getResources().getDrawable(R.drawable.champion)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("使用说明",
				getResources().getDrawable(R.drawable.user_instructions)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("帮助/反馈",
				getResources().getDrawable(R.drawable.help_icon)));
		MyspinnerAdapter myspinnerAdapter = new MyspinnerAdapter(
				mContext, myspinnerModers);

		//获取屏幕宽
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pop_view_for_list, null);
		ListView lv = (ListView) layout.findViewById(R.id.lv);
		lv.setAdapter(myspinnerAdapter);

		final PopupWindow popupWindow = new PopupWindow();
		// The popup takes 35% of the screen width, e.g. 378 px on a 1080 px wide screen.
		int windowWidth = width * 35 / 100;
		popupWindow.setWidth(windowWidth);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for older PopupWindow versions to close on outside
		// touches together with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// Shifting left by the window width minus 42.5dp puts the popup's right edge 42.5dp to the
		// right of the anchor's left edge. On a 1080 px screen, xhor is 378 px minus that dp
		// length in pixels.
		int xhor = windowWidth - DensityUtil.dip2px(mContext, 42.5f);

		popupWindow.showAsDropDown(v, -xhor, 0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					MobclickAgent.onEvent(mContext, "QUESTION_LEFT_SUPER_MAN");
					startActivity(new Intent(mContext, ExpertListActivity.class));
				} else if (position == 1) {
					MobclickAgent.onEvent(mContext, "QUESTION_LEFT_USE_INTRO");
					ShareWebActivity.gotoWebActivity(mContext,
							GlobalValue.USER_INSTRUCTIONS_STUDENT,
							"使用说明");
				} else if (position == 2) {
					MobclickAgent.onEvent(mContext, "QUESTION_LEFT_HELP");
					startActivity(new Intent(mContext, HelpActivity.class));
				} else {
					ToastUtil.toastShort(mContext,
							getString(R.string.data_exception_str));
				}
				// The popup closes after every item click, including the unexpected-position case
				// that only shows a toast.
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These page-end and pause calls pair with the start and resume calls in onResume, so
		// Umeng can time the page and the session.
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/**
	 #######$$$$$$$$$$$$ 任务弹框 $$$$$$$$$$$$$$$
	 */
	private void dealPopWindow() {
		// Both branches set their flag before the dialog is shown. For fromType 0 the dialog
		// therefore appears only until the cache flag is stored, and for fromType 1 at most once
		// per activity instance.
		boolean showed = CacheData.getInstance().getquestionShow();
		if ((fromType == 1 && !isShowedPop)
				|| (fromType == 0 && !showed)) {
			isShowedPop = true;
			CacheData.getInstance().setquestionPopShow(true);
			//弹框对话框
			new QuestionTaskDialog(mContext).show();
		}
	}
	/******************************************标签切换***************************************************/
	// 标签点击事件
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The pager position this tab selects: 0 for the first page, 1 for the second.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				//问题标签
				MobclickAgent.onEvent(mContext, "QUESTION_TAB_NEW");
			} else if (index == 1) {
				//悬赏标签
				MobclickAgent.onEvent(mContext, "QUESTION_TAB_REWARD");
			}
			// Changing the pager's item fires onPageSelected, which updates the highlight and
			// mCurFrag. This listener therefore only logs the event and moves the pager, and a
			// swipe reaches the same path.
			quizpager_notice.setCurrentItem(index);// 切换页面
		}
	}

	//滑动changetable
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Both tabs are first reset to the dim style, then the selected one is highlighted and
		 * position plus one is stored in mCurFrag; e.g. position 1 gives mCurFrag 2.
		 */
		@Override
		public void onPageSelected(int position) {
			found_zuixing.setVisibility(View.GONE);
			found_xuanshang.setVisibility(View.GONE);
			zuixing.setTextColor(getResources().getColor(R.color.half_blue_text));
			xuanshang.setTextColor(getResources().getColor(R.color.half_blue_text));
			switch (position) {
			case 0:
				mCurFrag = 1;
				found_zuixing.setVisibility(View.VISIBLE);
				zuixing.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			case 1:
				mCurFrag = 2;
				found_xuanshang.setVisibility(View.VISIBLE);
				xuanshang.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			default:
				break;
			}
		}
	}

	/**
	 #######$$$$$$$$$$$$ 判断剩余的学饼  $$$$$$$$$$$$$$$
	 */
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {
		// Code 0 means the balance is valid; any other code shows a data-error toast. A question
		// costs 5 points. With 7, the dialog's confirm button (clickFlag 1) opens the question
		// form for a result. With 3, the dialog instead offers the earn-points screen, which is
		// started without waiting for a result.
		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				int cakeNum = data.getTotalPoint();
				if (cakeNum >= 5) {
					DialogUtils.showDialog(mContext,
							"提示", "发起提问需消耗5学饼\n（现有: " + cakeNum + "个）",
							"取消", "确定", new DialogUtils.ItemClickCallback() {
								@Override
								public void OnItemClick(int clickFlag, Object params) {
									if (clickFlag == 1) {
										Intent jumpToNewQ = new Intent(
												mContext, NewQuestionActivity.class);
										startActivityForResult(jumpToNewQ, REQUEST_CODE_NEW_QUESTION);
									}
								}
							});

				} else {
					DialogUtils.showDialog(mContext,
							"提示", "发起提问需消耗5学饼\n（现有: " + cakeNum + "个）",
							"取消", "赚学饼", new DialogUtils.ItemClickCallback() {
								@Override
								public void OnItemClick(int clickFlag, Object params) {
									if (clickFlag == 1) {
										Intent intent = new Intent(mContext,
												EarnPointMainAty.class);
										mContext.startActivity(intent);
									}
								}
							});
				}
			} else {
				ToastUtil.toastShort(getBaseContext(), mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// A network failure only shows a toast, and the question form is not opened.
			ToastUtil.toastShort(getBaseContext(), mContext.getString(R.string.net_error_str));
		}
	};
}
