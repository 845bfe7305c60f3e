/*
 * Parses an intent-scheme URI string into an Intent, marks it browsable and starts it from the
 * stored Context. If the string is not a valid URI, the error is logged and the call returns
 * without throwing.
 */
package com.longtailvideo.jwplayer.javascript;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.longtailvideo.jwplayer.core.callbacks.UrlHandler;

import java.net.URISyntaxException;

/**
 * Opens a URL as a browsable intent, with any explicit component and selector cleared.
 *
 * @exclude
 */
public final class IntentUrlLauncher implements UrlHandler {

    private Context context;

    public IntentUrlLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(String intentUrl) {
        try {
            Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);

            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector means the system picks the target from the
            // action, data and categories alone.
            intent.setComponent(null);
            intent.setSelector(null);

            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
