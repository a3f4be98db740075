package com.cyrerex.supr.callVideo;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.ToastUtil;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.UUID;

/**
 * The video-call screen (extras: username, the chat name of the other side; isComingCall). An
 * outgoing call is placed through the chat SDK and its states are shown. The chat service here
 * carries no media, so the call never connects: the screen shows why it ended, records the call
 * in the chat with that user, and hangs up. The hang-up button ends the call at any time.
 */
public class VideoCallActivity extends CallActivity {

	/** How long the outcome stays on screen before the call screen closes. */
	private static final long CLOSE_DELAY_MILL = 2000;

	private TextView mNickText;
	private TextView mStateText;
	private Handler mHandler = new Handler();
	private boolean mEnded;

	@Override
	protected void setRootView() {
		setContentView(R.layout.em_activity_video_call);
	}

	@Override
	protected void initData() {
		super.initData();
		username = getIntent().getStringExtra("username");
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		msgid = UUID.randomUUID().toString();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mNickText = (TextView) findViewById(R.id.call_nick);
		mStateText = (TextView) findViewById(R.id.call_state);
		mNickText.setText(username);
		mStateText.setText(R.string.video_call_calling);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.btn_hangup_call).setOnClickListener(this);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		if (isInComingCall) {
			return;
		}
		callStateListener = new EMCallStateChangeListener() {
			@Override
			public void onCallStateChanged(CallState callState, CallError error) {
				switch (callState) {
				case CONNECTING:
					mStateText.setText(R.string.video_call_connecting);
					break;
				case DISCONNECTED:
					if (error == CallError.ERROR_UNAVAILABLE) {
						callingState = CallingState.OFFLINE;
						mStateText.setText(R.string.The_other_is_not_online);
					} else {
						mStateText.setText(R.string.video_call_ended);
					}
					endCall(CLOSE_DELAY_MILL);
					break;
				}
			}
		};
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
		try {
			EMChatManager.getInstance().makeVideoCall(username);
		} catch (EaseMobException e) {
			ToastUtil.toast(getString(R.string.video_call_failed));
			endCall(0);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_hangup_call:
			endCall(0);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		endCall(0);
	}

	/**
	 * Records the call once, with the state reached so far (cancelled if nothing happened), and
	 * closes the screen after delay milliseconds.
	 */
	private void endCall(long delay) {
		if (mEnded) {
			return;
		}
		mEnded = true;
		saveCallRecord(1);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, delay);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
