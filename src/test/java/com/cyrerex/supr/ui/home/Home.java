package com.cyrerex.supr.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;

/** Shared setup of the home-tab tests: a user logs in through LoginActivity and reaches the home page. */
final class Home {

	private Home() {
	}

	/** Logs in through the login screen, as the user does, and returns the home tab's page. */
	static OnePageActivity login(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		HomeActivity home = driver.login(phone, password);
		final OnePageActivity page = (OnePageActivity) home.getLocalActivityManager().getActivity("home");
		// the entries sit in the list's header, which comes with the first list of classes
		ListView classes = (ListView) page.findViewById(R.id.lv);
		StandIn.waitFor(() -> classes.getAdapter() != null);
		return page;
	}

	static OnePageActivity student(AppDriver driver) throws Exception {
		return login(driver, "13800000001", "student123");
	}

	/** Follows the app to the next screen it starts and returns it once it is of that class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(AppDriver driver, Class<T> screen) throws Exception {
		Activity before = driver.current();
		long end = System.currentTimeMillis() + 10000;
		while (driver.current() == before || !screen.isInstance(driver.current())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + screen.getSimpleName() + " but "
						+ driver.current().getClass().getSimpleName() + " is on top");
			}
			driver.run(50);
		}
		return (T) driver.current();
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	static void back(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	/** The requests the app sent since StandIn.start(), with the JSON parameters unquoted. */
	static String sent() throws Exception {
		return StandIn.requests().replace("\\\"", "\"");
	}

	/** The list of the latest popup window that the app showed. */
	static ListView popupList(int id) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) p.getContentView().findViewById(id);
	}

	/** Clicks a view and returns the next screen, of the given class. */
	static <T extends Activity> T open(AppDriver driver, View v, Class<T> screen) throws Exception {
		v.performClick();
		return next(driver, screen);
	}
}
