package com.longtailvideo.jwplayer.keys.storage;

import android.content.Context;

/**
 * Stand-in for the JW Player SDK 3.x store of licence keys, with the one method that javascript.JsBridge
 * calls: it keeps each key type's expiry in the app's preferences.
 */
public final class KeyStorage {
    private KeyStorage() {
    }

    public static void store(Context context, KeyType type, long expires) {
        context.getSharedPreferences("jwplayer_keys", Context.MODE_PRIVATE).edit().putLong(type.name(), expires).apply();
    }
}
