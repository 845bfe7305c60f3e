package app.audio;

import android.media.MediaPlayer;

/**
 * Seeks to the requested millisecond position and starts once prepared, unless already playing.
 */
final class DynamicPreparedListener implements MediaPlayer.OnPreparedListener {
    final int $time;

    DynamicPreparedListener(int time) {
        this.$time = time;
    }

    @Override
    public final void onPrepared(MediaPlayer it) {
        l.t.d.g_2.a(it, "it");
        if (!it.isPlaying()) {
            it.seekTo(this.$time);
            it.start();
        }
    }
}
