/*
 * Prepared callback that only queries isPlaying and discards the result, so a player prepared
 * through it stays idle until something starts it.
 */
package app.audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

final class SilentPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final SilentPreparedListener INSTANCE = new SilentPreparedListener();

    SilentPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        it.isPlaying();
    }
}
