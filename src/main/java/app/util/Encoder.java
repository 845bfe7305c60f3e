package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text for task results, and data: URLs for HTML shown in a WebView.
 */
public final class Encoder {

    private Encoder() {
    }

    public static String encode(final String text) {
        // NO_WRAP keeps the text on one line, as a data: URL needs.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String toUrl(final String html) {
        // e.g. "hi" becomes "data:text/html;charset=utf-8;base64,aGk=".
        return "data:text/html;charset=utf-8;base64," + encode(html);
    }
}
