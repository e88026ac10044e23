/*
 * Keeps the values passed in static fields and logs them, sending nothing, unlike the real
 * analytics SDK, which reports to its service.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK: keeps what the app hands it and logs it; nothing is
 * sent anywhere.
 */
public final class TalkingDataSDK {
    private static final String TAG = "TalkingDataSDK";

    private static volatile String appId;
    private static volatile String channel;
    private static volatile String custom;
    private static volatile int startCount;
    private static volatile boolean reportUncaughtExceptions;

    private TalkingDataSDK() {
    }

    public static void initSDK(Context context, String appId, String channel, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channel = channel;
        TalkingDataSDK.custom = custom;
        Log.i(TAG, "initSDK appId=" + appId + " channel=" + channel + " custom=" + custom);
    }

    public static synchronized void startA(Context context) {
        startCount++;
        Log.i(TAG, "startA #" + startCount);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getCustom() {
        return custom;
    }

    public static int getStartCount() {
        return startCount;
    }

    public static boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }
}
