package com.cyrano.tvlauncher;

import android.os.Bundle;

import com.cyrano.tvlauncher.phone.dialog.DialogLoginRegister;

import kotlin.Unit;

/**
 * The login screen older screens send a user to: the phone's login dialog; logging in stores the
 * user name they read.
 */
public class UserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLoginRegister dialog = new DialogLoginRegister(this);
        dialog.setSetOnLoginListener((isLogin, name) -> {
            if (isLogin) {
                sp.edit().putString("userName", name).apply();
            }
            return Unit.INSTANCE;
        });
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
