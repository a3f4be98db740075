/*
 * Shows one language-training plan, with the student's details and the teacher's choice, and lets
 * the current senior leave a text comment plus up to ten recorded voice clips. initData reads the
 * plan id, the caller type and the cached senior id. initWidget binds the views, and setView
 * creates the recorder and the clip list that the adapter shares. sendRequest loads the plan, and
 * updateView fills the screen and finds this senior's languageChoiceSeniorId, which every later
 * submit needs. Submitting sends the text first and, on success, uploads any clips. Each
 * successful path ends with RESULT_OK.
 */
package com.cyrerex.supr.evaluateplan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyVoiceAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.correctSpoken.VoiceListAdapter;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConsultanceChoiceBean;
import com.cyrerex.supr.pojo.LanguageTrainModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.utils.RecorderUtil;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语言培训评价方案
 * 
 */
public class LanguageCommentActivity extends BaseActivity {

	private long languageChoiceId;
	/**
	 * Stays -1 until updateView finds this senior in the plan's senior list; submitText does
	 * nothing while it is -1.
	 */
	private long languageChoiceSeniorId = -1;
	String mySeniorId;

	/**
	 * An absent "fromType" extra reads as 0, so the correction countdown and its timeout rule
	 * apply by default.
	 */
	int fromType;// 为0时显示批改倒计时，超时后不可提交

	RelativeLayout contentLayout;
	private TextView stuName;
	private TextView stuLanguage;
	private TextView stuExamTime;
	private ImageView stuHeadImg;
	private TextView stuScore;
	private TextView stuLocation;
	private TextView stuRemarks;
	private ImageView teacherHead;
	private TextView teachName;
	private TextView teachLocate;
	private TextView teachLanguage;
	private TextView teachClass;
	private TextView teachIntroduce;
	private TextView planText;
	private FixedListView teachListView;
	private TextView seniorNum;
	private LinearLayout TeachVoiceLayout;
	private LinearLayout planLayout;
	private VoiceListAdapter teacherAdapter;

	private ProgressDialog mPd;
	private RelativeLayout mRecordTips;
	private RelativeLayout mStartRecordRL;
	private RelativeLayout mStopRecordRL;
	private TextView mRecorderCountdownTV;
	private Button mRecorderBtn;
	private ScrollView mSV;
	private EditText mRequestET;
	private MyListView mVoiceMLV;
	private MyVoiceAdapter mVoiceAdapter;
	private TextView bottemText;
	private TimerTask mTask;
	private Timer mTimer;
	LanguageTrainModel modelData;
	private RecorderUtil mRecorderUtil;
	private List<VoiceData> mVoiceList;
	/**
	 * Longest clip in seconds; doCountdown starts mLeftTime here and ends the recording when it
	 * reaches 0.
	 */
	private final int VOICE_LENGTH = 60;
	private int mLeftTime;
	private final int MSG_COUNTDOWN_1_TO_10 = 0;
	private final int MSG_COUNTDOWN_0 = 1;
	private final int MSG_COUNTDOWN_LESS_THAN_0 = 2;
	private boolean isRecord = false;
	RelativeLayout countdownLayout;
	TextView countDownText;

