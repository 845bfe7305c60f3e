package com.ralritix.quizcash.ui.auth.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritix.quizcash.R;

/**
 * Binds the login screen's email and password fields onto the activity when constructed with its
 * root view.
 */
public final class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        loginActivity.etEmail = (AppCompatEditText) Utils.b(view, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
        loginActivity.etPassword = (AppCompatEditText) Utils.b(view, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    }
}
