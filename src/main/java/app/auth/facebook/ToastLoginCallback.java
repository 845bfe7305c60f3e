/*
 * Wraps a caller's login callback and passes on only a successful result. A cancel or an error
 * shows a short toast from a string resource instead and is never reported to the caller.
 */
package app.auth.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.ralritix.quizcash.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToastLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookCallback callback;
    final Activity activity;

    ToastLoginCallback(FacebookCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override // com.facebook.FacebookCallback
    public void onSuccess(LoginResult loginResult) {
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        this.callback.onSuccess(loginResult);
    }

    @Override // com.facebook.FacebookCallback
    public void onCancel() {
        // The duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getString(R.string.canceled), 0).show();
    }

    @Override // com.facebook.FacebookCallback
    public void onError(FacebookException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The exception's details are neither shown nor forwarded, so the user sees only the
        // generic error string.
        Toast.makeText(this.activity, this.activity.getString(R.string.error), 0).show();
    }
}
