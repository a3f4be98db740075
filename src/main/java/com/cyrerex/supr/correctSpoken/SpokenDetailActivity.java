/*
 * Shows one spoken-practice task in detail. sendRequest fetches it by the id from the intent, and
 * updateHeadView fills a header view with the question, price, tags and recordings, and fills the
 * main list with the corrections. Whether the cached user type is "4" decides which bottom button
 * appears, stored as detailType, and bottemTextClick uses it to republish a returned task, ask for
 * the right to correct, or open the correction screen. A Handler-driven countdown shows the time a
 * senior has left on a held task. After a successful correction, or when a payment flag is found
 * in SharedPreferences, the page restarts itself with its own intent to reload.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.OralLanguagePayGetData;
import com.cyrerex.supr.pojo.SpokenDetailBean;
import com.cyrerex.supr.pojo.SpokenDetailData;
import com.cyrerex.supr.pojo.SpokenDetailItem;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.quiz.HelpActivity;
import com.cyrerex.supr.requestHandlers.GetCorrectRightReqHandler;
import com.cyrerex.supr.requestHandlers.RepublishOralReqHandler;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.ui.home.CorrectOralLanguageActivity;
import com.cyrerex.supr.ui.home.FinishOralLanguagePayMoneyActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 口语详情页
 * 
 */
public class SpokenDetailActivity extends BaseActivity {

	private static final int REQUEST_CODE_CORRECT_ORAL = 1; // 跳转到批改界面

