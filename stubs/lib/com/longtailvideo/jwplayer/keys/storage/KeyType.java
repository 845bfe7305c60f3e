package com.longtailvideo.jwplayer.keys.storage;

/**
 * Stand-in for the JW Player SDK 3.x kinds of licence key, with the one kind that
 * javascript.JsBridge names (the web player's "ADS").
 */
public enum KeyType {
    LEGACY_ADS
}
