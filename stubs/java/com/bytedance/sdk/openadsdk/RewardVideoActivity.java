package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Pangle ad SDK's full-screen reward video screen: a plain "激励视频" view with a
 * 3-second countdown on the main looper. It reports onAdShow when created; when the countdown ends
 * it reports onVideoComplete, onRewardVerify, onRewardArrived and onAdClose, then finishes. If it
 * is destroyed earlier, it reports only onAdClose. The ad comes from TTRewardVideoAd through
 * {@link #showingAd} (one reward ad shows at a time).
 */
public class RewardVideoActivity extends Activity {
    static final int COUNTDOWN_SECONDS = 3;

    /** The ad whose showRewardVideoAd started this screen. */
    static TTRewardVideoAd showingAd;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTRewardVideoAd ad;
    private TextView textView;
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean closeReported;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                complete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showingAd;
        if (ad == null) {
            finish();
            return;
        }
        textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.parseColor("#212121"));
        showSecondsLeft();
        setContentView(textView);
        TTRewardVideoAd.RewardAdInteractionListener listener = ad.getRewardAdInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(tick, 1000);
    }

    private void showSecondsLeft() {
        textView.setText("激励视频 " + secondsLeft);
    }

    private void complete() {
        TTRewardVideoAd.RewardAdInteractionListener listener = ad.getRewardAdInteractionListener();
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        }
        reportClose();
        finish();
    }

    private void reportClose() {
        if (closeReported) {
            return;
        }
        closeReported = true;
        if (showingAd == ad) {
            showingAd = null;
        }
        TTRewardVideoAd.RewardAdInteractionListener listener = ad.getRewardAdInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (ad != null) {
            reportClose();
        }
        super.onDestroy();
    }
}
