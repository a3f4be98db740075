// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's chat manager: a small chat kept in memory for the life of
 * the process. Login accepts any non-empty name and password; each user has their own
 * conversations, filled by the messages the app sends or saves. File downloads really copy the
 * file (over HTTP, or from a local path). Video calls cannot be made: see
 * EMCallStateChangeListener.
 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;
	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<EMCallStateChangeListener> callListeners = new ArrayList<EMCallStateChangeListener>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** The logged-in user's chat name, or null. */
	String getCurrentUser() {
		return currentUser;
	}

	/** Reports to the callback before returning. */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1, "用户名或密码为空");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	/** The callback may be null. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public boolean isConnected() {
		return currentUser != null;
	}

	/** Conversations are always in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/**
	 * The logged-in user's conversations by user name or group id. This is the live table; lock it
	 * while iterating. Empty when nobody is logged in.
	 */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		String me = currentUser;
		if (me == null) {
			return new Hashtable<String, EMConversation>();
		}
		Hashtable<String, EMConversation> table = conversationsByUser.get(me);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversationsByUser.put(me, table);
		}
		return table;
	}

	/** The conversation with a user or group, made empty if there is none yet. */
	public synchronized EMConversation getConversation(String userName) {
		return conversation(userName, EMGroupManager.getInstance().isGroupId(userName));
	}

	public synchronized boolean deleteConversation(String userName) {
		return getAllConversations().remove(userName) != null;
	}

	/** Unread received messages over all conversations. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		Hashtable<String, EMConversation> table = getAllConversations();
		synchronized (table) {
			for (EMConversation conversation : table.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	/** Stores the message in its conversation without sending it. */
	public synchronized void saveMessage(EMMessage message, boolean notify) {
		String key = conversationKey(message);
		if (key == null) {
			return;
		}
		conversation(key, isGroupMessage(message, key)).addMessage(message);
	}

	/**
	 * Sends a message from the logged-in user: it lands in the conversation with its receipt. There
	 * is no one on the other side, so nothing comes back.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String me = currentUser;
		if (me == null) {
			callback.onError(-1, "未登录聊天服务器");
			return;
		}
		if (message.getTo() == null) {
			callback.onError(-1, "没有接收者");
			return;
		}
		message.setFrom(me);
		message.direct = EMMessage.Direct.SEND;
		saveMessage(message, false);
		callback.onSuccess();
	}

	/**
	 * Copies remoteUrl (http(s), file: or a plain path) into localPath on a worker thread, sending
	 * headers with an HTTP request; reports progress in percent, then success or error.
	 */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(remoteUrl, localPath, headers, callback);
			}
		}).start();
	}

	public synchronized void addCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.add(listener);
	}

	public synchronized void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	/**
	 * Starts a video call; the listeners hear on the main thread that it is connecting and then
	 * that it ended because the other side cannot be reached.
	 */
	public void makeVideoCall(String userName) throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		if (userName == null || userName.length() == 0) {
			throw new EaseMobException("no user to call");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				tellCallListeners(EMCallStateChangeListener.CallState.CONNECTING,
						EMCallStateChangeListener.CallError.ERROR_NONE);
				tellCallListeners(EMCallStateChangeListener.CallState.DISCONNECTED,
						EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE);
			}
		});
	}

	private void tellCallListeners(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
		List<EMCallStateChangeListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<EMCallStateChangeListener>(callListeners);
		}
		for (EMCallStateChangeListener listener : listeners) {
			listener.onCallStateChanged(state, error);
		}
	}

	private EMConversation conversation(String key, boolean group) {
		Hashtable<String, EMConversation> table = getAllConversations();
		EMConversation conversation = table.get(key);
		if (conversation == null) {
			conversation = new EMConversation(key, group ? EMConversation.EMConversationType.GroupChat
					: EMConversation.EMConversationType.Chat);
			table.put(key, conversation);
		}
		return conversation;
	}

	/** A group message belongs to its group; otherwise to the other party. */
	private static String conversationKey(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat || message.direct == EMMessage.Direct.SEND) {
			return message.getTo();
		}
		return message.getFrom();
	}

	private static boolean isGroupMessage(EMMessage message, String key) {
		return message.getChatType() == EMMessage.ChatType.GroupChat || EMGroupManager.getInstance().isGroupId(key);
	}

	private static void download(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
		InputStream in = null;
		OutputStream out = null;
		try {
			long total;
			if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					callback.onError(status, "HTTP " + status);
					return;
				}
				total = conn.getContentLength();
				in = conn.getInputStream();
			} else {
				File source = remoteUrl.startsWith("file:") ? new File(new URL(remoteUrl).getPath()) : new File(remoteUrl);
				total = source.length();
				in = new FileInputStream(source);
			}
			File target = new File(localPath);
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					int percent = (int) (done * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						callback.onProgress(percent, "");
					}
				}
			}
			out.close();
			out = null;
			callback.onSuccess();
		} catch (IOException e) {
			callback.onError(-1, e.getMessage());
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// already failed or finished
			}
		}
	}
}
