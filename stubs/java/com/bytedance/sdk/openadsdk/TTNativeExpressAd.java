package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Pangle ad SDK's TTNativeExpressAd (feed and banner template ads): its view is a
 * plain TextView saying "广告" on a solid background, sized from the AdSlot. The express size
 * (dp) wins over the image size (px); a width of 0 fills the parent and a height of 0 wraps.
 */
public class TTNativeExpressAd {
    /** Interaction type passed to onAdShow. */
    static final int INTERACTION_TYPE = 0;

    private final AdSlot adSlot;
    private final TextView view;
    private final float density;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        int padding = Math.round(12 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(widthPx(), heightPx()));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onRenderSuccess on the main looper with the accepted size in dp (0 for a side that
     * is not fixed).
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, widthDp(), heightDp());
            }
        });
    }

    private boolean hasExpressSize() {
        return adSlot.getExpressViewAcceptedWidth() > 0;
    }

    private float widthDp() {
        return hasExpressSize() ? adSlot.getExpressViewAcceptedWidth()
                : adSlot.getImgAcceptedWidth() / density;
    }

    private float heightDp() {
        return hasExpressSize() ? adSlot.getExpressViewAcceptedHeight()
                : adSlot.getImgAcceptedHeight() / density;
    }

    private int widthPx() {
        int px = hasExpressSize() ? Math.round(adSlot.getExpressViewAcceptedWidth() * density)
                : adSlot.getImgAcceptedWidth();
        return px > 0 ? px : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private int heightPx() {
        int px = hasExpressSize() ? Math.round(adSlot.getExpressViewAcceptedHeight() * density)
                : adSlot.getImgAcceptedHeight();
        return px > 0 ? px : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
