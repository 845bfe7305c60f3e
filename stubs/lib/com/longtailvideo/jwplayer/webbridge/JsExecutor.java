package com.longtailvideo.jwplayer.webbridge;

/**
 * Stand-in for the JW Player SDK 3.x runner of JavaScript in the web player, with the one method that
 * JsPlayerControl and JsPluginControl call.
 */
public interface JsExecutor {
    void evaluate(String script);
}
