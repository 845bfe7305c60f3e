/*
 * Exposes methods that JavaScript in a WebView can call, and forwards each call to the public
 * Listener. That listener must be set before the page calls in, because it is dereferenced
 * directly. storeKeyInformation first writes the key type and expiry to KeyStorage, then passes
 * the full KeyInformation on.
 */
package com.longtailvideo.jwplayer.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.keys.KeyInformation;
import com.longtailvideo.jwplayer.keys.storage.KeyStorage;
import com.longtailvideo.jwplayer.keys.storage.KeyType;

import java.util.Locale;

/**
 * @exclude
 */
public final class JsBridge {
    private final Context context;

    public Listener listener;

    public JsBridge(Context context) {
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public final void onReady() {
        listener.onReady();
    }

    @android.webkit.JavascriptInterface
    public final void storeKeyInformation(String keyType, String key, long expires) {
        // The web player's "ADS" key type maps to LEGACY_ADS
        if (keyType.toUpperCase(Locale.US).equals("ADS")) {
            keyType = "LEGACY_ADS";
        }
        // valueOf throws IllegalArgumentException when the upper-cased name matches no KeyType, so
        // nothing is stored and the listener is not called.
        KeyType type = KeyType.valueOf(keyType.toUpperCase(Locale.US));
        KeyInformation keyInformation =
                new KeyInformation(type, key,
                        expires);
        KeyStorage.store(context, type,
                expires);


        listener.onKeyInformation(keyInformation);
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String webPlayerVersion) {
    }

    public interface Listener {
        void onReady();

        void onKeyInformation(KeyInformation keyInformation);
    }
}
