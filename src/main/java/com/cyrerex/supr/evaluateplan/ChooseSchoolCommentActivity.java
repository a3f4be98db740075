/*
 * Shows a study-abroad school-choice plan in detail and lets the current senior comment on it with
 * text and up to ten recorded voice clips. initData reads the ids, sendRequest loads the plan
 * through detailRequest, and updateView fills the student and teacher panels, finds this senior's
 * comment slot and starts the deadline countdown. Submitting sends the text first, and only when
 * that succeeds does it send the voice list. mHandler is shared: it ticks the deadline countdown
 * and also receives the recording timer's messages, which are posted from a Timer thread.
 */
package com.cyrerex.supr.evaluateplan;

import android.app.Activity;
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
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.PlanDetailModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.utils.RecorderUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseSchoolCommentActivity extends BaseActivity {
	/**
	 * Result code set when the screen is left without submitting, through the back button or the
	 * back arrow.
	 */
	public static final int CANCLE_COMMENT_CODE = 291;
	private ImageView stuHeadImg;
	private TextView stuName;
	private TextView stuLocation;
	private TextView stuCountry;
	private TextView stuMajor;
	private TextView stuStudyType;
	private TextView stuSchool;
	private TextView stuEducation;
	private TextView stuRemarks;
	private TextView stuCurEdu;
	private TextView stuCurMajor;
	private TextView stuGpa;
	private TextView stuScore;
	private TextView stuPlanTime;

	private EditText mRequestET;

	private TextView teachLocate;
	private TextView teachName;
	private TextView teachCountry;
	private TextView teachMajor;
	private ImageView teacherHead;
	private TextView planText;
	private FixedListView teachListView;
	private VoiceListAdapter teacherAdapter;
	private LinearLayout TeachVoiceLayout;
	private LinearLayout planLayout;
	private TextView seniorNum;
	/**
	 * Id of this senior's comment slot, copied from the matching SeniorChoiceBean in updateView;
	 * -1 means no match was found yet, and submitText does nothing while it stays -1.
	 */
	private long schoolChoiceSeniorId = -1l;

	// RecordUtils
	private RelativeLayout mRecordTips;
	private RelativeLayout mStartRecordRL;
	private RelativeLayout mStopRecordRL;
	private TextView mRecorderCountdownTV;
	private Button mRecorderBtn;
	private ScrollView mSV;
	/**
	 * Maximum recording length in seconds; doCountdown counts mLeftTime down from this value.
	 */
	private final int VOICE_LENGTH = 60;
	private final int MSG_COUNTDOWN_1_TO_10 = 0;
	private final int MSG_COUNTDOWN_0 = 1;
	private final int MSG_COUNTDOWN_LESS_THAN_0 = 2;
	/**
	 * Seconds left in the current recording. It is written on the Timer thread and read on the
	 * main thread when the remaining-seconds hint is shown.
	 */
	private int mLeftTime;

	private MyVoiceAdapter mVoiceAdapter;
	// MyListView
	private MyListView mVoiceMLV;

	// temporary data
	private long schoolChoiceId;
	/**
	 * Senior id from CacheData, compared as a string with each SeniorChoiceBean's senior id.
	 */
	String mySeniorId;

	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * True from a press on the record button until recordEnd, and blocks submission while set.
	 */
	private boolean isRecord = false;

	PlanDetailModel modelData;

	/**
	 * Clips recorded on this screen, shared with mVoiceAdapter for display and with
	 * submitVoiceRequest for upload; the touch listener caps it at 10.
	 */
	private List<VoiceData> mVoiceList;
	private RecorderUtil mRecorderUtil;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops both timers so neither can touch the views after destruction: the Timer for
		// recording and the deadline runnable posted on mHandler.
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mHandler.removeCallbacks(countDownRunable);
		VoicePlayer.getInstance().destroy();
		mRecorderUtil.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopDowload();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	/**
	 * Second submission stage, called only after the text upload succeeds. It sends every recorded
	 * clip for the same comment slot and holds a non-cancelable progress dialog until the
	 * request's finish hook.
	 */
	private void submitVoice() {
		submitVoiceRequest.setSchoolChoiceSeniorId(schoolChoiceSeniorId);
		submitVoiceRequest.setmVoiceList(mVoiceList);
		submitVoiceRequest.request(true);
		showUploadingVoiceDialog();
	}
	/**
	 * Voice upload request. On code 0 it returns RESULT_OK and closes the screen; any other code
	 * shows the server message and keeps the recordings so the user can submit again.
	 */
	private EvaluatePlanRequest<BaseModel> submitVoiceRequest = new EvaluatePlanRequest<BaseModel>(
			23) {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toast("提交成功");
				dealBack(Activity.RESULT_OK);
				ChooseSchoolCommentActivity.this.finish();
			} else {
				ToastUtil.toast(data.getMsg() + "error code:" + data.getCode());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}

		// Runs after both success and failure, so the upload dialog is always dismissed.
		@Override
		protected void finish() {
			super.finish();
			dismissUploadingVoiceDialog();
		}
	};
	/**
	 * Shows content, or the "not filled in" placeholder in gray when content is null or empty.
	 */
	private void setTextViewStatus(TextView textview, String content) {
		if (TextUtils.isEmpty(content)) {
			textview.setText("未填写");
			textview.setTextColor(getResources().getColor(
					R.color.plan_detail_gray));
		} else {
			textview.setText(content);
		}
	}

	/**
	 * Fills both panels from the loaded plan and then resolves this senior's slot, which the
	 * submit path depends on.
	 */
	private void updateView(PlanDetailModel model) {
		modelData = model;
		// The avatar URL gets the "-ratio200" suffix; the teacher avatar below is loaded without
		// it.
		ImageLoader.getInstance()
				.DisplayImage(model.getHeadPic() + "-ratio200", stuHeadImg,
						"head");
		setTextViewStatus(stuCountry,
				StringUtils.list2String(model.getCountryList()));
		setTextViewStatus(stuEducation,
				StringUtils.list2String(model.getDegreeList()));
		setTextViewStatus(stuMajor,
				StringUtils.list2String(model.getMajorList()));
		setTextViewStatus(stuRemarks, model.getRemark());
		setTextViewStatus(stuName, model.getStuName());
		setTextViewStatus(stuCurEdu, model.getDegreeCname());
		setTextViewStatus(stuCurMajor, model.getMajorCname());
		setTextViewStatus(stuSchool, model.getGraduSchool());
		// A negative GPA is treated as not filled in, and zero or more is shown as a number.
		if (model.getGpaPoint() < 0) {
			stuGpa.setText("未填");
		} else {
			stuGpa.setText(model.getGpaPoint() + "");
		}
		List<LanguageScore> languageScore = model.getLanguageScoreList();
		// Each score is written as name followed by score and a space, so two entries read "AB C"
		// with trailing spaces, where A and C are names and B and D are scores.
		if (!languageScore.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (LanguageScore i : languageScore) {
				builder.append(i.getLanguageName()).append(i.getScore())
						.append(" ");
			}
			stuScore.setText(builder.toString());
		} else
			stuScore.setText("未填");
		// Type 0 shows "uncertain", 1 shows "DIY", and any other value shows "entrusted".
		if (model.getStudyAbroadType() == 0) {
			stuStudyType.setText("不确定");
		} else if (model.getStudyAbroadType() == 1) {
			stuStudyType.setText("DIY办理");
		} else {
			stuStudyType.setText("委托办理");

		}
		String province = model.getProvinceCname();
		String city = model.getCityCname();
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			stuLocation.setText("未填");
		} else {
			// When the province and city names are equal, the name is shown once instead of twice.
			if (province.equals(city)) {
				stuLocation.setText(province);
			} else {
				stuLocation.setText(new StringBuilder(province).append(" ")
						.append(city));
			}
		}
		stuPlanTime.setText(TimeUtils.parseTime2(model.getStuSubmitTime()));
		final ConsultanceChoiceBean teacherBean = model
				.getConsultanceChoiceBean();
		teachName.setText(teacherBean.getConsultanceName());
		ImageLoader.getInstance().DisplayImage(teacherBean.getHeadPic(),
				teacherHead, "head");
		// Opens the teacher's detail web page, built from the base URL, a fixed path and the
		// consultant id.
		teacherHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder url = new StringBuilder();
				url.append(GlobalValue.TEACHER_BASE_URL);
				url.append("webChat/consultance/app/detail/").append(
						teacherBean.getConsultanceId());
				ShareWebActivity.gotoWebActivity(ChooseSchoolCommentActivity.this,url.toString(),"老师详情");
			}
		});
		if (teacherBean.getProvinceCname()
				.equals(teacherBean.getCityCname())) {
			teachLocate.setText(teacherBean.getProvinceCname());
		} else {
			teachLocate
					.setText(new StringBuilder(teacherBean.getProvinceCname())
							.append(" ").append(teacherBean.getCityCname()));
		}
		teachCountry.setText(StringUtils.list2String(teacherBean
				.getSkillCountry()));
		teachMajor.setText(teacherBean.getSkillDirection());
		// The plan and voice sections are hidden when the teacher has no program text or no voice
		// clips.
		if (TextUtils.isEmpty(teacherBean.getProgram())) {
			planLayout.setVisibility(View.GONE);
		} else {
			planLayout.setVisibility(View.VISIBLE);
			planText.setText(teacherBean.getProgram());
		}
		List<VoiceModel> teacherVoice = teacherBean.getVoiceBean();
		if (teacherVoice.isEmpty()) {
			TeachVoiceLayout.setVisibility(View.GONE);
		} else {
			TeachVoiceLayout.setVisibility(View.VISIBLE);
			teacherAdapter = new VoiceListAdapter(this, teacherVoice,
					teachListView);
			teacherAdapter.setShowMiddleTime(true);
			teachListView.setAdapter(teacherAdapter);
		}
		List<SeniorChoiceBean> seniorData = model.getSeniorChoiceBeans();
		// Stops at the first bean whose senior id, converted to a string, equals mySeniorId, and
		// takes its slot id and time difference. With no match the slot stays -1.
		for (SeniorChoiceBean i : seniorData) {
			if (mySeniorId.equals(i.getSeniorId() + "")) {
				schoolChoiceSeniorId = i.getScsId();
				leftTime = i.getTimeDiff();
				break;
			} 
		}
		// No match (-1) or a matched scsId of 0 closes the screen with a data error. Otherwise, for
		// fromType 0, the comment deadline countdown starts.
		if (schoolChoiceSeniorId <= 0){
			//没初始化哪个老师参与点评 
			ToastUtil.toast(getString(R.string.data_exception_str));
			finish();
			return ;
		}else if(fromType==0){
			// Shows the deadline at once, then lets countDownRunable update it each second.
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			mHandler.postDelayed(countDownRunable, 1000);
		}
			
	}

	/**
	 * Intent extra that defaults to 0. Only type 0 shows the deadline countdown and rejects
	 * submission once the deadline has passed.
	 */
	int fromType;
	RelativeLayout contentLayout;
	TextView countDownText;
	RelativeLayout countdownLayout;
	/**
	 * Milliseconds left before the comment deadline. It stays 0 until updateView sets it, so a
	 * fromType 0 screen without loaded data counts as timed out.
	 */
	long leftTime;
	/**
	 * Takes 1000 ms off leftTime each second and reposts itself only while time remains. Starting
	 * at 3000 it shows 2000, 1000 and 0, then stops, leaving leftTime at 0 so submission is
	 * rejected.
	 */
	Runnable countDownRunable = new Runnable() {

		@Override
		public void run() {
			leftTime -= 1000;
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			if (countdownLayout.getVisibility() != View.VISIBLE) {
				countdownLayout.setVisibility(View.VISIBLE);
			}
			if (leftTime > 0)
				mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void sendRequest() {
		// Loads the plan chosen by the "id" intent extra, which defaults to -1 when missing.
		detailRequest.setSchoolChoiceId(schoolChoiceId);
		detailRequest.request();
	}

	private EvaluatePlanRequest<PlanDetailModel> detailRequest = new EvaluatePlanRequest<PlanDetailModel>(
			20) {
		@Override
		protected void onSuccess(PlanDetailModel data) {
			// requestTime counts every answer from the server, successful or not.
			requestTime++;
			if (data.getCode() == 0) {
				// A code-0 reply hides any error popup and reveals the content, which stays hidden
				// until then; a reply with another code changes nothing.
				if (pop != null && pop.isShowing())
					pop.dismiss();
				contentLayout.setVisibility(View.VISIBLE);
				updateView(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// The error popup appears only after the first answer and only if it is not already
			// showing; later failures just show the toast.
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(findViewById(R.id.head_layout));
				}
			}
		}
	};

	/**
	 * Created on the main thread as an activity field, so recording-timer messages and the
	 * deadline runnable both run on the UI thread.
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
				// The limit has been reached, so the clip is saved as if the finger had been
				// released normally; a null event means the file is kept.
				recordEnd(null);
				break;

			case MSG_COUNTDOWN_LESS_THAN_0:
				if (mTimer != null) {
					// Stops the Timer when the count goes below zero.
					mTimer.cancel();
				}
				break;

			default:
				break;
			}
		};
	};

	private void recordStart() {
		isRecord = true;
		mRecordTips.setVisibility(View.VISIBLE);
		mStartRecordRL.setVisibility(View.VISIBLE);
		// The countdown is started only when startRecord returns false.
		if (!mRecorderUtil.startRecord()) {
			// 开启计时器
			doCountdown();
		}
	}

	private void recordMove(MotionEvent event) {
		// A negative y means the finger has slid above the button, so the cancel hint replaces the
		// recording hint.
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
		// A start time of 0 means no recording is running, so nothing is saved and the timer is
		// left as it is.
		if (mRecorderUtil.getmStartTime() == 0) {
			return;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		boolean isGetFile;
		// The clip is kept when the limit ended the recording (null event) or the finger was
		// released on or below the button's top edge. Releasing above it discards the clip.
		if (event == null || (event != null && event.getY() >= 0)) {
			isGetFile = true;
		} else {
			isGetFile = false;
		}
		// 保存录音
		VoiceData voiceData = mRecorderUtil.endRecord(isGetFile);
		if (voiceData != null) {
			mVoiceList.add(voiceData);
			mVoiceAdapter.notifyDataSetChanged();
			// Scrolls to the bottom so the new clip is visible in the list.
			mSV.fullScroll(View.FOCUS_DOWN);
		}
	}

	/**
	 * Starts a one-second Timer whose first tick comes after one second. With 60 seconds, ticks 1
	 * to 49 send nothing, ticks 50 to 59 update the hint from 10 down to 1, and tick 60 ends the
	 * recording.
	 */
	private void doCountdown() {
		mLeftTime = VOICE_LENGTH;
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mLeftTime--;
				if (mLeftTime <= 10 && mLeftTime >= 1) {
					mHandler.sendEmptyMessage(MSG_COUNTDOWN_1_TO_10);
				} else if (mLeftTime == 0) {
					mHandler.sendEmptyMessage(MSG_COUNTDOWN_0);
				} else if (mLeftTime < 0) {
					mHandler.sendEmptyMessage(MSG_COUNTDOWN_LESS_THAN_0);
				}
			}
		};
		mTimer.schedule(mTask, 1000, 1000);
	}

	@Override
	protected void initData() {
		mySeniorId = CacheData.getInstance().getSeniorId();
		schoolChoiceId = getIntent().getLongExtra("id", -1);
		fromType = getIntent().getIntExtra("fromType", 0);
	}

	@Override
	protected void initWidget() {
		contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
		stuHeadImg = (ImageView) findViewById(R.id.head);
		stuName = (TextView) findViewById(R.id.name);
		stuStudyType = (TextView) findViewById(R.id.study_type_text);
		stuSchool = (TextView) findViewById(R.id.current_school_text);
		stuCountry = (TextView) findViewById(R.id.country_text);
		stuMajor = (TextView) findViewById(R.id.major_text);
		stuEducation = (TextView) findViewById(R.id.education_text);
		stuRemarks = (TextView) findViewById(R.id.remarks_text);

		stuCurEdu = (TextView) findViewById(R.id.current_edu_text);
		stuCurMajor = (TextView) findViewById(R.id.current_major_text);
		stuScore = (TextView) findViewById(R.id.current_language_text);
		stuGpa = (TextView) findViewById(R.id.gpa_text);
		stuLocation = (TextView) findViewById(R.id.location_text);
		stuPlanTime = (TextView) findViewById(R.id.plan_time);

		teachName = (TextView) findViewById(R.id.teacher_name);
		teachLocate = (TextView) findViewById(R.id.teacher_location_text);
		teachCountry = (TextView) findViewById(R.id.goodat_country_text);
		teachMajor = (TextView) findViewById(R.id.goodat_major_text);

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

		((TextView) findViewById(R.id.message_name)).setText("选校方案");
		((TextView) findViewById(R.id.right_text)).setText("提交");
		View submit = findViewById(R.id.edit_commit);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(this);

		findViewById(R.id.senior_message_back).setOnClickListener(this);
		// Press-and-hold recording: the touch listener drives recordStart, recordMove and
		// recordEnd.
		mRecorderBtn = (Button) findViewById(R.id.recorder_btn);
		mRecorderBtn.setOnTouchListener(mSpeakTouchListener);

		findViewById(R.id.senior_correct_layout).setVisibility(View.GONE);

		// modelData is set only by updateView, so this tap needs a successful load first.
		stuHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooseSchoolCommentActivity.this,StudentBasicInfoAndAlbumActivity.class);
				intent.putExtra("UserId", modelData.getUserId());
				startActivity(intent);
			}
		});
		// Must run here because onDestroy and the touch listener use the recorder and the voice
		// list it creates.
		setView();
	}

	private void setView() {
		mRecorderUtil = new RecorderUtil(this);
		mVoiceList = new ArrayList<VoiceData>();
		mVoiceAdapter = new MyVoiceAdapter(mVoiceList, this);
		mVoiceMLV.setAdapter(mVoiceAdapter);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:// 返回
			dealBack(CANCLE_COMMENT_CODE);
			finish();
			break;
		case R.id.edit_commit:
			// Clicks during a recording are ignored.
			if (!isRecord) {
				if (fromType == 0 && leftTime<=0) {
					ToastUtil.toast("批改超时,无法提交");
				}else
					submitText();
			}
			break;
		}
	}
	/**
	 * Text stage of submission. On code 0 it passes on to the voice upload when clips exist,
	 * otherwise it returns RESULT_OK and closes the screen.
	 */
	private EvaluatePlanRequest<BaseModel> submitTextRequest = new EvaluatePlanRequest<BaseModel>(
			22) {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				if (!mVoiceList.isEmpty()) {
					submitVoice();
					return;
				}
				ToastUtil.toast("提交成功");
				dealBack(Activity.RESULT_OK);
				ChooseSchoolCommentActivity.this.finish();
			} else {
				ToastUtil.toast(data.getMsg() + "error code:" + data.getCode());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};

	private void submitText() {
		if (schoolChoiceSeniorId != -1) {
			String suggest = mRequestET.getText().toString().trim();
			// Empty text is accepted as long as at least one clip was recorded; with neither, the
			// user is asked to write a comment.
			if (suggest.length()==0&&mVoiceList.size() == 0) {
				ToastUtil.toast("请输入您对该方案的评价");
			} else {
				submitTextRequest.setSchoolChoiceSeniorId(schoolChoiceSeniorId);
				submitTextRequest.setSuggest(suggest);
				submitTextRequest.request();
			}
		}
	}

	View.OnTouchListener mSpeakTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording needs an SD card, and presses are refused once 10 clips exist.
				if (FileUtil.hasSdcard()) {
					if (mVoiceList.size() == 10) {
						ToastUtil.toast("您已录制10条");
					} else {
						recordStart();
					}
				} else {
					ToastUtil.toast("请插入SD卡");
				}
				break;

			case MotionEvent.ACTION_UP:
				recordEnd(event);
				break;

			case MotionEvent.ACTION_MOVE:
				recordMove(event);
				break;

			case MotionEvent.ACTION_CANCEL:
				// Falls through to default, which only breaks.
				recordEnd(event);
			default:
				break;
			}
			// Returning false leaves the event unconsumed by this listener.
			return false;
		}
	};

	private void dealBack(int resultCode) {
		setResult(resultCode);
	}

	@Override
	public void onBackPressed() {
		dealBack(CANCLE_COMMENT_CODE);
		super.onBackPressed();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.comment_chooseschool);
	}

	private ProgressDialog mPd;

	private void showUploadingVoiceDialog() {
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
			// Clearing the field makes the next showUploadingVoiceDialog create a new dialog.
			mPd = null;
		}
	}

}
