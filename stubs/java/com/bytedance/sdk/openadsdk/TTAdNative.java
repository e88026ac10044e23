package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pangle ad SDK's TTAdNative: loads ads without any ad network. A load with a
 * code id that is not a number fails, as the real SDK refuses an unknown slot (a reward video
 * load after a short wait); every other load succeeds with one locally built ad. The callbacks
 * are posted to the main looper, as the real loads answer asynchronously.
 */
public class TTAdNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Error code of a load with an unknown slot. */
    static final int INVALID_SLOT = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    /** The real SDK answers an unknown or empty slot with a load error. */
    private static boolean knownSlot(AdSlot adSlot) {
        return adSlot.getCodeId() != null && adSlot.getCodeId().matches("\\d+");
    }

    private void loadExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (!knownSlot(adSlot)) {
            MAIN.post(() -> listener.onError(INVALID_SLOT, "invalid code id"));
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context, adSlot));
        MAIN.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!knownSlot(adSlot)) {
            MAIN.postDelayed(() -> listener.onError(INVALID_SLOT, "invalid code id"), 100);
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        MAIN.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** The timeout is not used: the stand-in answers on the next main-looper turn. */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        if (!knownSlot(adSlot)) {
            MAIN.post(() -> listener.onSplashLoadFail(new CSJAdError(INVALID_SLOT, "invalid code id")));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context);
        MAIN.post(() -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
