package com.longtailvideo.jwplayer.javascript;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.webbridge.StatsReporter;

/**
 * @exclude
 */
public final class SafeRegionBridge {
    public StatsReporter listener;
    private Handler handler;


    public SafeRegionBridge(Handler handler) {

        this.handler = handler;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    // Called from JavaScript in the WebView; the report is posted to the handler's thread.
    public
    @JavascriptInterface
    void onSafeRegion(final String region) {
        // Posting moves the report off the JavaScript bridge thread onto the handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so it must be set by then, not just
                // when JavaScript calls in.
                listener.reportSafeRegion(region);
            }
        });
    }
}
