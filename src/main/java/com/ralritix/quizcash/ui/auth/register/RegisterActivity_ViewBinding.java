/*
 * Binds the register screen's email and username inputs onto a RegisterActivity's fields, and
 * nulls them again on unbind. Each view is looked up by id in the given root view, and the stored
 * target marks whether the bindings are still live.
 */
package com.ralritix.quizcash.ui.auth.register;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritix.quizcash.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until the first unbind; null afterwards means the
     * bindings are cleared.
     */
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity registerActivity, View view) {
        this.target = registerActivity;
        // findRequiredViewAsType throws when the id is absent or of another class, so a layout
        // without either input fails at bind time.
        registerActivity.etEmail = (AppCompatEditText) Utils.findRequiredViewAsType(view, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
        registerActivity.etUsername = (AppCompatEditText) Utils.findRequiredViewAsType(view, R.id.etUsername, "field 'etUsername'", AppCompatEditText.class);
    }

    /** Clears the bound fields; a second call throws, as ButterKnife's generated bindings do. */
    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etEmail = null;
        target.etUsername = null;
    }
}
