package com.cyrerex.supr.utils;

import android.media.MediaPlayer;

import com.cyrerex.supr.MyLoger;

/**
 * Plays one voice file at a time.
 */
public class VoicePlayer {

	/**
	 * Told when playback starts and when it ends (finished, stopped, or replaced by another).
	 */
	public interface VoicePlayerDeal {
		void onVoiceStart();

		void onVoiceEnd();
	}

	private static final VoicePlayer instance = new VoicePlayer();

	private MediaPlayer player;
	private VoicePlayerDeal deal;

	public static VoicePlayer getInstance() {
		return instance;
	}

	/**
	 * Stops what is playing and plays the file at path. If it cannot be played, deal hears
	 * nothing.
	 */
	public void startVoice(String path, final VoicePlayerDeal deal) {
		stopVoice();
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
		} catch (Exception e) {
			MyLoger.error("无法播放语音：" + path + " " + e);
			mp.release();
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVoice();
			}
		});
		player = mp;
		this.deal = deal;
		mp.start();
		deal.onVoiceStart();
	}

	/**
	 * Stops playback, and tells its deal that it ended.
	 */
	public void stopVoice() {
		VoicePlayerDeal ended = deal;
		destroy();
		if (ended != null) {
			ended.onVoiceEnd();
		}
	}

	/**
	 * Stops playback without telling anyone (the screen is going away).
	 */
	public void destroy() {
		deal = null;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
