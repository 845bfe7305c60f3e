/*
 * Runs a Facebook login for an activity. logIn creates a fresh callback manager, starts the login
 * with the profile and email read permissions, and registers a ToastLoginCallback that wraps the
 * caller's callback. The activity must then pass its onActivityResult arguments to
 * forwardActivityResult so that the manager can deliver the outcome.
 */
package app.auth.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookLoginHelper {
    /**
     * Set only by logIn and replaced on every call, so a result is always delivered through the
     * callback of the latest login.
     */
    private CallbackManager callbackManager;

    /**
     * Calling this before any logIn throws because the manager is still unset, and a null data
     * also throws.
     */
    public final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callbackManager");
        throw null;
    }

    public final void logIn(Activity activity, FacebookCallback<LoginResult> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The callback is registered later in this same call, so it is in place before the
        // activity result can be forwarded.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager loginManager = LoginManager.getInstance();
        if (callbackManager != null) {
            loginManager.registerCallback(callbackManager, new ToastLoginCallback(callback, activity));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callbackManager");
            throw null;
        }
    }
}
