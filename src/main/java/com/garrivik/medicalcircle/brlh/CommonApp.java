package com.garrivik.medicalcircle.brlh;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the activities that are open.
 */
public class CommonApp extends Application {
	private static CommonApp instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static CommonApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public List<Activity> getActivities() {
		return activities;
	}
}
