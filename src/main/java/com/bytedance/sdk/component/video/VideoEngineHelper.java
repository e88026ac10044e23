/*
 * Sets up the video engine's process-wide cache and event uploading once, switches its logging on
 * or off, and builds player instances with a fixed set of options. Two static flags hold the
 * once-only state shared across calls: one guards setup, and one ensures the first createEngine
 * call starts the shared data loader.
 */
package com.bytedance.sdk.component.video;

import android.content.Context;

import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog;
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEngineHelper {
	private static volatile boolean initialized = false;
	private static final AtomicBoolean dataLoaderStarted = new AtomicBoolean(false);

	public static void initEngine(Context context, String cacheDir, int maxCacheSizeMb,
								  String[] cacheKeys, long[] cacheSizes,
								  VideoEventEngineUploader uploader) {
		// Later calls return at once, so the cache directory, size, lists and uploader from the
		// first call stay in force.
		if (initialized) {
			return;
		}
		try {
			TTVideoEngine.setCacheInfoLists(cacheKeys, cacheSizes);
			TTVideoEngine.setStringValue(0, cacheDir);
			TTVideoEngine.setIntValue(1, maxCacheSizeMb);
			TTVideoEngine.setIntValue(11, 5);
			TTVideoEngine.setIntValue(2, 10);
			TTVideoEngine.setIntValue(3, 10);
			TTVideoEngine.setIntValue(4, 3);
			TTVideoEngine.setVideoEventUploader(uploader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try block, so it holds even when a setter threw, and a failed setup is not
		// retried.
		initialized = true;
	}

	public static void setLogEnabled(boolean enabled) {
		if (enabled) {
			TTVideoEngineLog.turnOn(1, 1);
			AVMDLLog.turnOn(1, 1);
		} else {
			TTVideoEngineLog.turnOn(1, 0);
		}
	}

	public static TTVideoEngine createEngine(Context context) {
		// The data loader is started only once per process
		if (!dataLoaderStarted.getAndSet(true)) {
			TTVideoEngine.startDataLoader(context);
		}
		// Each call builds a new engine with the same options; only the data loader start is
		// shared between calls.
		TTVideoEngine engine = new TTVideoEngine(context, 0);
		engine.setIntOption(160, 1);
		engine.setIntOption(11, 10);
		engine.setIntOption(12, 10);
		engine.setMaxRetryCount(2);
		engine.setScreenOnWhilePlaying(true);
		return engine;
	}
}
