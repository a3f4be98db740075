package com.cyrerex.supr.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: logs in through LoginActivity as the user would, and stops once the app asks for
 * HomeActivity; a test then opens the screen that HomeActivity's tabs lead to.
 */
public final class LoggedIn {

	private LoggedIn() {
	}

	/** The seeded senior (userId 2, seniorId 101). */
	public static void senior(AppDriver driver) throws Exception {
		login(driver, "13900000002", "senior123");
	}

	/** The seeded student (userId 1). */
	public static void student(AppDriver driver) throws Exception {
		login(driver, "13800000001", "student123");
	}

	private static void login(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		Activity login = driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		StandIn.start();
	}
}
