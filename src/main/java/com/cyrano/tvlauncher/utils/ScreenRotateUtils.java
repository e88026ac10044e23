/*
 * Keeps one orientation listener for the process, built on the application context so the
 * singleton does not hold the first caller's activity. The listener ignores orientation changes,
 * stop() disables it, and getInstance is synchronized so that concurrent first calls build only
 * one instance.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/** One orientation listener for the player screens; stop() switches it off. */
public class ScreenRotateUtils {
    private static ScreenRotateUtils instance;
    private final OrientationEventListener listener;

    private ScreenRotateUtils(Context context) {
        listener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
    }

    public static synchronized ScreenRotateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtils(context);
        }
        return instance;
    }

    public void stop() {
        listener.disable();
    }
}
