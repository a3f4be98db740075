/*
 * Shows the detail screen for one spoken-language test, identified by the "id" extra, and lets a
 * student or a senior act on it. sendRequest loads the test through request; on success
 * updateHeadView fills the question header and its voice list, then rebuilds one card per
 * correction record under contentLayout, and finally picks the bottom action by viewer role and
 * correction status. Fields such as mainListdata, correctData, isHasSeniorCorrect, detailType and
 * mSpokenDetailData are written during that refresh and read later by the menu popup, the bottom
 * button and onActivityResult. initWidget reads isSenior, so initData must run before it. A
 * one-second Handler countdown, a looping "waiting" animation and a draggable floating layout run
 * alongside.
 */
package com.cyrerex.supr.correctSpoken;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.pic.download.util.ImageLoader;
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
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpokenDetailActivityTest extends BaseActivity {
	public final static int SPOKEN_DETAIL_REQUESTCODE = 291; 
	public static final int CORRECTINT_BACK = 17;
	/**
	 * Extra key under which closeSpoken returns languageTestId to the caller with RESULT_OK.
	 */
	public static final String CLOSE_SPOKEN_ID = "CLOSE_ID";
	/**
	 * 进入申诉界面
	 */
	public static final String COMPLAIN_ID="complain";
	private ScrollView contenScrollview;
	private LinearLayout contentLayout;
	RelativeLayout countdownLayout;
	TextView countDownText;
	private ListView headListView;
	private VoiceListAdapter headAdapter;
	private boolean isCorrect;
	private Activity context;
	private TextView bottemText;
	View spinnerView;
	private boolean isSenior;
	private String mySeniorId;
	private View animationLayout;
	TextView animationText;
	ImageView animationImg;
	/**
	 * Only createCorrectView writes this, and it only ever writes true, so once set it stays set
	 * for this activity instance; it hides the "关闭" menu entry and the waiting animation.
	 */
	private boolean isHasSeniorCorrect = false;
	/**
	 * Chosen in updateHeadView and dispatched in bottemTextClick; it stays 0 when no bottom action
	 * applies, and any unmatched value only logs an error.
	 */
	int detailType;// 6 私信、5 批改、3 我要批改、2 我要追问
	boolean isMySpoken;
	/**
	 * Copied from the server on each refresh; when it is 0, closeSpoken appends an extra sentence
	 * to its confirmation text.
	 */
	int isFrist = 0;

	/**
	 * Three frames cycled by the ValueAnimator in startAni through index % text.length.
	 */
	static String[] text = { "等待学长批改.", "等待学长批改..", "等待学长批改..." };
	List<VoiceModel> headViewList;
	List<SpokenDetailItem> mainListdata;
	ValueAnimator animator;
	/**
	 * First element of the last successful response; null until then, yet showFuncPopupWin and
	 * bottemTextClick read it.
	 */
	private SpokenDetailData mSpokenDetailData;
	/**
	 * Set by getCorrectData; when no record matches, it keeps whatever an earlier refresh stored.
	 */
	SpokenDetailItem correctData;
	/**
	 * Result of CorrectOralLanguageActivity; RESULT_OK with this code reloads the detail.
	 */
	private static final int REQUEST_CODE_CORRECT_ORAL = 0x01;
	/**
	 * Static, so one map is shared by every instance of this activity and outlives each of them.
	 */
	public static HashMap<String,Http> downloadList = new HashMap<String,Http>();
	/**
	 * Milliseconds left; countDownRunable subtracts 1000 per tick.
	 */
	long leftTime;
	TextView title, content, remarkText, tag1Text, tag2Text, tag3Text, time;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	/**
	 * Created with no Looper argument during activity construction, so its callbacks run on the
	 * main thread and may touch views.
	 */
	Handler countDownHandler = new Handler();

	/**
	 * The decrement comes before formatting, so the first value shown is already one second less.
	 * Example: startCountDown(5000) shows 4000, 3000, 2000, 1000 and 0, then stops because 0 is
	 * not > 0. An input of 1000 or less gives a single tick.
	 */
	Runnable countDownRunable = new Runnable() {

		@Override
		public void run() {
			leftTime -= 1000;
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			// The layout is revealed lazily on the first tick; stopCountDown hides it again.
			if (countdownLayout.getVisibility() != View.VISIBLE)
				countdownLayout.setVisibility(View.VISIBLE);

			if (leftTime > 0) countDownHandler.postDelayed(this, 1000);
		}
	};
	long languageTestId;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
		// onPause stops the animation, so it is restarted here if the layout is still shown.
		if (animationLayout.getVisibility() == View.VISIBLE) startAni();
		// When this preference flag is true, the detail is requested again on every resume.
		if (mPrefer.getBoolean("KEY_IS_PAY_OK_REFLESH",
				false)) {
			request.setLanguageTestId(languageTestId);
			request.request(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
		stopAni();
	}

	/**
	 * <p>
	 * 关闭听说
	 * </p>
	 */
	private void closeSpoken() {
		// Sends close request type 23 only after the dialog reports what == 1. On code 0 it
		// returns the id under CLOSE_SPOKEN_ID and finishes; other codes toast the server message.
		String tips = getString(R.string.close_spoken);

		if (isFrist == 0) tips = tips
				+ getString(R.string.close_spoken3);

		PublicPopupDialog.showInformation(context, "提示", tips,
				new PublicPopupDialog.ClickItemCallback() {

					@Override
					public void OnItemClick(int what, Object obj) {

						if (what == 1) {
							SpokenRequest<BaseModel> Closer =

							new SpokenRequest<BaseModel>(23) {

										@Override
										protected void onSuccess(BaseModel data) {
											if (data.getCode() == 0) {
												Intent intent = new Intent();
												intent.putExtra(
														CLOSE_SPOKEN_ID,
														languageTestId);
												setResult(Activity.RESULT_OK,
														intent);
												finish();

											} else
												ToastUtil.toast(data.getMsg());
										}

										@Override
										protected void onFailure(int errorCode) {
											ToastUtil.toast(getString(R.string.net_error_str));
										}
									};
							Closer.setLanguageTestId(languageTestId);
							Closer.request(false);
						}
					}
				});

	}

	/**
	 * <p>
	 * 显示关闭和帮助/反馈
	 * </p>
	 * 
	 * @param anchor
	 */
	public void showFuncPopupWin(View anchor) {
		// The list holds one or two entries. "关闭" is added only for the owner while testStatus is
		// 0 and no senior correction exists, so the click handler uses the item count to know what
		// position 0 means.
		List<HashMapItem<String, Drawable>> myspinnerModers = new ArrayList<HashMapItem<String, Drawable>>();

		if (isMySpoken&&mSpokenDetailData.getTestStatus()==0&& !isHasSeniorCorrect) {
				// 只有一个学长批改的试题没有学长批改
				myspinnerModers.add(new HashMapItem<String, Drawable>("关闭", null));
			
		}
		myspinnerModers
				.add(new HashMapItem<String, Drawable>("帮助/反馈", null));
		MyspinnerAdapter Myspinner = new MyspinnerAdapter(context,
				myspinnerModers);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		LinearLayout Loutadd = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.pop_view_for_list, null);
		ListView lv = (ListView) Loutadd.findViewById(R.id.lv);
		lv.setAdapter(Myspinner);
		final PopupWindow popupWindow = new PopupWindow();
		// Popup width is 35% of the screen; for example, 1080 px gives 378 px.
		popupWindow.setWidth(width * 35 / 100);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set with outside-touchable because PopupWindow needs one for
		// outside touches to dismiss it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);// 设置可以点击里面的内容
		popupWindow.setFocusable(true);
		popupWindow.setContentView(Loutadd);
		popupWindow.showAsDropDown(anchor, 0, 0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Adapter adapter = (Adapter) parent
						.getAdapter();
				int count = adapter.getCount();

				// With two items, position 0 is "关闭"; with one item, it is "帮助/反馈".
				if (position == 0) {
					if (count > 1) closeSpoken();
					else startActivity(new Intent(context, HelpActivity.class));
				}
				else if (position == 1)
					startActivity(new Intent(context, HelpActivity.class));
				else ToastUtil.toastShort(context,
						getString(R.string.data_exception_str));

				popupWindow.dismiss();
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; cancelled child screens change nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CORRECT_ORAL:
				request.request(true);
				break;
			case 18:// 跳转到申诉界面的时候 就显示为现实异议处理中
				// complainView is only set when the owner sees a record in status 1, so it can be
				// null here.
				if (complainView!=null) {
					
					complainView.setVisibility(View.VISIBLE);
					setStatusBg(complainView, R.drawable.red_light_bg,R.color.red_text);
					complainView.setText("异议处理中");
				
					
				}
				// Tells this screen's caller that a complaint was filed.
				setResult(RESULT_OK, new Intent().putExtra(COMPLAIN_ID, true));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * <p>
	 * 传送数据到详情界面里
	 * </p>
	 * 
	 * @param context
	 * @param languageTestId
	 */
	public static void gotoSpokenDetail(Context context, long languageTestId) {
		Intent intent = new Intent(context, SpokenDetailActivityTest.class);
		intent.putExtra("id", languageTestId);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		mPrefer = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		// User type "4" is treated as a senior throughout the screen.
		isSenior = CacheData.getInstance().getUserType().equals("4");
		mySeniorId = CacheData.getInstance().getSeniorId();
		languageTestId = getIntent().getLongExtra("id", -1);
		headViewList = new ArrayList<VoiceModel>();
		mainListdata = new ArrayList<SpokenDetailItem>();
		context = this;
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 55 dp top bar height, used as the upper bound when dragging animationLayout.
		topBarHeight =DensityUtil.dip2px(SpokenDetailActivityTest.this, 55);
	}

	private void stopCountDown() {
		countDownHandler.removeCallbacks(countDownRunable);
		countdownLayout.setVisibility(View.GONE);
	}

	/**
	 * post runs the first tick at once. Calling this twice without stopCountDown would queue two
	 * runnables and count down at double speed, so updateHeadView calls stopCountDown first.
	 */
	private void startCountDown(long mis) {
		leftTime = mis;
		countDownHandler.post(countDownRunable);
	}

	/**
	 * A viewer who does not own the test sees at most one record, the first with status 0 or 1;
	 * the owner sees all. Example: statuses [2, 1, 0] give a non-owner only the status 1 record,
	 * and none at all for [2, 2].
	 */
	private List<SpokenDetailItem> getStuSpokenList() {
		List<SpokenDetailItem> data = new ArrayList<SpokenDetailItem>();
		if (!isMySpoken) {
			for (SpokenDetailItem modelData : mainListdata) {
				if (modelData.getCorrectingStatus() == 0
						|| modelData.getCorrectingStatus() == 1) {
					data.add(modelData);
					break;
				}
			}
		} else data.addAll(mainListdata);
		return data;
	}

	private SpokenDetailItem getCorrectData() {
		if (isSenior) {
			for (SpokenDetailItem modelData : mainListdata) {
				// Seniors match their own record by comparing the cached seniorId with the
				// record's id turned into a string.
				if (mySeniorId.equals(modelData.getSeniorId() + "")) {
					correctData = modelData;
					break;
				}
			}
		} else {
			for (SpokenDetailItem modelData : mainListdata) {
				if (modelData.getCorrectingStatus() == 0
						|| modelData.getCorrectingStatus() == 1) {
					correctData = modelData;
					break;
				}
			}
		}
		return correctData;
	}

	/**
	 * Child 0 is the fixed header. Removing index 1 repeatedly works because the later children
	 * shift down; with 4 children, three removals leave one.
	 */
	private void removeItemView() {
		int count = contentLayout.getChildCount();
		// 保留第一个，其余全部移除
		for (int i = 1; i < count; i++) {
			contentLayout.removeViewAt(1);
		}
	}

	/**
	 * Rebuilds the cards from mainListdata. isMySpoken must already be set, because
	 * getStuSpokenList reads it.
	 */
	private void createCorrectView() {
		removeItemView();
		if (!mainListdata.isEmpty()) {
			SpokenDetailItem modelData = getCorrectData();
			if (isSenior) {
				if (modelData != null) {
					isHasSeniorCorrect = true;
					// On the senior path, a record still in status 0 adds no card.
					if(modelData.getCorrectingStatus()== 0){
						
					}else
					{
					View bottemView = View.inflate(this,
							R.layout.spoken_detail_item_sen, null);
					TextView correctStatus = (TextView) bottemView
							.findViewById(R.id.status_text);
					if (modelData.getObjectionStatus() == 1) {
						correctStatus.setVisibility(View.VISIBLE);
					} else correctStatus.setVisibility(View.GONE);

					// Status 2 hides the voice area and shows a timeout label, which overrides the
					// objection label set just above.
					if (modelData.getCorrectingStatus() == 2) {
						bottemView.findViewById(R.id.sen_voice_layout)
								.setVisibility(View.GONE);

						correctStatus.setVisibility(View.VISIBLE);
						correctStatus.setText("超时未批改");
					}

					dealPublicView(bottemView, modelData);
					}
				}

			} else {
				List<SpokenDetailItem> list = getStuSpokenList();
				for (int i = 0; i < list.size(); i++) {
					final SpokenDetailItem model = list.get(i);
					View stuView = View.inflate(this,
							R.layout.spoken_detail_item_stu, null);
					ImageView headImg = (ImageView) stuView
							.findViewById(R.id.head_img);
					TextView seniorName = (TextView) stuView
							.findViewById(R.id.name);
					TextView correctStatus = (TextView) stuView
							.findViewById(R.id.correct_status);
					// Only the first card shows the status row.
					if (i != 0) stuView.findViewById(R.id.status_layout)
							.setVisibility(View.GONE);
					if (model.getCorrectingStatus() == 0) {
						isHasSeniorCorrect = true;

						correctStatus.setVisibility(View.VISIBLE);
					} else if (model.getCorrectingStatus() == 1) {
						isHasSeniorCorrect = true;
						TextView complain = (TextView) stuView
								.findViewById(R.id.complain);

						// Only the owner sees the complaint label; it is kept in complainView so
						// onActivityResult can relabel it.
						if (isMySpoken) {
						 
							complainView=complain;
							complain.setVisibility(View.VISIBLE);
							// Objection status 0, 1, 2 and 3 each get their own label and colours,
							// and only 3 is clickable; any other value hides the label.
							if (model.getObjectionStatus() == 0) {
								// 异议处理中的布局变化
								setStatusBg(complain, R.drawable.red_light_bg,R.color.red_text);
								complain.setText("异议处理中");
							} else if (model.getObjectionStatus() == 1) {
								setStatusBg(complain, R.drawable.gray_back,R.color.black_alpha_50);
								complain.setText("已退学饼");
							} else if (model.getObjectionStatus() == 2) {

								setStatusBg(complain,
										R.drawable.yellow_light_bg,R.color.color_ff8888);
								complain.setText("异议被拒");
							} else if (model.getObjectionStatus() == 3) {

								setStatusBg(complain, R.drawable.gray_back,R.color.black_alpha_50);
								complain.setText("异议");
								// 去异议
								complain.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Opens the complaint screen with this record's correctId
										// and senior name.
										StuComplainEngAty.gotoAty(context,
												model.getCorrectId(),
												model.getName());
									}
								});
							} else {
								complain.setVisibility(View.GONE);
							}
						}

					} else {
						// Any correcting status other than 0 or 1 is labelled as timed out.
						correctStatus.setVisibility(View.VISIBLE);
						setStatusBg(correctStatus, R.drawable.red_light_bg,R.color.red_text);
						correctStatus.setText("超时未批改");
					}

					TextView tag = (TextView) stuView
							.findViewById(R.id.senior_tag);
					seniorName.setText(model.getName());
					 
					ImageLoader.getInstance().DisplayImage(
							model.getHeadPicUrl() + "-ratio200", headImg,
							"head");
					tag.setText(model.getCountryCname() + " | "
							+ model.getSchoolCname() + " | "
							+ model.getMajorCname());

					// 去学长页面
					headImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									SeniorTopicActivityTest.class);
							intent.putExtra(
									"seniorId",
									model.getSeniorId());
							context.startActivity(intent);
						}
					});
					dealPublicView(stuView, model);
				}

			}

		}

	}

	/**
	 * Fills the time, voice list and remark, then appends the card to contentLayout, so call order
	 * sets card order on screen.
	 */
	private void dealPublicView(View bottemView, SpokenDetailItem model) {
		FixedListView itemListView = (FixedListView) bottemView
				.findViewById(R.id.detail_item_listview);
		TextView remarks = (TextView) bottemView.findViewById(R.id.remark);
		TextView time = (TextView) bottemView.findViewById(R.id.time);
		time.setText(TimeUtils.parseTime2(model.getCreateDate()));
		VoiceListAdapter adapter = new VoiceListAdapter(SpokenDetailActivityTest.this,
				model.getCorrectingVoices(), itemListView);
		itemListView.setAdapter(adapter);
		// An empty voice list hides the list view instead of showing an empty one.
		if (model.getCorrectingVoices().size() > 0) itemListView
				.setVisibility(View.VISIBLE);
		else itemListView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(model.getContent())) {
			remarks.setVisibility(View.VISIBLE);
			remarks.setText(model.getContent());
		} else remarks.setVisibility(View.GONE);
		contentLayout.addView(bottemView);
	}

	/**
	 * bgColor is a drawable resource id and textColor a color resource id, not colour values.
	 */
	private void setStatusBg(TextView text, int bgColor,int textColor) {
		text.setTextColor(getResources().getColor(textColor));
		text.setBackgroundResource(bgColor);
	}

	private void startAni() {
		// Stopping first keeps repeated calls from stacking a second ValueAnimator.
		stopAni();
		// Half-turn around the image centre over 1 s, delayed 1.5 s and repeated forever.
		RotateAnimation rotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotate.setDuration(1000);// 设置动画持续时间
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setStartOffset(1500);
		rotate.setFillAfter(true);
		animationImg.startAnimation(rotate);

		// Values 0 to 3 over 2 s; the end value 3 maps to 3 % 3 = 0, so the text shows frames 0,
		// 1, 2 and briefly wraps to the first.
		animator = ValueAnimator.ofInt(0, 3);
		animator.setInterpolator(new LinearInterpolator());// 匀速
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int index = (Integer) animation.getAnimatedValue();
				animationText.setText(text[index % text.length]);
			}
		});
		animator.setDuration(2000);
		animator.setRepeatCount(ValueAnimator.INFINITE);

		animator.start();
	}

	private void stopAni() {
		animationImg.clearAnimation();
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * Reads only the first element of getDatas(), so the list must not be empty. The order
	 * matters: isMySpoken is set before createCorrectView, and the animation and bottom sections
	 * run after it because they read isHasSeniorCorrect and correctData.
	 */
	private void updateHeadView(SpokenDetailBean detailData) {
		/*************************** 头部作者信息,申诉等 ********************************/
		final SpokenDetailData data = detailData.getDatas().get(0);
		mSpokenDetailData = data;
		isFrist = mSpokenDetailData.getIsFrist();
		// 倒计时
		stopCountDown();
		isMySpoken = CacheData.getInstance().getStudentId()
				.equals(data.getStudentId() + "");

		if (TextUtils.isEmpty(data.getQuestionTitle())) title
				.setVisibility(View.GONE);
		else title.setText(StringUtils.headAndTailNewLineGone(data
				.getQuestionTitle()));

		content.setText(StringUtils.headAndTailNewLineGone(data
				.getQuestionContent()));

		remarkText.setText(data.getRemarks());
		// 标题里面的tab
		tag1Text.setText(data.getPartName());
		tag2Text.setText(data.getMaterialName());
		tag3Text.setText(data.getQuestionName());
		time.setText(TimeUtils.parseTime2(data.getReleaseTime()));

		/**
		 * 录音
		 */
		List<VoiceModel> testVoiceList = data.getTestVoiceInfo();
		// A non-empty voice list replaces the adapter; an empty one hides the list.
		if (!testVoiceList.isEmpty()) {
			headViewList.clear();
			headViewList.addAll(testVoiceList);
			headAdapter = new VoiceListAdapter(this,
					headViewList, headListView);
			headListView.setAdapter(headAdapter);
		} else headListView.setVisibility(View.GONE);
		/***************************** 数据部分 *****************************/
		List<SpokenDetailItem> correctList = detailData.getCorrectInfo();
		mainListdata.clear();
		mainListdata.addAll(correctList);

		createCorrectView();

		/*********************** 中间部分 *****************************/

		if (!isHasSeniorCorrect && mSpokenDetailData.getTestStatus() != 3) {
			startAni();
			animationLayout.setVisibility(View.VISIBLE);
		} else {
			stopAni();
			animationLayout.setVisibility(View.GONE);
		}
		/***********************- 底部**********************/
		bottemText.setVisibility(View.GONE);
		if (isSenior) {
			if (correctData != null) {
				int correctStatus = correctData.getCorrectingStatus();
				if (correctStatus == 0) {
					bottemText.setVisibility(View.VISIBLE);
					bottemText.setText("批改");
					detailType = 5;
					startCountDown(correctData.getTimeDiff());
				} else if (correctStatus == 1) {
					bottemText.setVisibility(View.VISIBLE);
					detailType = 6;
					bottemText.setText("私信");

				} else bottemText.setVisibility(View.GONE);

			} else {
				bottemText.setVisibility(View.VISIBLE);
				bottemText.setText("我要批改");
				detailType = 3;

			}
		} else if (isMySpoken && data.getStatus() == 3) {
			// 被打回,重新发布
			bottemText.setVisibility(View.VISIBLE);
			bottemText.setText("重新发布");
			detailType = 2;
		}

	}
	


	@Override
	protected void onStop() {
		super.onStop();
		stopDowload();
		 
	}

	protected void onDestroy() {
		super.onDestroy();
		VoicePlayer.getInstance().destroy();
		// 关闭倒计时 防止内存泄漏
		countDownHandler.removeCallbacks(countDownRunable);
		
	}
 

	/**
	 * On code 0, opens the payment result screen with the trade number and this test's price as
	 * the reward.
	 */
	private RepublishOralReqHandler<OralLanguagePayGetData> mRepublish = new RepublishOralReqHandler<OralLanguagePayGetData>() {

		protected void onSuccess(OralLanguagePayGetData data) {
			if (data.getCode() == 0) {
				Intent intent = new Intent(SpokenDetailActivityTest.this,
						FinishOralLanguagePayMoneyActivity.class);
				intent.putExtra("TradeNum",
						data.getTradeNum());
				intent.putExtra("Reward",
						mSpokenDetailData.getPrice());
				startActivity(intent);
			} else ToastUtil.toast(getString(R.string.data_error_str));
		};

		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		};
	};
	/**
	 * On code 0, opens the correction screen for result so that a finished correction reloads this
	 * detail.
	 */
	private GetCorrectRightReqHandler<SpokenDetailBean> mRightReqHandler = new GetCorrectRightReqHandler<SpokenDetailBean>() {

		protected void onSuccess(SpokenDetailBean data) {
			if (data.getCode() == 0) {
				Intent intent = new Intent(SpokenDetailActivityTest.this,
						CorrectOralLanguageActivity.class);
				intent.putExtra("languageTestId", languageTestId);
				intent.putExtra("KEY_FROM_WHO",
						"FROM_ORAL_DETAIL_NO_RIGHT");
				startActivityForResult(intent, REQUEST_CODE_CORRECT_ORAL);
			}else ToastUtil.toast(data.getMsg());
				
		};

		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		};
	};
	/**
	 * Detail request type 19; on code 0 it reveals the content and rebuilds everything through
	 * updateHeadView.
	 */
	private SpokenRequest<SpokenDetailBean> request = new SpokenRequest<SpokenDetailBean>(
			19) {

		@Override
		protected void onSuccess(SpokenDetailBean data) {
			 requestTime +=1;
			if (data.getCode() == 0) {
				contenScrollview.setVisibility(View.VISIBLE);
				if (pop != null && pop.isShowing()) pop.dismiss();
				updateHeadView(data);
			} else ToastUtil.toast(getString(R.string.data_error_str));
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};
	/**
	 * Filled in initData; they bound where onDragTouchListener may place animationLayout.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private  int topBarHeight = 0;
	TextView complainView;

	/**
	 * Moves the view by the raw-coordinate delta since the last event, clamped horizontally to the
	 * screen and vertically between topBarHeight and screenHeight minus twice the view height.
	 * Example: width 200, left 900, screenWidth 1080, dx +50 gives right 1150, clamped to 1080, so
	 * left becomes 880.
	 */
	View.OnTouchListener onDragTouchListener = new View.OnTouchListener() {
		private float startX = 0, startY = 0;

		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE: {
				int dx = (int) (event.getRawX() - startX);
				int dy = (int) (event.getRawY() - startY);

				// 设置坐标
				int left = v.getLeft() + dx;
				int right = v.getRight() + dx;
				int top = v.getTop() + dy;
				int bottom = v.getBottom() + dy;

				// 设置不能出界
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}

				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();

				}

				if (top < topBarHeight) { 
					top = topBarHeight;
				}

				// The lower limit is applied last, so on a short screen it wins over topBarHeight.
				if (top > screenHeight - v.getHeight() * 2) {
					top = screenHeight - v.getHeight() * 2;
				}

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				// The bottom and right alignment rules are cleared and top and left are set, so
				// the margins below measure from the parent's top-left corner.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						1);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						1);

				params.leftMargin = left;
				params.topMargin = top;
				params.bottomMargin = 0;

				v.setLayoutParams(params);

				// The start point is reset so the next MOVE applies only its own delta.
				startX = event.getRawX();
				startY = event.getRawY();
				break;
			}
			default:
				break;
			}

			// Returning true consumes ACTION_DOWN, which is needed to keep receiving the MOVE
			// events.
			return true;
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.spoken_detail_activity_test);
	}

	@Override
	protected void setListener() {
		bottemText.setOnClickListener(this);
		animationLayout.setOnTouchListener(onDragTouchListener);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
		contenScrollview = (ScrollView) findViewById(R.id.content_scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		((TextView) findViewById(R.id.message_name)).setText("详情");
		countdownLayout = (RelativeLayout) findViewById(R.id.countdown_layout);
		countDownText = (TextView) findViewById(R.id.countdown_time);
		headListView = (ListView) findViewById(R.id.head_listview);
		// 题目部分的ui
		title = (TextView) findViewById(R.id.spoken_title);
		content = (TextView) findViewById(R.id.spoken_content);
		remarkText = (TextView) findViewById(R.id.remark_text);
		tag1Text = (TextView) findViewById(R.id.tag1);
		tag2Text = (TextView) findViewById(R.id.tag2);
		tag3Text = (TextView) findViewById(R.id.tag3);
		time = (TextView) findViewById(R.id.time);

		bottemText = (TextView) findViewById(R.id.bottem_text);
		animationLayout = findViewById(R.id.animate_layout);
		animationImg = (ImageView) findViewById(R.id.ani_image);
		animationText = (TextView) findViewById(R.id.ani_text);

		spinnerView = findViewById(R.id.head_img);// 右上角菜单的锚点
		// 如果是作为学生查看我的听说 布局和做操作项目都要稍微变化
		if (!isSenior) {
			findViewById(R.id.edit_commit).setOnClickListener(this);
			findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.head_img))
					.setImageResource(R.drawable.more_image);
		} else findViewById(R.id.edit_commit).setVisibility(View.GONE);

	}

	/**
	 * detailType 2 republishes, 3 asks for confirmation before requesting correction rights, 5
	 * opens the correction screen directly, and 6 opens a private chat with the test's author.
	 */
	public void bottemTextClick() {

		if (detailType == 2) {
			// 再次追问
			 mRepublish.setLanTestId(languageTestId);
			 mRepublish.request();
			 
		} else if (detailType == 3) {
			PublicPopupDialog.showInformation(context, "提示",
					getString(R.string.correct_spoken),
					new PublicPopupDialog.ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							if (what == 1) {
								mRightReqHandler.setLanguageTestId(languageTestId);
								mRightReqHandler.request(true);
							}
						}
					});
		} else if (detailType == 5) {
			Intent intent = new Intent(SpokenDetailActivityTest.this,
					CorrectOralLanguageActivity.class);
			intent.putExtra("languageTestId", languageTestId);
			intent.putExtra("KEY_FROM_WHO",
					"FROM_ORAL_DETAIL_HAVE_RIGHT");
			startActivityForResult(intent, REQUEST_CODE_CORRECT_ORAL);
		} else if (detailType == 6) {
			PrivateLetterMessageActivity.gotoSingleChatActivity(context,
					mSpokenDetailData.getEaseName(),
					mSpokenDetailData.getNickName(),
					mSpokenDetailData.getHeadPic(), false,
					0);

		} else Log.e("SpokenDetail", "状态错误");

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.bottem_text:
			bottemTextClick();
			break;
		case R.id.edit_commit:
			// 右上角菜单：关闭听说、帮助/反馈
			showFuncPopupWin(spinnerView);
			break;

		default:
			break;
		}
	}

	@Override
	protected void sendRequest() {
		request.setLanguageTestId(languageTestId);
		request.request();
	}
	

}
