package com.cyrano.tvlauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the older screens: the activity as context and the app's "cyrano" preferences. */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This is the same file SharePreferenceDataUtil reads and writes, so values set there show
        // up in sp.
        sp = getSharedPreferences("cyrano", Context.MODE_PRIVATE);
    }
}
