package com.longtailvideo.jwplayer.webbridge;

/**
 * Stand-in for the JW Player SDK 3.x control of the web player, with the methods that JsPlayerControl
 * implements.
 */
public interface PlayerControl {
    void play();

    void setPlaybackRate(float playbackRate);

    void trigger(String event, String data);

    void setMute(boolean mute);

    void setQuality(int index);

    void setControls(boolean controls);

    void stop();

    void setAudioTrack(int index);

    void setBackgroundTransparent(boolean transparent);

    void setCaptions(int index);
}
