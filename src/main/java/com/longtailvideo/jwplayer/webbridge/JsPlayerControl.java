/*
 * Turns each PlayerControl call into a one-line JavaScript statement on the page's playerInstance
 * object and hands it to the JsExecutor; no method returns or awaits a result.
 */
package com.longtailvideo.jwplayer.webbridge;

class JsPlayerControl implements PlayerControl {
    private final JsExecutor executor;

    public JsPlayerControl(JsExecutor jsExecutor) {
        this.executor = jsExecutor;
    }

    private void callPlayer(String str) {
        // Every command passes through here, so "stop();" is evaluated as
        // "playerInstance.stop();". Callers supply only the member call.
        this.executor.evaluate(String.format("playerInstance.%s", new Object[]{str}));
    }

    @Override
    public final void play() {
        callPlayer("play(true);");
    }

    @Override
    public final void setPlaybackRate(float playbackRate) {
        callPlayer(String.format("setPlaybackRate(%s);", new Object[]{Float.valueOf(playbackRate)}));
    }

    @Override
    public final void trigger(String event, String data) {
        // Both arguments are spliced in unquoted, so callers must pass JavaScript literals, for
        // example "'myEvent'" and "{}", not bare text.
        callPlayer(String.format("trigger(%s, %s);", new Object[]{event, data}));
    }

    @Override
    public final void setMute(boolean mute) {
        callPlayer(String.format("setMute(%s);", new Object[]{Boolean.valueOf(mute)}));
    }

    @Override
    public final void setQuality(int index) {
        callPlayer(String.format("setCurrentQuality(%s);", new Object[]{Integer.valueOf(index)}));
    }

    @Override
    public final void setControls(boolean controls) {
        callPlayer(String.format("setControls(%s);", new Object[]{Boolean.valueOf(controls)}));
    }

    @Override
    public final void stop() {
        callPlayer("stop();");
    }

    @Override
    public final void setAudioTrack(int index) {
        callPlayer(String.format("setCurrentAudioTrack(%s);", new Object[]{Integer.valueOf(index)}));
    }

    @Override
    public final void setBackgroundTransparent(boolean bool) {
        // This sets the player's DOM directly instead of calling its API: true writes
        // 'transparent' and false writes 'black' as the wrapper's background colour.
        callPlayer(String.format("getContainer().querySelector('.jw-wrapper').style['background-color'] = '%s';", new Object[]{bool ? "transparent" : "black"}));
    }

    @Override
    public final void setCaptions(int items) {
        callPlayer(String.format("setCurrentCaptions(%s);", new Object[]{Integer.valueOf(items)}));
    }
}
