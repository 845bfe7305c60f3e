/*
 * Once a player is prepared, seeks it to the stored time in milliseconds and starts it, unless it
 * is already playing.
 */
package app.audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

final class DynamicPreparedListener implements MediaPlayer.OnPreparedListener {
    final int time;

    DynamicPreparedListener(int time) {
        this.time = time;
    }

    @Override
    public final void onPrepared(MediaPlayer it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (!it.isPlaying()) {
            it.seekTo(this.time);
            it.start();
        }
    }
}
