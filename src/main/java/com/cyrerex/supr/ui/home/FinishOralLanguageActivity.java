/*
 * Screen where the user answers a spoken question passed in the launching Intent. Holding the
 * record button captures voice clips through RecorderUtil into mVoiceList, which MyVoiceAdapter
 * shows. A timer thread counts down each clip and posts to mHandler on the main thread. Submitting
 * first sends the remark text through mTextReq, which returns a test id; only then does
 * submitVoice upload the clips under that id, and a successful upload returns the id to the caller
 * and closes the screen. When the IsUse extra is nonzero, the user's point balance is fetched
 * first and a dialog gates the text request.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyVoiceAdapter;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.FinishOralTextReqGetData;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.SpokenQuestionModel;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.requestHandlers.FinishOralTextReqHandler;
import com.cyrerex.supr.requestHandlers.OralUpPicReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.RecorderUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 完成口语练习Activity
 */
public class FinishOralLanguageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in setView; the request callbacks and toasts use it, so they rely on setView
     * having run from initWidget.
     */
    private Activity mActivity;
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;

    private LinearLayout mContentLL;

    private Timer mTimer;
    private TimerTask mTask;
    private double mQuestionPrice = 2;// 口语题价格
    /**
     * Stays -1 until mTextReq succeeds with code 0. It is sent with every text request, so after a
     * failed upload a second submit reuses the id from the earlier successful request, and it is
     * the value returned in the result Intent.
     */
    private long mLanTestId = -1;
    private ProgressDialog mPd;

    private RelativeLayout mBackRL, mRecordTips, mStartRecordRL, mStopRecordRL;
    private TextView mSubmitTV, mOutlineTV, mTag1TV, mTag2TV, mTag3TV, mTitleTV;
    private EditText mRequestET;
    private Button mRecorderBtn;
    private SpokenQuestionModel mQuestion;
    private TextView mCountdownTV;
    private ScrollView mSV;

    private MyListView mVoiceMLV;
    private MyVoiceAdapter mVoiceAdapter;
    private List<VoiceData> mVoiceList;
    private RecorderUtil mRecorderUtil;
    /**
     * Longest clip in seconds; doCountdown starts mLeftTime here, and the recording is stopped
     * when it reaches zero.
     */
    private final int VOICE_LENGTH = 60;
    /**
     * Written by the timer thread each second and read on the main thread when mHandler shows the
     * remaining seconds.
     */
    private int mLeftTime;
    private final int MSG_COUNTDOWN_1_TO_10 = 0;
    private final int MSG_COUNTDOWN_0 = 1;
    private final int MSG_COUNTDOWN_LESS_THAN_0 = 2;
    /**
     * Receives the timer thread's messages on the main thread, where the countdown text and
     * recordEnd can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN_1_TO_10:
                    // Sent only for the last ten seconds; before that the countdown view keeps
                    // whatever hint it already shows.
                    mCountdownTV.setText("还可以说" + mLeftTime + "秒");
                    break;
                case MSG_COUNTDOWN_0:
                    // A null event makes recordEnd keep the clip, so a recording that runs the
                    // full 60 seconds is saved rather than discarded.
                    recordEnd(null);
                    break;
                case MSG_COUNTDOWN_LESS_THAN_0:
                    // Reached if the timer still ticks after zero, for example when recordEnd
                    // skipped its cancel because the recorder reported no start time.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * 语音监听
     */
    View.OnTouchListener mSpeakTouchListener = new View.OnTouchListener() {

        // Drives one press-and-hold gesture. Returning false lets the Button's own touch handling
        // run too; because a Button consumes ACTION_DOWN, the MOVE and UP events of the same
        // gesture still reach this listener.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 开始录音
                    if (!FileUtil.hasSdcard()) {
                        ToastUtil.toastShort(mActivity, "请插入SD卡");
                    } else if (mVoiceList.size() == 10) {
                        ToastUtil.toastShort(mActivity, "您已录制10条");
                    } else {
                        recordStart();
                    }
                    break;
                case MotionEvent.ACTION_UP:// 结束录音
                    recordEnd(event);
                    break;
                case MotionEvent.ACTION_MOVE:// 移动
                    recordMove(event);
                    break;
                // A cancelled gesture is handled like a release, so the clip is kept or dropped by
                // the finger's last y position.
                case MotionEvent.ACTION_CANCEL:// 取消录音
                    recordEnd(event);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private FinishOralTextReqHandler<FinishOralTextReqGetData> mTextReq = new FinishOralTextReqHandler<FinishOralTextReqGetData>() {

        @Override
        protected void onSuccess(FinishOralTextReqGetData data) {
            // Code 0 carries the new test id. It must be stored in mLanTestId before submitVoice,
            // because the upload callback returns mLanTestId to the caller.
            if (data.getCode() == 0) {
                mOralData = data;
                mLanTestId = mOralData.getLanTestId();
                submitVoice();
            } else if (data.getCode() == 1) {
                ToastUtil.toastShort(mActivity, "数据异常");
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "用户异常");
            } else {
                ToastUtil.toastShort(mActivity, "未知异常");
            }

        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
        }
    };

    private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            if (data.getCode() == 0) {
                int cakeNum = data.getTotalPoint();
                // Five points is the threshold. With 7 points the user can confirm and send the
                // text request; with 4 the only action offered opens EarnPointMainAty.
                if (cakeNum >= 5) {
                    DialogUtils.showDialog(mActivity, "提示", "发起口语需消耗2学饼\n（现有: " + cakeNum + "个）",
                            "取消", "确定", new DialogUtils.ItemClickCallback() {

                        @Override
                        public void OnItemClick(int what, Object obj) {
                            // Only what == 1 acts; it sends the same text request that submitText
                            // sends directly when IsUse is 0.
                            if (what == 1) {
                                mTextReq.setLQuestionId(mQuestion.getLquestionId());
                                mTextReq.setRemarks(mRequestET.getText().toString().trim());
                                mTextReq.setLanTestId(mLanTestId);
                                mTextReq.request(true);
                            }
                        }
                    });
                } else {
                    DialogUtils.showDialog(mActivity, "提示", "发起口语需消耗5学饼\n（现有: "+cakeNum+"个）\n您可先赚取学饼后,返回支付",
                            "取消", "赚学饼", new DialogUtils.ItemClickCallback() {

                                @Override
                                public void OnItemClick(int what, Object obj) {
                                    if (what == 1) {
                                        Intent intent = new Intent(mActivity,
                                                EarnPointMainAty.class);
                                        mActivity.startActivity(intent);
                                    }
                                }
                            });
                }
            } else {
                ToastUtil.toast(mActivity.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toast(mActivity.getString(R.string.net_error_str));
        }
    };

    private FinishOralTextReqGetData mOralData;

    private OralUpPicReqHandler<BaseModel> mVoiceReq = new OralUpPicReqHandler<BaseModel>() {

        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() == 0) {
                Intent dataIntent = new Intent();
                // The caller receives the test id as a long under the key data.
                dataIntent.putExtra("data", mLanTestId);
                setResult(RESULT_OK, dataIntent);
                // Qualified with the outer class because an unqualified finish() here would
                // resolve to this handler's own finish() override below.
                FinishOralLanguageActivity.this.finish();
            } else if (data.getCode() == 1) {
                ToastUtil.toastShort(mActivity, "未知异常");
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "语音文件异常");
            } else {
                ToastUtil.toastShort(mActivity, "未知异常");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            // Overrides the handler's finish hook to also close the non-cancelable dialog opened
            // by submitVoice.
            super.finish();
            dismissUploadingVoiceDialog();
        }
    };

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_finish_oral_language);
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
        mRequestET = (EditText) findViewById(R.id.request_et);
        mVoiceMLV = (MyListView) findViewById(R.id.voice_mlv);
        mRecorderBtn = (Button) findViewById(R.id.recorder_btn);
        mRecordTips = (RelativeLayout) findViewById(R.id.rl_record_tips);
        mStartRecordRL = (RelativeLayout) findViewById(R.id.rl_start_record);
        mStopRecordRL = (RelativeLayout) findViewById(R.id.rl_stop_record);
        mCountdownTV = (TextView) findViewById(R.id.countdown_tv);
        mSV = (ScrollView) findViewById(R.id.sv);
        mContentLL = (LinearLayout) findViewById(R.id.content_ll);

        // setView runs after every findViewById above, because it fills mTitleTV, mOutlineTV, the
        // tag views and mVoiceMLV.
        setView();
    }

    private void setView() {
        mActivity = this;
        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        mEditor = mPrefer.edit();
        mRecorderUtil = new RecorderUtil(mActivity);
        mVoiceList = new ArrayList<VoiceData>();
        mVoiceAdapter = new MyVoiceAdapter(mVoiceList, mActivity);
        mVoiceMLV.setAdapter(mVoiceAdapter);

        // Precondition: the launching Intent carries the question as a Serializable extra under
        // SpokenQuestionModel; mQuestion is used right away.
        mQuestion = (SpokenQuestionModel) getIntent().getSerializableExtra("SpokenQuestionModel");
        // The title view is hidden for a null or empty title; the outline and tags below are set
        // without such a check.
        if (mQuestion.getQuestionTitle() != null && !"".equals(mQuestion.getQuestionTitle())) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(StringUtils.headAndTailNewLineGone(mQuestion.getQuestionTitle()));
        } else {
            mTitleTV.setVisibility(View.GONE);
        }
        mOutlineTV.setText(StringUtils.headAndTailNewLineGone(mQuestion.getQuestionContent()));
        mTag1TV.setText(mQuestion.getPartName());
        mTag2TV.setText(mQuestion.getMaterialName());
        mTag3TV.setText(mQuestion.getQuestionName());

    }

    @Override
    protected void setListener() {
        super.setListener();

        // A touch listener rather than a click listener, because recording follows the whole
        // press, move and release gesture.
        mRecorderBtn.setOnTouchListener(mSpeakTouchListener);
        mBackRL.setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
    }

    @Override
    protected void sendRequest() {
    }

    /**
     * 开始录音
     */
    private void recordStart() {
        // The start tip is shown over the button; recordMove swaps it with the stop tip while the
        // finger is above the button.
        mRecordTips.setVisibility(View.VISIBLE);
        mStartRecordRL.setVisibility(View.VISIBLE);
        if (!mRecorderUtil.startRecord()) {
            doCountdown();
        }
    }

    /**
     * 手指移动
     */
    private void recordMove(MotionEvent event) {
        // Event coordinates are relative to the button, so a negative y means the finger has slid
        // above its top edge, which is the cancel gesture.
        if (event.getY() < 0) {
            mStartRecordRL.setVisibility(View.INVISIBLE);
            mStopRecordRL.setVisibility(View.VISIBLE);
        } else {
            mStartRecordRL.setVisibility(View.VISIBLE);
            mStopRecordRL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 结束录音
     */
    private void recordEnd(MotionEvent event) {
        mRecordTips.setVisibility(View.INVISIBLE);
        mStopRecordRL.setVisibility(View.INVISIBLE);
        mCountdownTV.setText("手指上滑，取消录音");
        // A zero start time is treated as no recording in progress, so nothing is cancelled or
        // saved.
        if (mRecorderUtil.getmStartTime() != 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            boolean isGetFile = false;
            // Keep the clip for a timer-driven stop (null event) or a release at or below the
            // button's top edge; for example, releasing at y = -30 discards it.
            if (event == null || (event != null && event.getY() >= 0)) {
                isGetFile = true;
            }
            VoiceData vd = mRecorderUtil.endRecord(isGetFile);
            // endRecord may return null, in which case the list is left as it is.
            if (vd != null) {
                mVoiceList.add(vd);
                mVoiceAdapter.notifyDataSetChanged();
                // Scrolls to the bottom so the newly added clip row is visible.
                mSV.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    }

    /**
     * 倒计时显示
     */
    private void doCountdown() {
        // Resets the budget to 60 for each recording. One second after scheduling, the task first
        // runs and sets 59, so on the 50th tick the view shows 10 seconds left, and on the 60th
        // tick recordEnd stops the clip.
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
                    // 停止倒计时
                    mHandler.sendEmptyMessage(MSG_COUNTDOWN_LESS_THAN_0);
                }
            }
        };
        // First run after 1000 ms, then every 1000 ms, on the Timer's own thread, which is why the
        // task only posts messages to mHandler.
        mTimer.schedule(mTask, 1000, 1000);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                // Back and submit are ignored while the recorder reports an active recording, so
                // the screen cannot close or submit mid-clip.
                if (!mRecorderUtil.isRecord()) {
                    finish();
                }
                break;
            case R.id.submit_tv:
                if (!mRecorderUtil.isRecord()) {
                    submitText();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交文本
     */
    private void submitText() {
        String r = mRequestET.getText().toString().trim();
        // Remarks are trimmed before the 200-character limit: 201 characters are refused, 200
        // pass.
        if (r.length() > 200) {
            ToastUtil.toastShort(mActivity, "备注字数超过200");
        } else if (mVoiceList.size() == 0) {
            ToastUtil.toastShort(mActivity, "请录音");
        } else {
            // IsUse comes from the launching Intent. When absent it defaults to -1 and is reported
            // as a data error; 0 sends the text request at once; any other value first fetches the
            // point balance through mGetCakeReq.
            int isUse = getIntent().getIntExtra("IsUse", -1);
            if (isUse == -1) {
                ToastUtil.toastShort(mActivity, "数据异常");
            } else if (isUse == 0) {
                mTextReq.setLQuestionId(mQuestion.getLquestionId());
                mTextReq.setRemarks(mRequestET.getText().toString().trim());
                mTextReq.setLanTestId(mLanTestId);
                mTextReq.request(true);
            } else {
                mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
                mGetCakeReq.setConversationType(0);
                mGetCakeReq.request(true);
            }
        }
    }

    /**
     * 提交多个录音
     */
    private void submitVoice() {
        // Uses the id from the text response that just arrived, so this must run from mTextReq's
        // success path after mOralData is set.
        mVoiceReq.setTestId(mOralData.getLanTestId());
        mVoiceReq.setmVoiceList(mVoiceList);
        mVoiceReq.request(false);
        // Blocks the screen with a non-cancelable dialog until mVoiceReq's finish hook dismisses
        // it.
        showUploadingVoiceDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: each onPageStart here is paired with onPageEnd in onPause under the
        // same class name.
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops its thread, so no countdown message reaches mHandler after
        // the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Releases the VoicePlayer singleton and the recorder.
        VoicePlayer.getInstance().destroy();
        mRecorderUtil.destroy();
    }

    /**
     * 显示上传录音进度窗
     */
    private void showUploadingVoiceDialog() {
        // The dialog is created lazily and made non-cancelable, so back presses cannot hide it
        // during the upload.
        if (mPd == null) {
            mPd = new ProgressDialog(mActivity);
            mPd.setCancelable(false);
        }
        mPd.setMessage("语音上传中...");
        mPd.show();
    }

    /**
     * 取消上传录音进度窗
     */
    private void dismissUploadingVoiceDialog() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
            // Cleared after dismiss, so the next upload builds a fresh dialog.
            mPd = null;
        }
    }
}
