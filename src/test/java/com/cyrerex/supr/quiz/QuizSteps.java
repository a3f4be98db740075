package com.cyrerex.supr.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyrerex.supr.AppDriver;
import com.cyrerex.supr.R;
import com.cyrerex.supr.StandIn;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.LoginActivity;

import org.robolectric.RuntimeEnvironment;

/** Steps the quiz tests share: logging in, the quiz tab, waiting for what a screen shows. */
final class QuizSteps {

	static final String STUDENT = "13800000001";
	static final String SENIOR = "13900000002";

	private QuizSteps() {
	}

	/** Logs in from the login screen and opens the quiz tab; returns its page. */
	static Activity quizTab(AppDriver driver, String phone, String password) throws Exception {
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		HomeActivity home = driver.login(phone, password);
		((ViewGroup) home.findViewById(R.id.home_tab_bar_ll)).getChildAt(1).performClick();
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Logs in on the login screen as the user does, then opens the screen directly instead of the
	 * home screen that the login opens (the page a tab or a menu of home would open).
	 */
	static <T extends Activity> T logInAndOpen(AppDriver driver, String phone, String password,
			Class<T> screen) throws Exception {
		Activity login = driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.username, phone);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_but).performClick();
		StandIn.waitFor(() -> CacheData.getInstance().getUserType() != null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return screen.cast(driver.start(new Intent(RuntimeEnvironment.getApplication(), screen)));
	}

	/** Waits until the view shows the text. */
	static void waitForText(final View view, final String text) throws Exception {
		StandIn.waitFor(() -> AppDriver.text(view).contains(text));
	}

	static void waitForText(Activity screen, String text) throws Exception {
		waitForText(screen.getWindow().getDecorView(), text);
	}

	/** Waits until the page of the tab pager that the user sees shows the text. */
	static void waitForPage(Activity screen, String text) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.quizpager_notice);
		StandIn.waitFor(() -> AppDriver.text(((FragmentPagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem()).getView()).contains(text));
	}

	/** Taps the first question of the tab page that the user sees. */
	static void tapQuestion(Activity screen) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.quizpager_notice);
		StandIn.waitFor(() -> ((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
				.getView().findViewById(R.id.senior_quiz_listview)).getChildAt(0).performClick());
	}

	/** Waits until the list has rows, then taps the row. */
	static void tapRow(final AdapterView<?> list, int position) throws Exception {
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
