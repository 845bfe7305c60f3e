package com.longtailvideo.jwplayer.keys;

import com.longtailvideo.jwplayer.keys.storage.KeyType;

/**
 * Stand-in for the JW Player SDK 3.x licence key that the web player hands over, with the one
 * constructor that javascript.JsBridge calls.
 */
public class KeyInformation {
    private final KeyType type;
    private final String key;
    private final long expires;

    public KeyInformation(KeyType type, String key, long expires) {
        this.type = type;
        this.key = key;
        this.expires = expires;
    }
}
