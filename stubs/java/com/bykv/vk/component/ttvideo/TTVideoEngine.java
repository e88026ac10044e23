package com.bykv.vk.component.ttvideo;

import android.content.Context;

import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bytedance video engine (TTVideoEngine): it plays nothing, but keeps every
 * process-wide value, data-loader start and per-engine option it is given, readable through the
 * getters.
 */
public class TTVideoEngine {
    private static final Map<Integer, String> STRING_VALUES =
            Collections.synchronizedMap(new HashMap<>());
    private static final Map<Integer, Integer> INT_VALUES =
            Collections.synchronizedMap(new HashMap<>());
    private static volatile String[] cacheInfoKeys;
    private static volatile long[] cacheInfoSizes;
    private static volatile VideoEventEngineUploader videoEventUploader;
    private static int dataLoaderStartCount;

    private final int type;
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private int maxRetryCount;
    private boolean screenOnWhilePlaying;

    /**
     * The context is ignored in this stub, while the real engine uses it to set up playback.
     */
    public TTVideoEngine(Context context, int type) {
        this.type = type;
    }

    public static void setCacheInfoLists(String[] keys, long[] sizes) {
        cacheInfoKeys = keys == null ? null : keys.clone();
        cacheInfoSizes = sizes == null ? null : sizes.clone();
    }

    public static String[] getCacheInfoKeys() {
        return cacheInfoKeys;
    }

    public static long[] getCacheInfoSizes() {
        return cacheInfoSizes;
    }

    public static void setStringValue(int key, String value) {
        STRING_VALUES.put(key, value);
    }

    /** The value last set for key, or null. */
    public static String getStringValue(int key) {
        return STRING_VALUES.get(key);
    }

    public static void setIntValue(int key, int value) {
        INT_VALUES.put(key, value);
    }

    /** The value last set for key, or null. */
    public static Integer getIntValue(int key) {
        return INT_VALUES.get(key);
    }

    public static void setVideoEventUploader(VideoEventEngineUploader uploader) {
        videoEventUploader = uploader;
    }

    public static VideoEventEngineUploader getVideoEventUploader() {
        return videoEventUploader;
    }

    /**
     * This stub only counts the call and ignores the context, whereas the real method starts the
     * media data loader.
     */
    public static synchronized void startDataLoader(Context context) {
        dataLoaderStartCount++;
    }

    public static synchronized int getDataLoaderStartCount() {
        return dataLoaderStartCount;
    }

    public int getType() {
        return type;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    /** The value last set for key on this engine, or null. */
    public Integer getIntOption(int key) {
        return intOptions.get(key);
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        this.screenOnWhilePlaying = screenOnWhilePlaying;
    }

    public boolean isScreenOnWhilePlaying() {
        return screenOnWhilePlaying;
    }
}
