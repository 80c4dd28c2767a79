/*
 * Holds state for the whole process: the Application instance, a base URL taken from a string
 * resource unless something has already set it, and a list of activities. Activities join and
 * leave the list through addActivity and removeActivity, and exitAllActivity finishes them all in
 * one pass.
 */
package com.synerel.housekeeper.gcym;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /** The server's address, read from the base_url string; the start and the tests point it elsewhere. */
    public static String BASE_URL;
    private static MyApplication instance;
    private static List<Activity> activityList = new LinkedList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (BASE_URL == null) {
            BASE_URL = getString(R.string.base_url);
        }
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void exitAllActivity() {
        // Iterates over a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new LinkedList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
