package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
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
import com.cyrerex.supr.datapool.CacheData;
import com.easemob.EMCallBack;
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

	/**
	 * Stores what a successful login stores (the user in CacheData, the chat login), without
	 * passing HomeActivity: for tests that let the app's clock run.
	 */
	public static void loggedIn(String userId, String userType, String easeName, String nickName)
			throws Exception {
		StandIn.start();
		CacheData cache = CacheData.getInstance();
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
		EMChatManager.getInstance().getAllConversations().clear();
	}

	/** Lays the screen out at the display's size, as a frame would. */
	public static void layout(Activity screen) {
		View root = screen.getWindow().getDecorView();
		DisplayMetrics m = screen.getResources().getDisplayMetrics();
		root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, m.widthPixels, m.heightPixels);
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
		ShadowLooper.idleMainLooper();
		Thread.sleep(5);
	}
}
