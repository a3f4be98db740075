package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A voice clip recorded on this device: localPath is the file, time its length in seconds.
 */
public class VoiceData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String localPath;
	private int time;
	private boolean playing;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