	/**
	 * Built on the main thread, so the TimerTask in doCountdown, which runs on the Timer's own
	 * thread, posts its messages here to touch views and to stop the recording.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COUNTDOWN_1_TO_10:
				mRecorderCountdownTV.setText("还可以说" + mLeftTime + "秒");
				break;

			case MSG_COUNTDOWN_0:
				recordEnd(null);// 最后一秒发送结束录音
				break;

			case MSG_COUNTDOWN_LESS_THAN_0:
				if (mTimer != null) {
					mTimer.cancel();// 结束录音后要取消定时器，避免多次定时任务同时执行
				}
				break;
			}

		}
	};

	/**
	 * Milliseconds left to correct the plan, taken from the matched senior entry. It stays 0 until
	 * updateView sets it, so with fromType 0 a commit before the plan has loaded counts as timed
	 * out.
	 */
	long leftTime;// 剩余时间也就是批改超时时间
	/**
	 * Ticks once a second on mHandler. For example, leftTime 3000 becomes 2000 and is posted
	 * again. When it becomes 0 it shows the last value and stops re-posting.
	 */
	Runnable countDownRunable = new Runnable() {

		@Override
		public void run() {
			leftTime -= 1000;
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			if (countdownLayout.getVisibility() != View.VISIBLE) {
				countdownLayout.setVisibility(View.VISIBLE);
			}
			if (leftTime > 0) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};
	/**
	 * Uploads the recorded clips. It is started only by submitVoice, after the text was accepted.
	 */
	private EvaluatePlanRequest<BaseModel> submitVoiceRequest = new EvaluatePlanRequest<BaseModel>(25) {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				// 语音提交成功
				ToastUtil.toast("提交成功");
				dealBack(RESULT_OK);
				LanguageCommentActivity.this.finish();
			} else {
				ToastUtil.toast(data.getMsg() + "error code:" + data.getCode());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
			dismissUploadingVoiceDialog();
		}
	};
	/**
	 * Sends the text part. Its success either finishes the screen or chains into the voice upload.
	 */
	private EvaluatePlanRequest<BaseModel> submitTextRequest = new EvaluatePlanRequest<BaseModel>(24) {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				// With clips present, the screen stays open until submitVoiceRequest reports back.
				if (mVoiceList.isEmpty()) {
					// 没有语音，直接finish
					ToastUtil.toast("提交成功");
					dealBack(RESULT_OK);
					LanguageCommentActivity.this.finish();
				} else {
					submitVoice();
				}
			} else {
				ToastUtil.toast(data.getMsg() + "error code:" + data.getCode());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};

