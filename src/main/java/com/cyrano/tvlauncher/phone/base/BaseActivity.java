package com.cyrano.tvlauncher.phone.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the screen's data-bound view, which BaseVmActivity adds in place of a layout id.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The runtime subclass name, e.g. SearchActivity, used as the log tag.
     */
    protected final String TAG = getClass().getSimpleName();
    private View dataBindView;

    public String getTAG() {
        return TAG;
    }

    public View getDataBindView() {
        return dataBindView;
    }

    public void setDataBindView(View view) {
        dataBindView = view;
    }
}
