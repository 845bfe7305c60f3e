package com.longtailvideo.jwplayer.webbridge;

/**
 * Stand-in for the JW Player SDK 3.x reporter of player state to the web player, with the one method
 * that javascript.SafeRegionBridge calls (playback.control.BaseMediaProvider only names it).
 */
public interface StatsReporter {
    void reportSafeRegion(String region);
}
