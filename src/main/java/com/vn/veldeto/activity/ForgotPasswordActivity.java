package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.vn.veldeto.R;

/**
 * Opened from the login screen's forgot link. The server offers no password reset, so the screen
 * only tells the user to ask the school for a new password.
 */
public class ForgotPasswordActivity extends ActionbarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.forgot_password_title);
        setContentView(R.layout.activity_forgot_password);
    }
}
