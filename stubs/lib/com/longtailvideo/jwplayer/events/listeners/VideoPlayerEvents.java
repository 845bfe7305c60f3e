package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.CompleteEvent;

/**
 * Stand-in for the JW Player SDK 3.x listener holder; only the complete listener the app implements
 * (obfuscated as callbacks.z with a(n.w) in the app code).
 */
public interface VideoPlayerEvents {
    interface OnCompleteListener {
        void onComplete(CompleteEvent completeEvent);
    }
}
