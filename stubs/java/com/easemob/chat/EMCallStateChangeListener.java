// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK: told how a video call goes. The stand-in has no media
 * service, so a call it is asked to make goes CONNECTING and then DISCONNECTED with
 * ERROR_UNAVAILABLE (the other side cannot be reached).
 */
public interface EMCallStateChangeListener {

	enum CallState {
		CONNECTING, DISCONNECTED
	}

	enum CallError {
		ERROR_NONE, ERROR_UNAVAILABLE
	}

	void onCallStateChanged(CallState callState, CallError error);
}
