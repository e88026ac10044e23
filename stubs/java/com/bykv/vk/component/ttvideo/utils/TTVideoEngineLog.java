package com.bykv.vk.component.ttvideo.utils;

/**
 * Stand-in for the Bytedance video engine's log switch: keeps the last values given to turnOn.
 */
public final class TTVideoEngineLog {
    private static volatile int logType;
    private static volatile int level;

    private TTVideoEngineLog() {
    }

    public static void turnOn(int logType, int level) {
        TTVideoEngineLog.logType = logType;
        TTVideoEngineLog.level = level;
    }

    public static int getLogType() {
        return logType;
    }

    public static int getLevel() {
        return level;
    }
}
