/*
 * Plays a live stream from a URL in step with a server-provided position, through one lazily
 * created shared instance. The first play call builds a player, prepares it asynchronously and
 * lets LivePreparedListener seek to the computed offset and start once ready; later calls resume
 * the existing player and seek at once with the same formula. seekTo jumps to an absolute
 * position, and release stops and frees the player so the next play starts fresh.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class LiveAudioUtils implements AudioPlayer {

    public static final LiveAudioUtilsCompanion companion = new LiveAudioUtilsCompanion(null);
    public static LiveAudioUtils getInstance() { return companion.getInstance(); } // static form for Kotlin callers
    private static final Lazy instanceLazy = LazyKt.lazy(LiveAudioUtilsFactory.INSTANCE);
    /**
     * Null until the first four-argument play and again after release; every control is a no-op
     * while it is null.
     */
    private MediaPlayer player;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class LiveAudioUtilsCompanion {
        static final KProperty[] properties;

        static {
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveAudioUtilsCompanion.class), "INSTANCE", "getINSTANCE()Lcom/example/app/utils/audio/LiveAudioUtils;");
            Reflection.property1(instanceProperty);
            properties = new KProperty[]{instanceProperty};
        }

        private LiveAudioUtilsCompanion() {
        }

        public LiveAudioUtilsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final LiveAudioUtils getInstance() {
            return (LiveAudioUtils) LiveAudioUtils.getInstanceLazy().getValue();
        }
    }

    @Override
    public void release() {
        // A stop failure is only logged, so the player is still released; an exception from
        // release itself propagates.
        if (player != null) {
            try {
                player.stop();
            } catch (Exception error) {
                error.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    public final void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public final void play(int serverTime, int delay, String audioUrl, Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // Taken before any work so the seek can add the time spent getting to it.
            long currentTimeMillis = System.currentTimeMillis();
            if (player == null) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                // If the URL is rejected the new player is freed and the error rethrown, leaving
                // player null.
                try {
                    mediaPlayer.setDataSource(audioUrl);
                } catch (Throwable e) {
                    mediaPlayer.release();
                    throw e;
                }
                player = mediaPlayer;
                if (player != null) {
                    player.prepareAsync();
                }
                if (player != null) {
                    // The seek offset is computed later, in the prepared callback, so preparation
                    // time counts in the elapsed part. Argument order matters: delay goes to delta
                    // and serverTime to position.
                    player.setOnPreparedListener(new LivePreparedListener(delay, serverTime, currentTimeMillis));
                }
            } else {
                resumePlayback();
                try {
                    // Offset from the server time, plus the time elapsed since this call
                    int totalTimeDiff = (StringsKt.contains(String.valueOf(delay), "-", true) ? serverTime + Math.abs(delay) : serverTime - delay) * 993 + ((int) (System.currentTimeMillis() - currentTimeMillis));
                    if (player != null) {
                        player.seekTo(totalTimeDiff);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (player != null) {
                // Replaces the info listener on every call.
                player.setOnInfoListener(new LiveInfoListener());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Same as seekTo (the name the live question screen calls). */
    public final void play(int time, Context context) {
        seekTo(time, context);
    }

    /**
     * context is only null-checked; time is passed straight to MediaPlayer.seekTo in milliseconds.
     */
    public final void seekTo(int time, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.d("LiveAudioUtils", "startPlayingOnQuestion");
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void start(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        resumePlayback();
    }

    @Override
    public void mute() {
        // mute silences fully (0.0); unmute restores 1.0.
        if (player != null) {
            player.setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void unmute() {
        if (player != null) {
            player.setVolume(1.0f, 1.0f);
        }
    }

    public void resumePlayback() {
        if (player != null) {
            Boolean isPlaying = Boolean.valueOf(player.isPlaying());
            if (!isPlaying.booleanValue()) {
                Log.d("LiveAudioUtils", "start");
                player.start();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
