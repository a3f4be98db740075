package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;

import org.robolectric.RuntimeEnvironment;

/** Test helper: logs in on the login screen and opens the strategy tab of the home screen. */
public final class StrategyTab {

	private StrategyTab() {
	}

	/** As the seeded senior (userId 2, seniorId 101). */
	public static StrategyActivity asSenior(AppDriver driver) throws Exception {
		return open(driver, "13900000002", "senior123");
	}

	/** As the seeded student (userId 1). */
	public static StrategyActivity asStudent(AppDriver driver) throws Exception {
		return open(driver, "13800000001", "student123");
	}

	private static StrategyActivity open(AppDriver driver, String phone, String password) throws Exception {
		StandIn.start();
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		HomeActivity home = driver.login(phone, password);
		((ViewGroup) home.findViewById(R.id.home_tab_bar_ll)).getChildAt(2).performClick();
		return (StrategyActivity) home.getLocalActivityManager().getCurrentActivity();
	}
}
