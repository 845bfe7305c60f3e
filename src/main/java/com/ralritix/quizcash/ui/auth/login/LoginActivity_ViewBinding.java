/*
 * Binds the login screen's email and password inputs onto a LoginActivity's fields, and nulls them
 * again on unbind. The constructor looks each view up by id inside the given root view, and the
 * target it keeps is what unbind later checks and clears.
 */
package com.ralritix.quizcash.ui.auth.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritix.quizcash.R;

public final class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind, so null means the bindings are
     * already cleared.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        // ButterKnife's findRequiredViewAsType throws if the id is missing from the view or has
        // another class, so binding stops at the first bad view.
        loginActivity.etEmail = (AppCompatEditText) Utils.findRequiredViewAsType(view, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
        loginActivity.etPassword = (AppCompatEditText) Utils.findRequiredViewAsType(view, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    }

    /** Clears the bound fields; a second call throws, as ButterKnife's generated bindings do. */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etEmail = null;
        target.etPassword = null;
    }
}
