package com.cyrerex.supr.ui.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens. Every BaseActivity adds itself in onCreate and leaves in onDestroy,
 * so the last element is the screen opened most recently that is still alive.
 */
public class ActivityManager {

	private static ActivityManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager create() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The screen opened last, or null when no BaseActivity is open.
	 */
	public BaseActivity topActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return (BaseActivity) activityStack.lastElement();
	}

	/**
	 * The most recently opened screen of that class, or null.
	 */
	public <T extends Activity> T findActivity(Class<T> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return cls.cast(activity);
			}
		}
		return null;
	}

	/**
	 * Finishes the top screen.
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * Takes the screen off the stack and finishes it. BaseActivity.onDestroy calls this too: a
	 * screen that is already finishing or destroyed is only taken off.
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every open screen of that class.
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * Finishes every open screen (logout).
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}
}
