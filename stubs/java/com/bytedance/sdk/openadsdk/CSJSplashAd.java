package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Pangle ad SDK's CSJSplashAd (launch screen ad): its view is a plain full-screen
 * "开屏广告" panel with a "跳过 3" countdown. Once the view is attached to a window it reports
 * onSplashAdShow, counts down one second at a time on the main looper and then reports
 * onSplashAdClose(ad, 0). Detaching the view pauses the countdown; attaching it again resumes it.
 */
public class CSJSplashAd {
    static final int COUNTDOWN_SECONDS = 3;
    /** Close type passed to onSplashAdClose when the countdown ends. */
    static final int CLOSE_TYPE_COUNTDOWN = 0;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private FrameLayout splashView;
    private TextView skipView;
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean shown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNTDOWN);
            }
        }
    };

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = createSplashView();
        }
        return splashView;
    }

    private FrameLayout createSplashView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#FF7043"));

        TextView title = new TextView(context);
        title.setText("开屏广告");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Tapping this skip label does nothing in this stub, while the real skip button ends the
        // ad early; here the ad closes only when the countdown reaches zero.
        skipView = new TextView(context);
        skipView.setText("跳过 " + secondsLeft);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skipView.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = Math.round(8 * density);
        skipView.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = Math.round(16 * density);
        skipParams.setMargins(margin, margin, margin, margin);
        root.addView(skipView, skipParams);

        // onSplashAdClick is never called by this stub, unlike the real SDK, which reports taps on
        // the ad.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    if (listener != null) {
                        listener.onSplashAdShow(CSJSplashAd.this);
                    }
                }
                if (secondsLeft > 0) {
                    handler.postDelayed(tick, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(tick);
            }
        });
        return root;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
