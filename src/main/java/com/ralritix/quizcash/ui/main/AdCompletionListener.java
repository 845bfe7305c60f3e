/*
 * Completion listener for the video ad player: it logs the event and clears the game tutorial
 * flag. Its single shared instance is built in the static initializer and registered by
 * VideoAdController.showAd.
 */
package com.ralritix.quizcash.ui.main;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnCompleteListener;
import com.longtailvideo.jwplayer.events.CompleteEvent;

import app.prefs.Preferences;
import app.util.AppLogger;

final class AdCompletionListener implements OnCompleteListener {
    public static final AdCompletionListener instance;


    @Override
    public final void onComplete(CompleteEvent event) {
        AppLogger.Companion.logDebug("$$$", "addOnCompleteListener");
        Preferences.INSTANCE.putBoolean("is_show_game_tutorial", false);
    }

    private AdCompletionListener() {
    }

    static {
        instance = new AdCompletionListener();
    }
}
