/*
 * Weak WebView holder whose load calls do nothing once the WebView is gone. loadHtml first turns
 * the markup into a URL with Encoder.toUrl.
 */
package app.ref;

import android.webkit.WebView;

import app.util.Encoder;

public class WebViewRef extends ViewRef<WebView> {

    public WebViewRef(final WebView webView) {
        super(webView);
    }

    public void loadUrl(final String url) {
        final WebView webView = get();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void loadHtml(final String html) {
        loadUrl(Encoder.toUrl(html));
    }
}
