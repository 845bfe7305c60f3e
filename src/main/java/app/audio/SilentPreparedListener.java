package app.audio;

import android.media.MediaPlayer;

/**
 * Prepared callback for prepare(): it only queries state and never starts playback.
 */
final class SilentPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final SilentPreparedListener INSTANCE = new SilentPreparedListener();

    SilentPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer it) {
        l.t.d.g_2.a(it, "it");
        it.isPlaying();
    }
}
