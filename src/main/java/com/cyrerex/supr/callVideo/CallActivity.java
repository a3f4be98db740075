/*
 * Base for the call screens. It holds the call's audio objects, peer name, message id, duration
 * text and CallingState, and turns them into a stored chat record of the call. initData must run
 * first, because onDestroy and playMakeCallSounds use audioManager without a null check.
 * Subclasses fill soundPool, outgoing, ringtone and callStateListener. onDestroy releases or stops
 * whichever of these were set, resets the audio mode and microphone, and unregisters the listener.
 */
package com.cyrerex.supr.callVideo;

import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class CallActivity extends BaseActivity {
	protected int outgoing;
	protected SoundPool soundPool;
	protected Ringtone ringtone;
	protected String msgid;

	protected AudioManager audioManager;
	protected EMCallStateChangeListener callStateListener;
	protected boolean isInComingCall;
	protected String username;
	protected String callDruationText;
	/**
	 * Starts as CANCED, so a call whose state is never updated is recorded as cancelled.
	 */
	protected CallingState callingState = CallingState.CANCED;

	// 接打电话状态
	enum CallingState {
		/**
		 * VERSION_NOT_SAME has no case of its own in saveCallRecord, so like CANCED it gets the
		 * cancelled text.
		 */
		CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY, VERSION_NOT_SAME,
	}

	@Override
	protected void setRootView() {
	}

	@Override
	protected void initData() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPool != null)
			soundPool.release();
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
		// Puts the audio mode back to normal and unmutes the microphone, so the device is not left
		// in call mode after the screen closes.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
		// Unregistering stops the shared EMChatManager from calling back into this destroyed
		// activity.
		if (callStateListener != null)
			EMChatManager.getInstance().removeCallStateChangeListener(
					callStateListener);
	}

	protected int playMakeCallSounds() {
		int id = -1;
		try {
			// Calculate volume of call sound, in relative volume to the ring
			// volume.
			float audioMaxVolumn = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			float audioCurrentVolumn = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			float volumnRatio = audioCurrentVolumn / audioMaxVolumn;

			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(false);

			// SoundPool.play takes the sound ID returned by SoundPool.load, so outgoing must hold
			// that ID. The loop value of -1 repeats the tone until the stream is stopped or the
			// pool is released. The method returns the stream ID, 0 when SoundPool fails, or -1 if
			// anything threw, for example while soundPool is still null.
			id = soundPool.play(outgoing, // resource id
					0.3f, // left volume
					0.3f, // right volume
					1, // priority
					-1,// 循环次数，0是不循环，-1是永远循环
					1); // playback rate (1.0 = normal playback, range 0.5 to 2.0)
		} catch (Exception e) {
		}
		return id;
	}

	// 打开扬声器
	protected void openSpeakerOn() {
		try {
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
			}
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭扬声器
	protected void closeSpeakerOn() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn())
					audioManager.setSpeakerphoneOn(false);
				// Both speaker methods leave the mode at MODE_IN_COMMUNICATION, and only the
				// speakerphone flag differs between them.
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 保存通话记录
	 * 
	 * @param type
	 *            记录类型
	 */
	protected void saveCallRecord(int type) {
		EMMessage message = null;
		// An outgoing call is stored as a sent message addressed to username, and an incoming one
		// as a received message from username.
		if (!isInComingCall) {// 拨打电话
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		} else {// 本地打入电话 直接插入记录
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		}
		String st1 = getResources().getString(R.string.call_duration);
		String st2 = getResources().getString(R.string.Refused);
		String st3 = getResources().getString(
				R.string.The_other_party_has_refused_to);
		String st4 = getResources().getString(R.string.The_other_is_not_online);
		String st5 = getResources().getString(R.string.The_other_is_on_the_phone);
		String st6 = getResources().getString(
				R.string.The_other_party_did_not_answer);
		String st7 = getResources().getString(R.string.did_not_answer);
		String st8 = getResources().getString(R.string.Has_been_cancelled);
		TextMessageBody txtBody = null;
		// The body text follows callingState. NORMAL appends callDruationText to the call_duration
		// string, so an empty duration yields that string alone.
		switch (callingState) {
		case NORMAL:
			txtBody = new TextMessageBody(st1 + callDruationText);
			break;
		case REFUESD:
			txtBody = new TextMessageBody(st2);
			break;
		case BEREFUESD:
			txtBody = new TextMessageBody(st3);
			break;
		case UNANSWERED:
			txtBody = new TextMessageBody(st7);
			break;
		case OFFLINE:
			txtBody = new TextMessageBody(st4);
			break;
		case NORESPONSE:
			txtBody = new TextMessageBody(st6);
			break;
		case BUSY:
			txtBody = new TextMessageBody(st5);
			break;
		default:
			txtBody = new TextMessageBody(st8);
			break;
		}
		message.addBody(txtBody);
		message.setMsgId(msgid);
		EMChatManager.getInstance().saveMessage(message, false);
	}

}
