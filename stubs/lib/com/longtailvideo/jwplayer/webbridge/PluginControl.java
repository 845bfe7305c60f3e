package com.longtailvideo.jwplayer.webbridge;

/**
 * Stand-in for the JW Player SDK 3.x control of the web player's plugins and page, with the methods
 * that JsPluginControl implements.
 */
public interface PluginControl {
    PlayerControl getPlayerControl();

    void triggerEvent(String event, String data);

    void triggerEvent(String event, String data, String data2);

    void triggerEvent(String event, String data, String data2, String data3);

    void triggerEvent(String event, String data, String data2, String data3, String data4);

    void setFullscreenIconVisible(boolean visible);

    void registerRelatedPlugin();

    void setControlBarVisible(boolean visible);

    void setPreviewVisible(boolean visible);

    void removeCaptionsHider();

    void hideCaptions();
}
