/*
 * When the live player finishes preparing, seeks to the offset built from delta and position plus
 * the milliseconds since startTime, then starts it, unless it is already playing.
 */
package app.audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class LivePreparedListener implements MediaPlayer.OnPreparedListener {
    final int delta;
    final int position;
    final long startTime;

    LivePreparedListener(int delta, int position, long startTime) {
        this.delta = delta;
        this.position = position;
        this.startTime = startTime;
    }

    @Override
    public final void onPrepared(MediaPlayer it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (!it.isPlaying()) {
            // Position 20, delta 5, prepared 1500 ms after startTime: 15 * 993 + 1500 = 16395. The
            // arithmetic is int, so a difference above about 2.16 million wraps.
            it.seekTo((StringsKt.contains(String.valueOf(this.delta), "-", true) ? this.position + Math.abs(this.delta) : this.position - this.delta) * 993 + ((int) (System.currentTimeMillis() - this.startTime)));
            it.start();
        }
    }
}
