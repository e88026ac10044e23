package com.cyrano.tvlauncher;

import android.os.Bundle;

import com.cyrano.tvlauncher.phone.fragment.MineFragment;

/**
 * The login screen older screens send a user to: the mine tab, whose login asks the server and
 * stores the user name and session they read.
 */
public class UserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the whole content area, so this screen sets no layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MineFragment()).commit();
    }
}
