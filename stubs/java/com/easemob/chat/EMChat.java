// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for the Easemob chat SDK's entry point. The chat is kept in memory (see
 * EMChatManager); nothing connects to a chat server.
 */
public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** Nothing to set up: the chat lives in memory. */
	public void init(Context context) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
