// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK: the messages exchanged with one user or in one group, kept
 * in memory in the order they were added.
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public EMConversation(String userName) {
		this(userName, EMConversationType.Chat);
	}

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	/** The other user's chat name, or the group id. */
	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type == EMConversationType.GroupChat;
	}

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	/** A copy, so it can be read while messages keep arriving. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** Null when there is no message yet. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** Received messages not yet read. */
	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	/** Marks every message read. */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.setUnread(false);
		}
	}
}
