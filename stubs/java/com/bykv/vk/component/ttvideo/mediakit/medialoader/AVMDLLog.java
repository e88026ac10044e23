package com.bykv.vk.component.ttvideo.mediakit.medialoader;

/**
 * Stand-in for the Bytedance video engine's media data loader log switch: keeps the last values
 * given to turnOn.
 */
public final class AVMDLLog {
    private static volatile int logType;
    private static volatile int level;

    private AVMDLLog() {
    }

    public static void turnOn(int logType, int level) {
        AVMDLLog.logType = logType;
        AVMDLLog.level = level;
    }

    public static int getLogType() {
        return logType;
    }

    public static int getLevel() {
        return level;
    }
}
