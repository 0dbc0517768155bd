/*
 * Process-wide singleton registry of activities; every method is synchronized on the one instance,
 * so calls from different threads see a single consistent state.
 */
package com.dorrira.MyDroidLib.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's live activities, the newest on top, and the one in the foreground.
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();
	private final Stack<Activity> activities = new Stack<Activity>();
	/**
	 * Set only by resetCurrentActivity and cleared when that same activity is removed.
	 */
	private Activity currentActivity;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.push(activity);
	}

	public synchronized void resetCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public synchronized void removeActivity(Activity activity) {
		// Stack.remove drops the first equal entry wherever it sits, not only the top.
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}
}
