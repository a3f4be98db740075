package com.cyrerex.supr.area4;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.LoginActivity;
import com.cyrerex.supr.ui.home.OnePageActivity;

/** Shared setup of the home-tab tests: a user logs in through LoginActivity and reaches the home page. */
final class Home {

	private Home() {
	}

	/** Logs in through the login screen, as the user does, and returns the home tab's page. */
	static OnePageActivity login(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		Activity login = driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		HomeActivity home = driver.runUntil(HomeActivity.class);
		final OnePageActivity page = (OnePageActivity) home.getLocalActivityManager().getActivity("home");
		StandIn.waitFor(() -> page.findViewById(R.id.rhl).getVisibility() == View.VISIBLE);
		return page;
	}

	static OnePageActivity student(AppDriver driver) throws Exception {
		return login(driver, "13800000001", "student123");
	}

	static OnePageActivity senior(AppDriver driver) throws Exception {
		return login(driver, "13900000002", "senior123");
	}

	/** Follows the screen the app starts next and returns it once it is of that class. */
	static <T extends Activity> T next(AppDriver driver, Class<T> screen) throws Exception {
		return driver.runUntil(screen);
	}

	/** Clicks a view and returns the next screen, of the given class. */
	static <T extends Activity> T open(AppDriver driver, View v, Class<T> screen) throws Exception {
		v.performClick();
		return driver.runUntil(screen);
	}
}