	/**
	 * RESULT_OK marks a successful submit, and 291 marks leaving through the back button or the
	 * back key.
	 */
	private void dealBack(int resultCode) {
		setResult(resultCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopDowload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recording timer runs on its own thread and must be cancelled so it stops posting to
		// mHandler.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Removes the pending correction-countdown tick so it no longer updates views after
		// destroy.
		mHandler.removeCallbacks(countDownRunable);
		VoicePlayer.getInstance().destroy();
		mRecorderUtil.destroy();
	}

	private void submitVoice() {
		// 提交语音
		submitVoiceRequest.setLanguageChoiceSeniorId(languageChoiceSeniorId);
		submitVoiceRequest.setmVoiceList(mVoiceList);
		// The dialog is not cancelable, so the user cannot act again until the request's finish
		// hook dismisses it.
		submitVoiceRequest.request(true);
		showUploadingVoiceDialog();
	}

	/**
	 * An empty or null value shows the gray placeholder instead. The gray color is set only in
	 * that branch.
	 */
	private void setTextViewStatus(TextView textview, String content) {
		if (TextUtils.isEmpty(content)) {
			textview.setText("未填写");
			textview.setTextColor(getResources().getColor(R.color.plan_detail_gray));
		} else {
			textview.setText(content);
		}
	}

	private EvaluatePlanRequest<LanguageTrainModel> detailRequest = new EvaluatePlanRequest<LanguageTrainModel>(33) {
		@Override
		protected void onSuccess(final LanguageTrainModel data) {
			// requestTime counts completed detail requests; onFailure uses it so that only the
			// first failure opens the retry popup.
			requestTime++;
			// Only code 0 reveals the content layout; any other code leaves the screen as it was.
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				contentLayout.setVisibility(View.VISIBLE);
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(findViewById(R.id.head_layout));
				}
			}
		}
	};

	private void updateView(final LanguageTrainModel data) {
		modelData = data;
		// Fields whose value may be missing go through setTextViewStatus so that they show a
		// placeholder.
		ImageLoader.getInstance().DisplayImage(data.getStuHeadPic() + "-ratio200", stuHeadImg, "head");

		setTextViewStatus(stuRemarks, data.getRemark());
		setTextViewStatus(stuName, data.getStudentName());
		setTextViewStatus(stuScore, data.getScoreStr());
		setTextViewStatus(stuLanguage, data.getLanguageName());
		setTextViewStatus(stuExamTime, data.getTestTimeStr());
		String province = data.getStuProvinceName();
		String city = data.getStuCityName();
		// Both parts are required. Equal parts show once, so province "A" with city "A" shows "A",
		// and province "A" with city "B" shows "A B".
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			stuLocation.setText("未填");
		} else {
			if (province.equals(city)) {
				stuLocation.setText(province);
			} else {
				stuLocation.setText(province + " " + city);
			}
		}
		final ConsultanceChoiceBean teacherBean = data.getConsultanceData();
		teachName.setText(teacherBean.getConsultanceName());
		ImageLoader.getInstance().DisplayImage(teacherBean.getHeadPic(), teacherHead, "head");
		// Opens the teacher's detail page in a web view. The URL is TEACHER_BASE_URL plus the
		// detail path plus the consultance id.
		teacherHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder url = new StringBuilder();
				url.append(GlobalValue.TEACHER_BASE_URL);
				url.append("webChat/consultance/language/app/detail/").append(teacherBean.getConsultanceId());
				ShareWebActivity.gotoWebActivity(LanguageCommentActivity.this, url.toString(), "老师详情");
			}
		});
		// Same equal-name rule as the student location, but without the empty check.
		if (teacherBean.getProvinceCname().equals(teacherBean.getCityCname())) {
			teachLocate.setText(teacherBean.getProvinceCname());
		} else {
			teachLocate.setText(teacherBean.getProvinceCname() + " " + teacherBean.getCityCname());
		}
		teachIntroduce.setText(teacherBean.getProverbs());
		teachLanguage.setText(teacherBean.getLanguageTypeName());
		teachClass.setText(teacherBean.getSubjectTypeName());
		// The plan and voice sections are hidden when there is nothing to show.
		if (TextUtils.isEmpty(teacherBean.getProgram())) {
			planLayout.setVisibility(View.GONE);
		} else {
			planLayout.setVisibility(View.VISIBLE);
			planText.setText(teacherBean.getProgram());
		}
		List<VoiceModel> teacherVoice = teacherBean.getConsultanceVoices();
		if (teacherVoice.isEmpty()) {
			TeachVoiceLayout.setVisibility(View.GONE);
		} else {
			TeachVoiceLayout.setVisibility(View.VISIBLE);
			teacherAdapter = new VoiceListAdapter(this, teacherVoice, teachListView);
			teacherAdapter.setShowMiddleTime(true);
			teachListView.setAdapter(teacherAdapter);
		}
		List<SeniorChoiceBean> seniorData = data.getChoiceSeniorList();
		// Matches the cached senior id against each entry by its decimal text, so seniorId 42
		// matches "42". The first match supplies the choice id and the remaining time.
		for (SeniorChoiceBean bean : seniorData) {
			if (mySeniorId.equals(bean.getSeniorId() + "")) {
				languageChoiceSeniorId = bean.getLanguageChoiceSeniorId();
				leftTime = bean.getTimeDiff();
				break;

			}
		}
		// No match (-1) or a matched entry whose id is 0 is bad data and closes the screen. The
		// countdown starts only when fromType is 0.
		if (languageChoiceSeniorId <= 0) {
			// 错误数据
			ToastUtil.toast(getString(R.string.data_exception_str));
			finish();
		} else if (fromType == 0) {
			// Shows the starting value at once; countDownRunable then subtracts a second per tick.
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			mHandler.postDelayed(countDownRunable, 1000);
		}

	}

	@Override
	protected void sendRequest() {
		// languageChoiceId is -1 when the intent carried no "id".
		detailRequest.setLanguageChoiceId(languageChoiceId);
		detailRequest.request();
	}

	/**
	 * A single press-and-hold gesture records one clip. Down starts the clip, move toggles the
	 * cancel hint, and up or cancel ends it. Returning false leaves the button's own touch
	 * handling in place.
	 */
	View.OnTouchListener mSpeakTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!FileUtil.hasSdcard()) {
					ToastUtil.toast("请插入SD卡");// 没有sd卡,不启动录音提示
				} else if (mVoiceList.size() == 10) {
					ToastUtil.toast("您已录制10条");
				} else {
					recordStart();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				recordMove(event);
				break;
			case MotionEvent.ACTION_UP:
			// recordEnd runs even when no recording was started, because it checks the recorder's
			// start time itself.
			case MotionEvent.ACTION_CANCEL:
				recordEnd(event);
				break;
			}
			return false;
		}
	};

	private void recordStart() {
		isRecord = true;
		mRecordTips.setVisibility(View.VISIBLE);
		mStartRecordRL.setVisibility(View.VISIBLE);
		// The countdown is started only when startRecord() returns false.
		if (!mRecorderUtil.startRecord()) {
			// 录音启动成功
			doCountdown();// 开始倒计时
		}
	}

	private void recordMove(MotionEvent event) {
		// A negative y means the finger has slid above the button's top edge, which shows the
		// cancel panel.
		if (event.getY() < 0) {
			mStartRecordRL.setVisibility(View.INVISIBLE);
			mStopRecordRL.setVisibility(View.VISIBLE);
		} else {
			mStartRecordRL.setVisibility(View.VISIBLE);
			mStopRecordRL.setVisibility(View.INVISIBLE);
		}
	}

	private void recordEnd(MotionEvent event) {
		isRecord = false;
		mRecordTips.setVisibility(View.INVISIBLE);
		mStopRecordRL.setVisibility(View.INVISIBLE);
		mRecorderCountdownTV.setText("手指上滑，取消录音");
		// A start time of 0 means no recording is running, for example after a refused down event,
		// so nothing is saved.
		if (mRecorderUtil.getmStartTime() != 0) {
			// 录音正常启动，停止录音并更新adapter
			if (mTimer != null) {
				mTimer.cancel();// 结束录音后要取消定时器，避免多次定时任务同时执行
			}
			boolean isGetFile = false;
			// A null event comes from the 60-second timeout and always keeps the clip. A release
			// above the button, where y is negative, asks endRecord to discard it.
			if (event == null || (event != null && event.getY() >= 0)) {
				// 录音正常进行，保存录音、增加list
				isGetFile = true;
			}
			VoiceData voiceData = mRecorderUtil.endRecord(isGetFile);
			// endRecord may return null; in that case no clip is added to the list.
			if (voiceData != null) {
				mVoiceList.add(voiceData);
				mVoiceAdapter.notifyDataSetChanged();
				// Scrolls to the bottom so that the new clip is visible.
				mSV.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	}

	private void doCountdown() {
		// A fresh Timer is created for each clip, and recordEnd cancels it.
		mLeftTime = VOICE_LENGTH;
		// 剩余时间文字更新
		mTimer = new Timer();// 生成Timer对象
		mTask = new TimerTask() {
			@Override
			public void run() {
				mLeftTime--;
				// With the first tick after 1 s, tick 50 leaves 10 and shows the remaining time.
				// Tick 60 reaches 0 and ends the recording. Any later tick sees a negative value
				// and cancels the timer.
				if (mLeftTime <= 10 && mLeftTime >= 1) {
					// 剩余时间10到0之间,显示具体剩余时间
					mHandler.sendEmptyMessage(MSG_COUNTDOWN_1_TO_10);
				} else if (mLeftTime == 0) {
					// 剩余时间0,显示已经录音满60秒,并开始提交录音
					mHandler.sendEmptyMessage(MSG_COUNTDOWN_0);
				} else if (mLeftTime < 0) {
					// 剩余时间0以下，立即取消计时器
					// 因为主ui线程不可能瞬间就把语音结束操作完成，只能通过这个返回消息暂停定时器。
					// 如果不停止，主ui线程就有可能正在做语音结束操作，，定时器又开始做减值操作。造成错误。

					mHandler.sendEmptyMessage(MSG_COUNTDOWN_LESS_THAN_0);
				}
			}
		};
		mTimer.schedule(mTask, 1000, 1000);// 60秒倒计时
	}

	@Override
	protected void initData() {
		// The senior id read here is what updateView matches against the plan's senior list.
		mySeniorId = CacheData.getInstance().getSeniorId();
		languageChoiceId = getIntent().getLongExtra("id", -1);
		fromType = getIntent().getIntExtra("fromType", 0);

	}

	@Override
	protected void initWidget() {
		contentLayout = (RelativeLayout) findViewById(R.id.content_rl);

		stuHeadImg = (ImageView) findViewById(R.id.head);
		stuName = (TextView) findViewById(R.id.name);
		stuLanguage = (TextView) findViewById(R.id.language_text);
		stuRemarks = (TextView) findViewById(R.id.stu_remark_text);
		stuScore = (TextView) findViewById(R.id.level_text);
		stuExamTime = (TextView) findViewById(R.id.exam_text);
		stuLocation = (TextView) findViewById(R.id.stu_loc_text);
		teachName = (TextView) findViewById(R.id.teacher_name);
		teachLocate = (TextView) findViewById(R.id.teacher_location_text);
		teachLanguage = (TextView) findViewById(R.id.goodat_language_text);
		teachClass = (TextView) findViewById(R.id.goodat_class_text);
		teachIntroduce = (TextView) findViewById(R.id.teach_introduce_text);
		teacherHead = (ImageView) findViewById(R.id.teacher_head);
		planText = (TextView) findViewById(R.id.plan_text);
		teachListView = (FixedListView) findViewById(R.id.teacher_voice_list);
		seniorNum = (TextView) findViewById(R.id.senior_num);
		TeachVoiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
		planLayout = (LinearLayout) findViewById(R.id.plan_layout);
		countdownLayout = (RelativeLayout) findViewById(R.id.countdown_layout);
		countDownText = (TextView) findViewById(R.id.countdown_time);

		mRecordTips = (RelativeLayout) findViewById(R.id.rl_record_tips);
		mStartRecordRL = (RelativeLayout) findViewById(R.id.rl_start_record);
		mStopRecordRL = (RelativeLayout) findViewById(R.id.rl_stop_record);
		mRecorderCountdownTV = (TextView) findViewById(R.id.countdown_tv);
		mSV = (ScrollView) findViewById(R.id.scrollview);
		mRequestET = (EditText) findViewById(R.id.request_et);
		mVoiceMLV = (MyListView) findViewById(R.id.voice_mlv);

		((TextView) findViewById(R.id.message_name)).setText("语言培训");

		((TextView) findViewById(R.id.right_text)).setText("提交");
		// The commit button and the back button are registered with the activity; their clicks are
		// handled in widgetClick.
		View commitView = findViewById(R.id.edit_commit);
		commitView.setVisibility(View.VISIBLE);
		commitView.setOnClickListener(this);
		findViewById(R.id.senior_message_back).setOnClickListener(this);

		mRecorderBtn = (Button) findViewById(R.id.recorder_btn);

		findViewById(R.id.senior_correct_layout).setVisibility(View.GONE);

		mRecorderBtn.setOnTouchListener(mSpeakTouchListener);

		stuHeadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LanguageCommentActivity.this, StudentBasicInfoAndAlbumActivity.class);
				// The user id comes from modelData, which updateView stores when the plan loads.
				intent.putExtra("UserId", modelData.getUserId());
				startActivity(intent);
			}
		});
		setView();
	}

	private void setView() {
		// mVoiceList is the same list the adapter shows, so recordEnd only has to add to it and
		// notify the adapter.
		mRecorderUtil = new RecorderUtil(this);
		mVoiceList = new ArrayList<VoiceData>();
		mVoiceAdapter = new MyVoiceAdapter(mVoiceList, this);
		mVoiceMLV.setAdapter(mVoiceAdapter);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			dealBack(291);
			finish();
			break;
		case R.id.edit_commit:
			// Commit is ignored while a clip is being recorded.
			if (!isRecord) {
				// With fromType 0, the plan can no longer be submitted once leftTime has run down
				// to 0 or below.
				if (fromType == 0 && leftTime <= 0) {
					ToastUtil.toast("批改超时,无法提交");
				} else {
					submitText();
				}
			}
			break;
		default:
			break;
		}
	}

	private void submitText() {
		// 提交文字部分
		if (languageChoiceSeniorId != -1) {
			// Whitespace-only text counts as empty. The text request is still sent with empty text
			// when at least one clip exists, because the voice upload only follows its success.
			String content = mRequestET.getText().toString().trim();
			if (content.length() == 0 && mVoiceList.size() == 0) {
				ToastUtil.toast("请输入您对该方案的评价");
			} else {
				submitTextRequest.setLanguageChoiceSeniorId(languageChoiceSeniorId);
				submitTextRequest.setSuggest(content);
				submitTextRequest.request();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Gives the same 291 result as the on-screen back button.
		dealBack(291);
		super.onBackPressed();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.comment_language);

	}

	private void showUploadingVoiceDialog() {
		// The dialog is created lazily; dismissing it clears mPd, so the next upload builds a new
		// one.
		if (mPd == null) {
			mPd = new ProgressDialog(this);
			mPd.setCancelable(false);
		}
		mPd.setMessage("语音上传中...");
		mPd.show();
	}

	private void dismissUploadingVoiceDialog() {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
			mPd = null;
		}
	}
}
