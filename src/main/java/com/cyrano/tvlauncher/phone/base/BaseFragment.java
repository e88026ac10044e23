/*
 * Base for fragments that inflate a layout by id: onCreateView inflates getLayoutId() without
 * attaching it to the container. runOnMainThread lets work finished on another thread, such as an
 * OkHttp callback, reach the views.
 */
package com.cyrano.tvlauncher.phone.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** Runs the block on the main thread, e.g. from a network callback. */
    public void runOnMainThread(Runnable block) {
        // A new main-looper Handler is made on each call; the block runs on a later pass of the
        // main loop, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(block);
    }
}
