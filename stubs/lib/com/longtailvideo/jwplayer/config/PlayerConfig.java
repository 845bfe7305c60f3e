package com.longtailvideo.jwplayer.config;

/**
 * Stand-in for the JW Player SDK 3.x player configuration; playback.control.BaseMediaProvider only
 * names it.
 */
public class PlayerConfig {
}
