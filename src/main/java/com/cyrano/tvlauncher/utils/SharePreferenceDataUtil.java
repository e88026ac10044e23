/*
 * Reads and writes single values in the "cyrano" preferences file, the same file BaseActivity
 * opens, so values saved here are visible to those screens. Writes use commit, which stores to
 * disk before returning and so blocks the calling thread for that write.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the app's "cyrano" preferences, the file the screens read too. */
public class SharePreferenceDataUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("cyrano", Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static void setSharedIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }
}
