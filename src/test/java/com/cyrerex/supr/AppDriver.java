package com.cyrerex.supr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.LoginActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test helper: starts the app as Android does (its launcher activity), and follows each screen
 * that the app starts by itself, as the user would see them one after the other.
 */
public final class AppDriver {

	/** A frame of the screen, the step the host's clock moves while the app runs. */
	private static final Duration FRAME = Duration.ofMillis(16);

	private Activity current;

	/**
	 * A driver stands for a new run of the app. Robolectric gives each test a fresh application and
	 * SharedPreferences, but the app's classes, and their statics, live on from test to test: the
	 * settings that CacheData holds are bound to this test's application here, and the animations
	 * that the last run's screens left going (nineoldandroids keeps them per thread) end here.
	 */
	public AppDriver() {
		new CacheData();
		ValueAnimator.clearAllAnimations();
	}

	/** Starts the launcher activity that the manifest names. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main);
	}

	/** Starts the screen the intent names, as the system would. */
	public Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		current = Robolectric.buildActivity(cls, intent).setup().get();
		return current;
	}

	/** Lets the app run for the given time, following the screens it starts; returns the last one. */
	public Activity run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (int t = 0; t < 200; t += FRAME.toMillis()) {
				idle();
				ShadowSystemClock.advanceBy(FRAME);
			}
			idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
			}
			Thread.sleep(20);
		}
		return current;
	}

	/** Runs until a screen of the given class is on top, for at most ten seconds. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntil(Class<T> screen) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!screen.isInstance(current)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + screen.getSimpleName() + " but "
						+ (current == null ? "nothing" : current.getClass().getSimpleName()) + " is on top");
			}
			run(50);
		}
		return (T) current;
	}

	/**
	 * On the intro pages that a first launch shows: goes to the last page and taps its button,
	 * which leaves the intro for the login screen.
	 */
	public Activity leaveIntro() throws Exception {
		ViewPager pager = (ViewPager) current.findViewById(R.id.pre_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.preload_enter_btn);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		return runUntil(LoginActivity.class);
	}

	/** On the login screen: types the phone and the password, taps login, until home shows. */
	public HomeActivity login(String phone, String password) throws Exception {
		Activity login = runUntil(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		return runUntil(HomeActivity.class);
	}

	/**
	 * Runs what the app has posted that is due now. The host's clock stands still while tasks run,
	 * so an animation that posts its next step at once (a Gallery turning to the next picture)
	 * would keep the main looper busy for ever: after a frame's worth of such steps the clock moves
	 * on a frame, as time goes on on a device. A screen that animates for ever (a waiting
	 * animation) keeps posting steps that each pending frame makes due: one call lets at most a
	 * second of the host's clock pass, and the callers, which idle again and again, go on.
	 */
	public static void idle() {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + 1000;
		for (int n = 1; !looper.isIdle() && SystemClock.uptimeMillis() < end; n++) {
			looper.runOneTask();
			if (n % 100 == 0) {
				ShadowSystemClock.advanceBy(FRAME);
			}
		}
	}

	public Activity current() {
		return current;
	}

	/** The text that the screen shows: every visible TextView's text, one per line. */
	public static String text(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
