/*
 * Declares a single no-argument completion callback, onComplete.
 */
package com.longtailvideo.jwplayer.playback.control;

/**
 * @exclude
 */
public interface ProviderCallback {
    public void onComplete();
}
