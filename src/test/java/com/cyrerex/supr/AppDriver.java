package com.cyrerex.supr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the app as Android does (its launcher activity), and follows each screen
 * that the app starts by itself, as the user would see them one after the other.
 */
public final class AppDriver {

	private Activity current;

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
			ShadowLooper.idleMainLooper();
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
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
