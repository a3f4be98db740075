package com.cyrerex.supr.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;
import com.cyrerex.supr.http.HttpConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

/** Shared steps of the me-tab tests: log in through the login screen, open the me tab, and use its screens. */
public final class MeTab {

	public static final String STUDENT = "13800000001";
	public static final String SENIOR = "13900000002";

	private MeTab() {
	}

	/** Logs in as the user does and shows the me tab; returns its page once its data is shown. */
	public static Activity open(AppDriver driver, String phone) throws Exception {
		StandIn.start();
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		HomeActivity home = driver.login(phone, STUDENT.equals(phone) ? "student123" : "senior123");
		((ViewGroup) home.findViewById(R.id.home_tab_bar_ll)).getChildAt(4).performClick();
		final Activity me = home.getLocalActivityManager().getActivity("me");
		StandIn.waitFor(() -> AppDriver.text(me.findViewById(R.id.nickname)).length() > 0);
		return me;
	}

	/** Clicks a view and returns the screen the app opens next, of the given class. */
	public static <T extends Activity> T open(AppDriver driver, View v, Class<T> screen) throws Exception {
		v.performClick();
		return driver.runUntil(screen);
	}

	/** Waits until the list shows rows, then taps the row at position. */
	public static void tapRow(final AdapterView<?> list, int position) throws Exception {
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * A picker: clicks the caller's view, taps the row of the picker's list, and hands the picker's
	 * result back to the caller.
	 */
	public static <T extends Activity> T pick(AppDriver driver, Activity caller, int viewId, Class<T> picker,
			int listId, int position) throws Exception {
		T screen = open(driver, caller.findViewById(viewId), picker);
		tapRow((AdapterView<?>) screen.findViewById(listId), position);
		back(caller, screen);
		return screen;
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	public static void back(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
		AppDriver.idle();
	}

	/** Types the text (if any) into the dialog that shows and taps its OK button. */
	public static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	/** Waits until the app has shown the toast. */
	public static void waitForToast(final String text) throws Exception {
		StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the app has sent a request to the path, and returns the requests, JSON unquoted. */
	public static String waitForRequest(final String path) throws Exception {
		StandIn.waitFor(() -> sent().contains("\"path\":\"" + path + "\""));
		return sent();
	}

	/** The requests the app sent since the server started, with the JSON parameters unquoted. */
	public static String sent() throws Exception {
		return StandIn.requests().replace("\\\"", "\"");
	}

	/** What the app's album screen hands back: one picture the user took earlier. */
	public static Intent picked() throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
		picture.getParentFile().mkdirs();
		try (InputStream in = new URL(HttpConfig.baseUrl + "/img/picked.png").openStream()) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return new Intent().putStringArrayListExtra("Result",
				new ArrayList<String>(Collections.singletonList(picture.getPath())));
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
