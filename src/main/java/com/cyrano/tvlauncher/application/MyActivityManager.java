package com.cyrano.tvlauncher.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, in start order; MyApplication registers each one. */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MyActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Leaves the app: finishes every open activity. */
    public void AppExit() {
        // Iterates a copy, so removals made by the destroy callbacks cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once, so destroy callbacks that arrive later find nothing to
        // remove.
        activities.clear();
    }
}