	/**
	 * On code 0 this opens the payment finish screen with the trade number and the price of the
	 * last loaded detail, so updateHeadView must have run before, which holds since only it sets
	 * detailType 2. Any other code shows a data error toast.
	 */
	private RepublishOralReqHandler<OralLanguagePayGetData> mRepublish = new RepublishOralReqHandler<OralLanguagePayGetData>() {
		@Override
		protected void onSuccess(OralLanguagePayGetData data) {
			if (data.getCode() == 0) {
				Intent intent = new Intent(SpokenDetailActivity.this, FinishOralLanguagePayMoneyActivity.class);
				// 添加流水号
				intent.putExtra("TradeNum", data.getTradeNum());
				intent.putExtra("Reward", mSpokenDetailData.getPrice());
				startActivity(intent);

			} else {
				ToastUtil.toast(getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};
	/**
	 * Set only for seniors: true when one of the loaded corrections carries this senior's id.
	 */
	private boolean isCorrect; // 学长是否已批改
	/**
	 * 0 is the user's own open task, 1 is another student's task, 2 is the user's own task with
	 * status 3 (republish), 3 is a task a senior may claim, and 5 is a correction the senior
	 * already holds. Any other value makes bottemTextClick only log an error.
	 */
	int detailType; // 用于判断底部的button 的类型

	private ListView mainListView; // 主listview
	private SpokenDetailAdapter mainAdapter; // 主listview的adapter
	/**
	 * Backs mainAdapter. updateHeadView appends to it, and initData replaces it with a new empty
	 * list.
	 */
	List<SpokenDetailItem> mainListdata;

	private FixedListView headListView; // 听录音的listview
	private VoiceListAdapter headAdapter; // 听录音listview的adapter
	/**
	 * Recordings of the question itself, shown in the header's list.
	 */
	List<VoiceModel> headViewList;

	/**
	 * Inflated once in initWidget and added to mainListView only while the list has no header, so
	 * a reload does not stack headers.
	 */
	View headView; // 内容的listview header

	TextView title;
	TextView priceNum;
	TextView content;
	TextView remarkText;
	TextView tag1Text;
	TextView tag2Text;
	TextView tag3Text;
	TextView time;
	TextView corretcNum;

	/**
	 * Last loaded detail; the republish handler reads its price.
	 */
	private SpokenDetailData mSpokenDetailData;

	private Context context;

	/**
	 * Detail request. Code 0 shows the list, dismisses pop if it is showing and fills the screen;
	 * other codes and network failures only show a toast.
	 */
	private SpokenRequest<SpokenDetailBean> request = new SpokenRequest<SpokenDetailBean>(
			19) {
		@Override
		protected void onSuccess(SpokenDetailBean data) {
			requestTime += 1;
			switch (data.getCode()) {
			case 0:
				mainListView.setVisibility(View.VISIBLE);

				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateHeadView(data);
				break;
			default:
				ToastUtil.toast(getString(R.string.data_error_str));
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}

	};

	/**
	 * Task id from the "id" extra, or -1 when it is absent; every request made here sends it.
	 */
	long languageTestId;
	private TextView bottemText;
	TextView countDownText;
	RelativeLayout countdownLayout;

	/**
	 * Milliseconds still to count down; each runnable tick lowers it by 1000.
	 */
	long leftTime;
	Handler countDownHandler = new Handler();

	/**
	 * Each run lowers leftTime by one second, shows it, and posts itself again while time remains.
	 * For example, starting at 2500 it shows 1500, then 500, then -500, and stops.
	 */
	Runnable countDownRunable = new Runnable() {
		@Override
		public void run() {
			leftTime -= 1000;
			countDownText
					.setText(TimeUtils.formatTimeCountDown(leftTime));
			if (leftTime > 0)
				countDownHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Code 0 means the right to correct was granted, so it opens the correction screen for a
	 * result; codes 1 to 4 and any other code only show a toast.
	 */
	private GetCorrectRightReqHandler<SpokenDetailBean> mRightReqHandler = new GetCorrectRightReqHandler<SpokenDetailBean>() {
		@Override
		protected void onSuccess(SpokenDetailBean data) {
			switch (data.getCode()) {
			case 0:
				// 获取权限成功
				// 跳转到批改页面
				Intent intent = new Intent(SpokenDetailActivity.this,
						CorrectOralLanguageActivity.class);
				intent.putExtra("languageTestId", languageTestId);
				intent.putExtra("KEY_FROM_WHO",
						"FROM_ORAL_DETAIL_NO_RIGHT");
				// onActivityResult catches this result and reloads the page on RESULT_OK.
				startActivityForResult(intent, REQUEST_CODE_CORRECT_ORAL);
				break;
			case 1:
				// 数据异常
				ToastUtil.toast(getString(R.string.data_exception_str));
				break;
			case 2:
				// 参数异常
				ToastUtil.toast("参数异常");
				break;
			case 3:
				// 批改人数已满
				ToastUtil.toast("批改人数已满");
				break;
			case 4:
				// 已批改
				ToastUtil.toast("已批改");
				break;
			default:
				// 未知
				ToastUtil.toast("未知错误");
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};
	/**
	 * True when the cached user type equals "4". It picks the senior branch in updateHeadView and
	 * decides in initWidget whether the more button is shown.
	 */
	private boolean isSenior;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
		// When the flag is true it is cleared with commit before the restart, so the new
		// instance's onResume reads false and does not restart again.
		boolean isRefresh = mPrefer
				.getBoolean("KEY_IS_PAY_OK_REFLESH", false);
		if (isRefresh) {
			// 刷新
			mEditor.putBoolean("KEY_IS_PAY_OK_REFLESH", false).commit();
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Asks for confirmation, and on choice 1 sends a close request for this task. Code 0 returns
	 * RESULT_OK with the id under CLOSE_SPOKEN_ID and finishes; code 2 means a senior is already
	 * correcting; other codes show nothing.
	 */
	private void closeSpoken() {
		PublicPopupDialog.showInformation(context, "提示",
				getString(R.string.close_spoken),
				new PublicPopupDialog.ClickItemCallback() {

					@Override
					public void OnItemClick(int what, Object obj) {
						switch (what) {
						case 1:
							SpokenRequest<BaseModel> closeSpokenRequest = new SpokenRequest<BaseModel>(
									23) {

								@Override
								protected void onSuccess(BaseModel data) {
									if (data.getCode() == 0) {
										Intent intent = new Intent();
										intent.putExtra(CLOSE_SPOKEN_ID,
												languageTestId);
										setResult(RESULT_OK, intent);
										finish();
									} else if (data.getCode() == 2) {
										ToastUtil.toast("已有学长批改中！");
									}

								}

								@Override
								protected void onFailure(int errorCode) {
									ToastUtil
											.toast(getString(R.string.net_error_str));
								}
							};
							closeSpokenRequest
									.setLanguageTestId(languageTestId);
							closeSpokenRequest
									.request(false);
							break;
						case 2:

							break;
						}

					}
				});
	}

	/**
	 * 显示功能popwindow
	 */
	public void showFuncPopupWin(View v) {
		List<HashMapItem<String, Drawable>> myspinnerModers = new ArrayList<HashMapItem<String, Drawable>>();
		// Only the owner of an open task (detailType 0) gets the close entry, so the item
		// positions shift: with it, 0 is close and 1 is help; without it, 0 is help.
		if (detailType == 0) {
			// 关闭
			myspinnerModers.add(new HashMapItem<String, Drawable>("关闭",
					getResources()
							.getDrawable(R.drawable.user_instructions)));
		}
		// 帮助/反馈
		myspinnerModers.add(new HashMapItem<String, Drawable>("帮助/反馈",
				getResources().getDrawable(R.drawable.help_icon)));
		MyspinnerAdapter myspinnerAdapter = new MyspinnerAdapter(context,
				myspinnerModers);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.pop_view_for_list, null);
		ListView lv = (ListView) layout.findViewById(R.id.lv);
		lv.setAdapter(myspinnerAdapter);
		PopupWindow popupWindow = new PopupWindow();
		// The popup is 35% of the screen width, for example 378 px on a 1080 px wide screen.
		popupWindow.setWidth(width * 35 / 100);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 means close or help depending on whether the close entry was added,
				// so detailType is checked again here.
				if (position == 0) {
					// 关闭
					if (detailType == 0) {
						closeSpoken();
					} else {
						// 帮助/反馈
						startActivity(new Intent(context, HelpActivity.class));// 跳转到反馈与帮助界面
					}
				} else if (position == 1) {
					// 帮助/反馈
					startActivity(new Intent(context, HelpActivity.class));// 跳转到反馈与帮助界面
				} else if (position == 2) {
					// 帮助/反馈
					startActivity(new Intent(context, HelpActivity.class));// 跳转到反馈与帮助界面
				} else {
					ToastUtil.toastShort(context,
							getString(R.string.data_exception_str));// 数据异常
				}
				// Dismissed after any choice, including after starting the help screen.
				popupWindow.dismiss();
			}
		});
	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the correction screen's RESULT_OK is handled: the page restarts with its own intent
		// so that it loads the updated corrections.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CORRECT_ORAL:
				Intent intent = getIntent();
				this.finish();
				startActivity(intent);
				break;
			}
		}
	}

	public final static int SPOKEN_DETAIL_REQUESTCODE = 291;
	/**
	 * Extra key under which closeSpoken returns the closed task's id to the caller.
	 */
	public static final String CLOSE_SPOKEN_ID = "CLOSE_ID";
	public static final int CORRECTINT_BACK = 17;

	/**
	 * Puts the task id under "id", the key that initData reads back.
	 */
	public static void gotoSpokenDetail(Context ctx, long languageTestId) {
		Intent intent = new Intent(ctx, SpokenDetailActivity.class);
		intent.putExtra("id", languageTestId);
		ctx.startActivity(intent);
	}

	public static HashMap<String, Http> downloadList = new HashMap<String, Http>();

	@Override
	protected void initData() {
		// The payment refresh flag that onResume checks is stored in this preferences file.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();

		isSenior = CacheData.getInstance().getUserType()
				.equals("4");
		languageTestId = getIntent().getLongExtra("id", -1);

		headViewList = new ArrayList<VoiceModel>();// 人工批改内容的语音列表adapter
		mainListdata = new ArrayList<SpokenDetailItem>();// 主界面的adapter
		// A new adapter over the new empty list, so a reload through onNewIntent shows no rows
		// from the previous task.
		mainAdapter = new SpokenDetailAdapter(
				SpokenDetailActivity.this, mainListdata);
		context = this;
	}

	/**
	 * Reuses the running instance: the new intent replaces the old one so that initData reads its
	 * id, and then the detail is requested again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
		sendRequest();
	}

	/**
	 * 启动倒数计时
	 * 
	 * @param surplusTime
	 *            剩余时间（毫秒）
	 */
	private void startCountDown(long surplusTime) {
		// Any pending tick is removed first so that two runnables never count down at once; the
		// first tick comes one second later.
		leftTime = surplusTime;
		countDownHandler.removeCallbacks(countDownRunable);
		countDownHandler.postDelayed(countDownRunable, 1000);
	}

	// 根据详情数据更新界面
	private void updateHeadView(SpokenDetailBean detailData) {
		// Only the first entry of getDatas is used, so that list must not be empty.
		SpokenDetailData data = detailData.getDatas().get(0);
		mSpokenDetailData = data;

		if (TextUtils.isEmpty(data.getQuestionTitle())) {
			title.setVisibility(View.GONE);
		} else {

			title.setText(data.getQuestionTitle());
		}
		// The price is cast to int for display, so a fraction is cut off: 12.9 shows as 12.
		priceNum.setText((int) data.getPrice() + "");
		content.setText(data.getQuestionContent());
		remarkText.setText(data.getRemarks());
		tag1Text.setText(data.getPartName());
		tag2Text.setText(data.getMaterialName());
		tag3Text.setText(data.getQuestionName());
		// 设置时间
		time.setText(TimeUtils.getTimeStringNew(data.getReleaseTime()));
		corretcNum.setText("已被" + data.getCorrectNum() + "人修改");

		List<VoiceModel> testVoiceList = data.getTestVoiceInfo();
		// Recordings are appended to headViewList and a new VoiceListAdapter is built each time;
		// with no recordings the header list is hidden.
		if (!testVoiceList.isEmpty()) {
			headViewList.addAll(testVoiceList);
			headAdapter = new VoiceListAdapter(SpokenDetailActivity.this,
					headViewList, headListView);
			headListView.setAdapter(headAdapter);
		} else {
			headListView.setVisibility(View.GONE);
		}

		if (mainListView.getHeaderViewsCount() == 0)
			mainListView.addHeaderView(headView);
		// 显示内容
		List<SpokenDetailItem> correctList = detailData
				.getCorrectInfo();


		// Corrections are appended to mainListdata, the list mainAdapter shares, and the adapter
		// is set again so the list redraws.
		mainListdata.addAll(correctList);
		mainListView.setAdapter(mainAdapter);
		// Hidden by default; the branches below show it only for states that have an action.
		bottemText.setVisibility(View.GONE);
		if (isSenior) { // 用户为学长

			String mySeniorId = CacheData.getInstance().getSeniorId();
			int correctStatus = 0;
			long diffTime = 0;
			// Looks for this senior's own entry among the corrections. A countdown left from an
			// earlier detail is stopped; only a held task starts it again.
			isCorrect = false;
			countDownHandler.removeCallbacks(countDownRunable);
			countDownText.setVisibility(View.GONE);
			for (SpokenDetailItem item : correctList) {
				// The item's senior id is turned into a string to compare with the cached id.
				if (String.valueOf(item.getSeniorId()).equals(mySeniorId)) {
					isCorrect = true;
					correctStatus = item.getCorrectingStatus();
					diffTime = item.getTimeDiff();
					break;
				}
			}
			if (isCorrect) {
				// Status 0 shows the 批改 button and starts the countdown from the item's time
				// difference; any other status leaves no button.
				if (correctStatus == 0) {
					bottemText.setVisibility(View.VISIBLE);
					bottemText.setText("批改");
					countDownText.setVisibility(View.VISIBLE);
					detailType = 5;

					// 设置倒计时
					startCountDown(diffTime);
				} else {
					bottemText.setVisibility(View.GONE);
				}
			} else {
				// A senior without an entry may claim only while fewer than two corrections exist.
				// With one correction the button shows; with two it stays hidden and detailType
				// keeps its previous value.
				if (correctList.size() < 2) {
					bottemText.setVisibility(View.VISIBLE);
					bottemText.setText("我要批改");
					detailType = 3;
				}
			}

		} else { // 用户为学生
			// Repeats for students the more-button setup from initWidget.
			findViewById(R.id.edit_commit).setOnClickListener(this);
			findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.head_img))
					.setImageResource(R.drawable.more_image);
			String myStuId = CacheData.getInstance().getStudentId();
			// The owner check compares the cached student id with the task's student id as
			// strings.
			if (myStuId.equals(String.valueOf(data.getStudentId()))) {
				// Status 3 lets the owner republish; with any other status the owner only gets the
				// close entry in the menu.
				if (data.getStatus() == 3) {
					detailType = 2;
					bottemText.setVisibility(View.VISIBLE);
					bottemText.setText("重新发布");
				} else {
					detailType = 0;
				}
			} else {
				detailType = 1;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 中断所有下载
		stopDowload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared voice player and stops the countdown so that the runnable does not
		// update views after destroy.
		VoicePlayer.getInstance().destroy();
		countDownHandler.removeCallbacks(countDownRunable);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.spoken_detail_activity);
	}

	/**
	 * Measures a sample voice row with unspecified size to get its natural height.
	 */
	private int initHeigh() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.voice_item_test, null);
		view.measure(0, 0);
		int height = view.getMeasuredHeight();
		return height;
	}

