package com.bykv.vk.component.ttvideo.log;

/**
 * Stand-in for the Bytedance video engine's event uploader hook. The app only hands an uploader to
 * TTVideoEngine.setVideoEventUploader and the stand-in engine sends no events, so it declares no
 * methods.
 */
public interface VideoEventEngineUploader {
}
