package com.ralritix.quizcash.common;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry points that cast the manager from Glide.with to AppRequestManager.
 */
public final class GlideRequests {

    public static AppRequestManager with(Activity activity) {
        // The cast succeeds only when Glide hands out AppRequestManager instances.
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) Glide.with(view);
    }

}