	@Override
	protected void initWidget() {
		mainListView = (ListView) findViewById(R.id.spoken_listview);// 主内容界面
		((TextView) findViewById(R.id.message_name)).setText("详情");// 主内容界面

		// The header is inflated without a parent, so its widgets are looked up through headView
		// and not through the activity.
		headView = LayoutInflater.from(this).inflate(
				R.layout.spoken_detail_headview, null);

		countdownLayout = (RelativeLayout) headView
				.findViewById(R.id.countdown_layout);
		countDownText = (TextView) headView
				.findViewById(R.id.countdown_time);

		headListView = (FixedListView) headView
				.findViewById(R.id.head_listview);

		title = (TextView) headView.findViewById(R.id.spoken_title);
		priceNum = (TextView) headView.findViewById(R.id.num);
		content = (TextView) headView.findViewById(R.id.spoken_content);
		remarkText = (TextView) headView.findViewById(R.id.remark_text);
		tag1Text = (TextView) headView.findViewById(R.id.tag1);
		tag2Text = (TextView) headView.findViewById(R.id.tag2);
		tag3Text = (TextView) headView.findViewById(R.id.tag3);
		time = (TextView) headView.findViewById(R.id.time);
		corretcNum = (TextView) headView.findViewById(R.id.corrcet);

		findViewById(R.id.senior_message_back).setOnClickListener(this);// 返回按钮

		bottemText = (TextView) findViewById(R.id.bottem_text);
		bottemText.setOnClickListener(this);

		if (!isSenior) {
			findViewById(R.id.edit_commit).setOnClickListener(this);
			findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.head_img))
					.setImageResource(R.drawable.more_image);
		}
	}

	@Override
	protected void widgetClick(View v) {

		// Handles clicks for the views that registered this activity as their listener: the back
		// button, the bottom button and the more button.
		switch (v.getId()) {
		case R.id.senior_message_back:// 後退按钮
			finish();
			break;
		case R.id.bottem_text:
			bottemTextClick();
			break;
		case R.id.edit_commit:
			showFuncPopupWin(v);
			break;
		}
	}

	// 底部按钮点击处理，按当前状态进入不同的界面
	public void bottemTextClick() {
		// The action comes from the detailType that updateHeadView last set.
		if (detailType == 2) { // 被打回,重新发布
			mRepublish.setLanTestId(languageTestId);
			mRepublish.request();
		} else if (detailType == 3) {// 未被学长领取（我要批改）
			PublicPopupDialog.showInformation(context, "提示",
					getString(R.string.correct_spoken), new PublicPopupDialog.ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							switch (what) {
							case 1:
								// 确定
								mRightReqHandler.setLanguageTestId(languageTestId);
								mRightReqHandler.request(true);
								break;
							case 2:// 不做处理

								break;
							}

						}
					});
		} else if (detailType == 5) {// 已获得批改权限
			// 跳转到批改的详情前台页面
			Intent intent = new Intent(SpokenDetailActivity.this,
					CorrectOralLanguageActivity.class);
			intent.putExtra("languageTestId", languageTestId);
			intent.putExtra("KEY_FROM_WHO",
					"FROM_ORAL_DETAIL_HAVE_RIGHT");
			// Uses the same request code as the claim flow, so both reload the page on RESULT_OK.
			startActivityForResult(intent, REQUEST_CODE_CORRECT_ORAL);
		} else {// 错误状态
			Log.e("SpokenDetail", "状态错误");
		}
	}

	@Override
	protected void sendRequest() {
		// initData must have set languageTestId before this runs.
		request.setLanguageTestId(languageTestId);
		request.request();
	}
}
