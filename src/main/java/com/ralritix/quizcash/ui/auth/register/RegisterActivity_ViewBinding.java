package com.ralritix.quizcash.ui.auth.register;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritix.quizcash.R;

/**
 * Binds the register screen's email and username fields onto the activity when constructed with
 * its root view.
 */
public final class RegisterActivity_ViewBinding implements Unbinder {
    public RegisterActivity_ViewBinding(RegisterActivity registerActivity, View view) {
        registerActivity.etEmail = (AppCompatEditText) Utils.b(view, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
        registerActivity.etUsername = (AppCompatEditText) Utils.b(view, R.id.etUsername, "field 'etUsername'", AppCompatEditText.class);
    }
}
