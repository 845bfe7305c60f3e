package com.ralritix.quizcash.common;

import android.app.Activity;
import android.view.View;

import f.d.a.e_2;

/**
 * Entry points that cast the manager from e_2.a to AppRequestManager.
 */
public final class GlideRequests {

    public static AppRequestManager with(Activity activity) {
        // The cast succeeds only when e_2 hands out AppRequestManager instances.
        return (AppRequestManager) e_2.a(activity);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) e_2.a(view);
    }

}
