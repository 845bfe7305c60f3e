package com.longtailvideo.jwplayer.core.callbacks;

/**
 * Stand-in for the JW Player SDK 3.x handler of URLs that the web player opens, with the one method
 * that javascript.IntentUrlLauncher implements.
 */
public interface UrlHandler {
    void handle(String url);
}
