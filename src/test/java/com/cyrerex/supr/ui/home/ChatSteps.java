package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Test steps shared by the letters tests: log in as a user does, and what arrives from outside
 * (a chat message from the other side, a push from the push service).
 */
public final class ChatSteps {

	private ChatSteps() {
	}

	/**
	 * Logs in through LoginActivity and waits for the home screen, logged in to the chat too.
	 * The chat stand-in lives as long as the process: a chat login of an earlier test is ended
	 * first, and the user starts with no conversations.
	 */
	public static HomeActivity login(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		EMChatManager.getInstance().logout(null);
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = (LoginActivity) driver.start(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		HomeActivity home = until(driver, HomeActivity.class);
		StandIn.waitFor(() -> EMChatManager.getInstance().isConnected());
		EMChatManager.getInstance().getAllConversations().clear();
		return home;
	}

	/**
	 * Lets the app run until the condition holds, for at most ten seconds, following the screens
	 * it starts. The app's clock stands still (HomeActivity's banner turns itself every few
	 * seconds, and a turning Gallery never ends while the test's looper runs its posts without
	 * time passing), so nothing is laid out: read lists through their adapters.
	 */
	public static void until(AppDriver driver, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				driver.start(next);
			}
			Thread.sleep(10);
		}
	}

	/** The screen on top once it is of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T until(AppDriver driver, final Class<T> screen) throws Exception {
		until(driver, () -> screen.isInstance(driver.current()));
		return (T) driver.current();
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
		ShadowLooper.idleMainLooper();
		Thread.sleep(5);
	}
}
