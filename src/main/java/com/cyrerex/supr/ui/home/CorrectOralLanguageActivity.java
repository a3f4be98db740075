/*
 * Loads one spoken-test question by the id passed in the intent, shows it, and lets the current
 * user correct it before a deadline, with typed text and up to 10 held-to-record voice clips.
 * sendRequest fires mOralRequest. Its success path stores mSpokenDetail, fills the views and calls
 * correctCountdown, which sets mMyCorrectId and mCorrectLeftTime for the later submit. Recording
 * runs from the touch listener through recordStart, the doCountdown timer and mHandler to
 * recordEnd, which appends clips to mVoiceList. Submitting posts the text first, and only when
 * that succeeds with code 0 are any clips uploaded by submitVoice.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyVoiceAdapter;
import com.cyrerex.supr.correctSpoken.VoiceListAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.SpokenDetailBean;
import com.cyrerex.supr.pojo.SpokenDetailData;
import com.cyrerex.supr.pojo.SpokenDetailItem;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.requestHandlers.CorrectOralTextReqHandler;
import com.cyrerex.supr.requestHandlers.CorrectUpVoiceReqHandler;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.RecorderUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CorrectOralLanguageActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mBackRL;
	private TextView mSubmitTV;
	private TextView mTitleTV;
	private TextView mOutlineTV;
	private TextView mTag1TV;
	private TextView mTag2TV;
	private TextView mTag3TV;
	private TextView mNoteTV;
	private EditText mRequestET;
	private MyListView mVoiceMLV;
	private MyListView mQuestionVoiceMLV;
	private Button mRecorderBtn;
	private RelativeLayout mRecordTips;
	private RelativeLayout mStartRecordRL;
	private RelativeLayout mStopRecordRL;
	private TextView mRecorderCountdownTV;
	private ScrollView mSV;
	private TextView mCorrectCountdownTV;
	private TextView mTimeTV;
	private RelativeLayout mContentRL;

	private Activity mActivity;
	private RecorderUtil mRecorderUtil;
	private MyVoiceAdapter mVoiceAdapter;
	private List<VoiceData> mVoiceList;

	/**
	 * Intent extra naming the caller; only FROM_ORAL_DETAIL_NO_RIGHT is checked here, and it makes
	 * both back paths return RESULT_OK.
	 */
	public static final String KEY_FROM_WHO = "KEY_FROM_WHO";
	public static final String FROM_MY_CORRECT = "FROM_MY_CORRECT";
	public static final String FROM_ORAL_DETAIL_NO_RIGHT = "FROM_ORAL_DETAIL_NO_RIGHT";
	public static final String FROM_ORAL_DETAIL_HAVE_RIGHT = "FROM_ORAL_DETAIL_HAVE_RIGHT";

	private SpokenDetailBean mSpokenDetail;
	private long mLanguageTestId;
	/**
	 * Stays -1 until correctCountdown finds the cached user's entry; both submit requests send
	 * this id.
	 */
	private long mMyCorrectId = -1;

	/**
	 * Seconds allowed per recording, and also the minimum total clip time that submitText accepts
	 * when the text is under 50 characters.
	 */
	private final int VOICE_LENGTH = 60;
	/**
	 * Decremented on the Timer thread and read by mHandler on the thread that created it.
	 */
	private int mLeftTime;
	private Timer mTimer;
	private TimerTask mTask;
	private final int MSG_COUNTDOWN_1_TO_10 = 0;
	private final int MSG_COUNTDOWN_0 = 1;
	private final int MSG_COUNTDOWN_LESS_THAN_0 = 2;
	/**
	 * Milliseconds left before the correction deadline. It is 0 until data arrives, so submit is
	 * refused before loading finishes.
	 */
	private long mCorrectLeftTime;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_correct_oral_language);
	}

	@Override
	protected void initWidget() {
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mSubmitTV = (TextView) findViewById(R.id.submit_tv);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mOutlineTV = (TextView) findViewById(R.id.outline_tv);
		mTag1TV = (TextView) findViewById(R.id.label1_tv);
		mTag2TV = (TextView) findViewById(R.id.label2_tv);
		mTag3TV = (TextView) findViewById(R.id.label3_tv);
		mNoteTV = (TextView) findViewById(R.id.note_tv);
		mRequestET = (EditText) findViewById(R.id.request_et);
		mVoiceMLV = (MyListView) findViewById(R.id.voice_mlv);
		mQuestionVoiceMLV = (MyListView) findViewById(R.id.question_voice_mlv);
		mRecorderBtn = (Button) findViewById(R.id.recorder_btn);
		mRecordTips = (RelativeLayout) findViewById(R.id.rl_record_tips);
		mStartRecordRL = (RelativeLayout) findViewById(R.id.rl_start_record);
		mStopRecordRL = (RelativeLayout) findViewById(R.id.rl_stop_record);
		mRecorderCountdownTV = (TextView) findViewById(R.id.countdown_tv);
		mSV = (ScrollView) findViewById(R.id.sv);
		mCorrectCountdownTV = (TextView) findViewById(R.id.correct_countdown_tv);
		mTimeTV = (TextView) findViewById(R.id.time_tv);
		mContentRL = (RelativeLayout) findViewById(R.id.content_rl);

		setView();
	}

	private void setView() {
		mActivity = this;
		mRecorderUtil = new RecorderUtil(mActivity);

		mVoiceList = new ArrayList<VoiceData>();
		mVoiceAdapter = new MyVoiceAdapter(mVoiceList, mActivity);
		mVoiceMLV.setAdapter(mVoiceAdapter);

		// Falls back to -1 when the extra is missing; sendRequest sends it as is.
		mLanguageTestId = getIntent().getLongExtra("languageTestId", -1);
	}

	private void setQuestionInfo() {
		// Only the first element of getDatas is shown, so the list must not be empty.
		SpokenDetailData question = mSpokenDetail.getDatas().get(0);
		if (question.getQuestionTitle() != null && !"".equals(question.getQuestionTitle())) {
			mTitleTV.setVisibility(View.VISIBLE);
			mTitleTV.setText(StringUtils.headAndTailNewLineGone(question.getQuestionTitle()));
		} else {
			mTitleTV.setVisibility(View.GONE);
		}
		mOutlineTV.setText(StringUtils.headAndTailNewLineGone(question.getQuestionContent()));
		mTag1TV.setText(question.getPartName());
		mTag2TV.setText(question.getMaterialName());
		mTag3TV.setText(question.getQuestionName());
		// String concatenation turns a null remark into the text "null".
		mNoteTV.setText("备注:" + question.getRemarks());
		mTimeTV.setText(TimeUtils.getTimeString(question.getReleaseTime()));

		List<VoiceModel> voiceList = question.getTestVoiceInfo();
		if (voiceList == null || voiceList.isEmpty()) {
			mQuestionVoiceMLV.setVisibility(View.GONE);
		} else {
			mQuestionVoiceMLV.setVisibility(View.VISIBLE);
			VoiceListAdapter adapter = new VoiceListAdapter(
					CorrectOralLanguageActivity.this, voiceList,
					mQuestionVoiceMLV);
			mQuestionVoiceMLV.setAdapter(adapter);
		}
	}

	/**
	 * Scans getCorrectInfo for the first entry whose senior id, turned into a string, equals the
	 * cached one. For example, id 42 matches the cached "42". If no entry matches, it shows a
	 * toast and closes the screen; otherwise it starts the deadline countdown.
	 */
	private void correctCountdown() {
		List<SpokenDetailItem> correctInfoList = mSpokenDetail.getCorrectInfo();
		long myCorrectLeftTime = -1;
		String seniorId = CacheData.getInstance().getSeniorId();// 从缓存读
		for (int i = 0; i < correctInfoList.size(); i++) {
			if ((correctInfoList.get(i).getSeniorId() + "").equals(seniorId)) {
				mMyCorrectId = correctInfoList.get(i).getCorrectId();
				myCorrectLeftTime = correctInfoList.get(i).getTimeDiff();
				break;
			}
		}

		if (mMyCorrectId == -1) {
			ToastUtil.toast(getString(R.string.data_exception_str));
			finish();
		} else {
			mCorrectLeftTime = myCorrectLeftTime;
			mCorrectCountdownTV.setText(TimeUtils
					.formatTimeCountDown(mCorrectLeftTime));
			// The first tick runs one second later, so the initial text shows the full remaining
			// time.
			mHandler.postDelayed(mCorrectCountdownRunnable, 1000);
		}

	}

	/**
	 * Receives the timer's messages so the view updates and recordEnd run on the handler's thread
	 * rather than on the Timer thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			// Sent only while 10 to 1 seconds remain, so the hint text changes only near the end.
			case MSG_COUNTDOWN_1_TO_10:
				// 倒计时的时候只出现“还可以说XXX秒”
				mRecorderCountdownTV.setText("还可以说" + mLeftTime + "秒");
				break;
			// A null event makes recordEnd keep the file, so a clip that runs to the limit is
			// saved.
			case MSG_COUNTDOWN_0:
				// 时间到，结束录音
				recordEnd(null);
				break;
			// Ticks that continue past zero cancel the timer here.
			case MSG_COUNTDOWN_LESS_THAN_0:
				// 时间小于0，定时器销毁
				if (mTimer != null) {
					mTimer.cancel();
				}
				break;

			}
		}

	};

	private Runnable mCorrectCountdownRunnable = new Runnable() {

		@Override
		public void run() {
			// Each tick subtracts one second and reschedules while time is left. For example, 2000
			// shows 1000 and reposts, then shows 0 and stops.
			mCorrectLeftTime = mCorrectLeftTime - 1000;
			mCorrectCountdownTV.setText(TimeUtils
					.formatTimeCountDown(mCorrectLeftTime));
			if (mCorrectLeftTime > 0) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void setListener() {
		super.setListener();
		mRecorderBtn.setOnTouchListener(mSpeakTouchListener);
		mBackRL.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
	}

	/**
	 * Pressing down starts a recording, sliding switches between the record and cancel indicators,
	 * and releasing or a cancel ends the recording.
	 */
	View.OnTouchListener mSpeakTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (!FileUtil.hasSdcard()) {
					ToastUtil.toastShort(mActivity, "请插入SD卡");
				} else if (mVoiceList.size() == 10) {
					ToastUtil.toastShort(mActivity, "您已录制10条");
				} else {
					recordStart();

				}
				break;
			case MotionEvent.ACTION_MOVE:
				recordMove(event);
				break;
			case MotionEvent.ACTION_UP:
				recordEnd(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				recordEnd(event);
				break;
			}

			// Returning false leaves the event unconsumed, so the button's own touch handling also
			// runs.
			return false;
		}
	};

	@Override
	protected void sendRequest() {
		mOralRequest.setLanguageTestId(mLanguageTestId);
		mOralRequest.request();

	}

	private void recordStart() {
		mRecordTips.setVisibility(View.VISIBLE);// 新录
		mStartRecordRL.setVisibility(View.VISIBLE);
		if (!mRecorderUtil.startRecord()) {
			doCountdown();
		}
	}

	private void recordMove(MotionEvent event) {
		// A negative y means the finger has moved above the button's top edge; recordEnd uses the
		// same test to discard the clip.
		if (event.getY() < 0) {
			// 隐藏录制点和计时
			mStartRecordRL.setVisibility(View.INVISIBLE);
			// 显示取消录音
			mStopRecordRL.setVisibility(View.VISIBLE);
		} else {
			mStartRecordRL.setVisibility(View.VISIBLE);
			mStopRecordRL.setVisibility(View.INVISIBLE);
		}
	}

	private void recordEnd(MotionEvent event) {
		mRecordTips.setVisibility(View.INVISIBLE);
		mStopRecordRL.setVisibility(View.INVISIBLE);
		// reset
		mRecorderCountdownTV.setText("手指上滑，取消录音");
		// A non-zero start time is taken to mean a recording is in progress; otherwise ending
		// saves nothing.
		if (mRecorderUtil.getmStartTime() != 0) {
			if (mTimer != null)
				mTimer.cancel();
			boolean isGetFile;
			// Releasing above the button (y below 0) discards the clip.
			if (event != null)
				isGetFile = event.getY() >= 0;
			else
				isGetFile = true;

			VoiceData Voice = mRecorderUtil.endRecord(isGetFile);
			// endRecord can return null, and only a non-null clip is added. The view then scrolls
			// to the bottom to show it.
			if (Voice != null) {
				mVoiceList.add(Voice);
				mVoiceAdapter.notifyDataSetChanged();
				mSV.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}

	}

	/**
	 * Ticks once a second after a one-second delay. Starting at 60, the 50th tick leaves 10 and
	 * starts the hint, and the 60th leaves 0 and ends the recording.
	 */
	private void doCountdown() {
		mLeftTime = VOICE_LENGTH; // 倒计时长度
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
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			// The top-bar back button does nothing while recording.
			if (!mRecorderUtil.isRecord()) {
				String fromWhoKey = getIntent().getStringExtra(KEY_FROM_WHO);
				if (FROM_ORAL_DETAIL_NO_RIGHT.equals(fromWhoKey)) {
					setResult(RESULT_OK);
				}
				finish();
			}
			break;
		case R.id.submit_tv:
			// The deadline is checked before the recording state, so an expired correction always
			// shows the timeout toast.
			if (mCorrectLeftTime <= 0) {
				ToastUtil.toastShort(mActivity, "批改超时,无法提交");
				return;
			}
			if (!mRecorderUtil.isRecord()) {
				submitText();
			}
			break;
		}
	}

	/**
	 * Unlike the top-bar button, the system back key closes the screen even during a recording.
	 */
	@Override
	public void onBackPressed() {
		String fromWhoKey = getIntent().getStringExtra(KEY_FROM_WHO);
		if (FROM_ORAL_DETAIL_NO_RIGHT.equals(fromWhoKey)) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
	protected void onDestroy() {
		super.onDestroy();
		// Stops the deadline runnable and the recording timer so neither touches views after the
		// screen is destroyed.
		mHandler.removeCallbacks(mCorrectCountdownRunnable);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		VoicePlayer.getInstance().destroy();

		mRecorderUtil.destroy();
	}

	// 提交文字内容
	private CorrectOralTextReqHandler<BaseModel> mTextReq = new CorrectOralTextReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				if (mVoiceList.size() == 0) {
					ToastUtil.toastShort(mActivity, "提交成功");
					mActivity.setResult(RESULT_OK);
					mActivity.finish();
				} else {
					submitVoice();
				}
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(mActivity, "数据异常");
			} else {
				ToastUtil.toastShort(mActivity, "未知异常");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(
					R.string.net_error_str));
		}
	};

	private void submitText() {
		String content = mRequestET.getText().toString().trim();
		int voicelength = getVoiceLength();
		// Rejected only when both parts are short. For example, 30 characters with 45 seconds of
		// clips is refused, while 30 characters with 60 seconds passes.
		if (content.length() < 50 && voicelength < VOICE_LENGTH) {
			ToastUtil.toast("您需给出50字以上文字或" + VOICE_LENGTH + "秒以上语音点评");
		} else {
			mTextReq.setContent(content);
			mTextReq.setCorrectId(mMyCorrectId);
			mTextReq.request(true);
		}
	}

	// 提交语音内容
	private CorrectUpVoiceReqHandler<BaseModel> mVoiceReq = new CorrectUpVoiceReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, "提交成功");
				mActivity.setResult(RESULT_OK);
				mActivity.finish();
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(mActivity, "数据异常");
			} else {
				ToastUtil.toastShort(mActivity, "未知异常");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(
					R.string.net_error_str));
		}

		// Closes the upload dialog whenever this handler's finish runs, whatever the outcome.
		@Override
		protected void finish() {
			super.finish();
			dismissUploadingVoiceDialog();
		}

	};

	private void submitVoice() {
		mVoiceReq.setCorrectId(mMyCorrectId);
		mVoiceReq.setmVoiceList(mVoiceList);
		mVoiceReq.request(true);
		// The dialog cannot be cancelled, which blocks the screen until the handler's finish
		// dismisses it.
		showUploadingVoiceDialog();
	}

	private ProgressDialog mPd;

	private void showUploadingVoiceDialog() {
		if (mPd == null) {
			mPd = new ProgressDialog(mActivity);
			mPd.setCancelable(false);
		}
		mPd.setMessage("语音上传中...");
		mPd.show();
	}

	/**
	 * Clearing mPd makes the next upload build a new dialog.
	 */
	private void dismissUploadingVoiceDialog() {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
			mPd = null;
		}
	}

	/**
	 * Adds up getTime of every recorded clip; submitText compares the total with VOICE_LENGTH.
	 */
	private int getVoiceLength() {
		int length = 0;
		for (VoiceData voiceData : mVoiceList) {
			length += voiceData.getTime();
		}
		return length;
	}

	/**
	 * Loads the question detail. mSpokenDetail is set before setQuestionInfo and correctCountdown
	 * because both read it.
	 */
	private SpokenRequest<SpokenDetailBean> mOralRequest = new SpokenRequest<SpokenDetailBean>(
			19) {

		@Override
		protected void onSuccess(SpokenDetailBean data) {
			requestTime++;
			if (data.getCode() == 0) {
				mContentRL.setVisibility(View.VISIBLE);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				mSpokenDetail = data;
				setQuestionInfo();
				correctCountdown();
			} else {
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// The counter rises before the check, so the retry popup appears only when the first
			// response is a failure.
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(findViewById(R.id.topbar_rl));
				}
			}
		}
	};
}
