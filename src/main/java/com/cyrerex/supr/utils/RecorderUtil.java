/*
 * Records microphone audio to AMR files for an Activity and turns a finished take into a VoiceData
 * with its length in whole seconds. startRecord vibrates, makes the TmpSound folder and starts a
 * new MediaRecorder writing to a timestamped file. endRecord stops and releases that recorder,
 * times the take from mStartTime and decides whether to hand back the file. destroy releases the
 * recorder and the sound pool, so the instance should not be used after it, then clears the temp
 * folder.
 */
package com.cyrerex.supr.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Vibrator;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.VoiceData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecorderUtil {

	private Activity mActivity;

	private Vibrator mVibrator;
	private SoundPool mSoundPool;
	private Map<Integer, Integer> mSoundMap;

	private boolean isRecord = false;

	private long mStartTime;
	private long mEndTime;

	private File mSoundSaveFile;
	private String mCurFilePath;

	private MediaRecorder mRecorder;

	private String mSdCardDir;

	public RecorderUtil(Activity activity) {
		mActivity = activity;
		mVibrator = (Vibrator) mActivity.getSystemService(mActivity.VIBRATOR_SERVICE);
		mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		mSoundMap = new HashMap<Integer, Integer>();
		mSoundMap.put(1, mSoundPool.load(mActivity, R.raw.click, 1));
		mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public long getmStartTime() {
		return mStartTime;
	}

	public boolean isRecord() {
		return isRecord;
	}

	/** Returns true if the recording could not be started. */
	public boolean startRecord() {
		mVibrator.vibrate(100);
		isRecord = true;

		File dirDir = new File(mSdCardDir + "/ChaoJiXueZhang/TmpSound/");
		if (!dirDir.exists()) {
			dirDir.mkdirs();
		}

		// The current millisecond names the file, and any file already at that path is deleted
		// first.
		mCurFilePath = mSdCardDir + "/ChaoJiXueZhang/TmpSound/" + System.currentTimeMillis() + ".amr";
		mSoundSaveFile = new File(mCurFilePath);
		if (mSoundSaveFile.exists()) {
			FileUtil.deleteFileSafely(mSoundSaveFile);
		}

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setAudioChannels(1);
		mRecorder.setAudioSamplingRate(8000);
		mRecorder.setAudioEncodingBitRate(64);
		mRecorder.setOutputFile(mSoundSaveFile.getAbsolutePath());

		// Success returns false; on any failure the recorder is released and the state reset, so
		// isRecord() reads false and a later endRecord returns null.
		try {
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = System.currentTimeMillis();
			return false;
		} catch (Exception e) {
			e.printStackTrace();

			mRecorder.release();
			mRecorder = null;
			mStartTime = 0;
			isRecord = false;
			return true;
		}
	}

	public VoiceData endRecord(boolean isGetFile) {
		isRecord = false;
		try {
			// If stop throws, as it does when no recorder exists, the recorder is still released
			// and null is returned.
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} catch (Exception e) {
			e.printStackTrace();

			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			mStartTime = 0;
			return null;
		}

		mEndTime = System.currentTimeMillis();
		// Integer division truncates: 1,999 ms gives 0 and is rejected as too short, while 2,500
		// ms gives 2 seconds.
		int voicTime = (int) ((mEndTime - mStartTime) / 1000);
		mStartTime = 0;

		if (voicTime < 1) {
			if (isGetFile) {
				// The toast appears only when the caller asked for the file.
				ToastUtil.toast("时间过短");
			}
			return null;
		}

		// With isGetFile false the take is still timed but null is returned, and the file stays on
		// disk until destroy.
		if (isGetFile && mSoundSaveFile != null && mSoundSaveFile.exists()) {
			VoiceData voiceData = new VoiceData();
			voiceData.setTime(voicTime);
			voiceData.setLocalPath(mCurFilePath);

			return voiceData;
		}

		return null;
	}

	public void destroy() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		mSoundPool.release();

		// Deletion runs off the calling thread: the files go first, then the emptied TmpSound
		// folder.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/TmpSound/");

				File dirDir = new File(mSdCardDir + "/ChaoJiXueZhang/TmpSound/");
				if (dirDir.exists()) {
					FileUtil.deleteFileSafely(dirDir);
				}
			}
		}).start();
	}

}
