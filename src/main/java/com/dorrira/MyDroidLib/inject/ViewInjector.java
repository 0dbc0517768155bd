package com.dorrira.MyDroidLib.inject;

import android.app.Activity;

import java.lang.reflect.Field;

public class ViewInjector {

	/**
	 * Sets the content view named by the class's ContentView, then fills each ViewInject field
	 * declared on the activity's class by findViewById.
	 */
	public void inject(Activity activity) {
		Class<?> clz = activity.getClass();
		ContentView contentView = clz.getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		for (Field field : clz.getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(activity, activity.findViewById(viewInject.value()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
