package com.cyrerex.supr.ui.home;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.upyun.utils.DbCacheHelp;

/**
 * Test steps shared by the letters tests: log in as a user does, and what arrives from outside
 * (a chat message from the other side, a push from the push service). The chat stand-in lives as
 * long as the process, and so does the app's database: each login first ends a chat login of an
 * earlier test, and the user starts with no conversations and no stored pushes.
 */
public final class ChatSteps {

	private ChatSteps() {
	}

	/** Logs in through LoginActivity and waits for the home screen and the chat login. */
	public static HomeActivity login(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		EMChatManager.getInstance().logout(null);
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		HomeActivity home = driver.login(phone, password);
		StandIn.waitFor(() -> EMChatManager.getInstance().isConnected());
		clear();
		return home;
	}

	/**
	 * Stores what a successful login stores (the user in CacheData, the chat login), for tests
	 * that start from the screen under test; returns the driver of this run of the app.
	 */
	public static AppDriver loggedIn(String phone, String userId, String userType, String easeName,
			String nickName) throws Exception {
		AppDriver driver = new AppDriver();
		StandIn.start();
		CacheData cache = CacheData.getInstance();
		cache.setUserName(phone);
		cache.setUserId(userId);
		cache.setUserType(userType);
		cache.setEasonName(easeName);
		cache.setNickName(nickName);
		EMChatManager.getInstance().logout(null);
		EMChatManager.getInstance().login(easeName, "pwd", new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
			}
		});
		clear();
		return driver;
	}

	private static void clear() {
		EMChatManager.getInstance().getAllConversations().clear();
		for (int kind = 0; kind < 4; kind++) {
			DbCacheHelp.getInstance().deletePushFromtype(CacheData.getInstance().getUserId(), kind);
		}
	}

	/**
	 * Lets the app run until the condition holds, for at most ten seconds, following the screens
	 * it starts. A condition that throws does not hold yet.
	 */
	public static void until(AppDriver driver, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			driver.run(20);
		}
	}

	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (RuntimeException notYet) {
			return false;
		}
	}

	/** On the letters tab (here a screen of its own), the first row tapped: the chat opens. */
	public static PrivateLetterMessageActivity openFirstChat(AppDriver driver) throws Exception {
		PrivateLetterActivity letters = (PrivateLetterActivity) driver.start(
				new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		final ListView list = (ListView) letters.findViewById(R.id.list);
		until(driver, () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		return driver.runUntil(PrivateLetterMessageActivity.class);
	}

	/** The text of the list's rows as its adapter makes them, one row after the other. */
	public static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(AppDriver.text(adapter.getView(i, null, (ViewGroup) list))).append("--\n");
		}
		return sb.toString();
	}

	/** The user's finger pulling the view up from its bottom, and letting go. */
	public static void pullUp(View view) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/** A text from another user arriving in the chat, carrying the sender's profile as the app sends it. */
	public static EMMessage receive(String from, String nickName, int identity, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.addBody(new TextMessageBody(text));
		message.setAttribute("myNickName", nickName);
		message.setAttribute("myImageUrl", "");
		message.setAttribute("myidentity", identity);
		EMChatManager.getInstance().saveMessage(message, true);
		return message;
	}

	/** A custom message from the push service, as it reaches the app's receiver. */
	public static void push(String json) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, json).setPackage(app.getPackageName()));
		AppDriver.idle();
		Thread.sleep(5);
	}
}
