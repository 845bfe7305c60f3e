/*
 * Loops the packaged looptestgrandgame raw sound as background audio through a single lazily
 * created instance, reached with companion.getInstance(). The first start() loads and prepares the
 * resource synchronously and begins playback; later calls only resume the same player.
 * onCompletion restarts the player each time the track ends, which makes it loop, and release
 * pauses then frees it.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.util.AppLogger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class GrandGameBackgroundAudioUtils implements AudioPlayer, MediaPlayer.OnCompletionListener {

    public static final GrandGameBackgroundAudioUtilsCompanion companion = new GrandGameBackgroundAudioUtilsCompanion(null);
    private static final Lazy instanceLazy = LazyKt.lazy(GrandGameBackgroundAudioUtilsFactory.INSTANCE);
    private MediaPlayer player;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class GrandGameBackgroundAudioUtilsCompanion {
        static final KProperty[] properties;

        static {
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GrandGameBackgroundAudioUtilsCompanion.class), "INSTANCE", "getINSTANCE()Lcom/example/app/utils/audio/QuetionsGrandGameBackgroundAudioUtils;");
            Reflection.property1(instanceProperty);
            properties = new KProperty[]{instanceProperty};
        }

        private GrandGameBackgroundAudioUtilsCompanion() {
        }

        public GrandGameBackgroundAudioUtilsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final GrandGameBackgroundAudioUtils getInstance() {
            return (GrandGameBackgroundAudioUtils) GrandGameBackgroundAudioUtils.getInstanceLazy().getValue();
        }
    }

    @Override
    public void release() {
        // pause() runs first and always ends paused; clearing the reference makes the next start()
        // create a new player.
        pause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void start(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the first call, or the first after release, builds a player; an exception during
        // setup is caught and ignored.
        if (player == null) {
            try {
                player = new MediaPlayer();
                if (player != null) {
                    player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/looptestgrandgame"));
                }
                if (player != null) {
                    player.prepare();
                }
                if (player != null) {
                    player.setOnCompletionListener(this);
                }
                resumePlayback();
            } catch (Exception e) {
            }
        } else {
            resumePlayback();
        }
    }

    @Override
    public void mute() {
        // mute lowers the volume to half (0.5) rather than silencing it; unmute restores 1.0.
        if (player != null) {
            player.setVolume(0.5f, 0.5f);
        }
    }

    @Override
    public void pause() {
        // Leaves the player paused whatever its state: one that is not playing is started first,
        // then paused.
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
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
        // Calls start even when already playing, unlike the resume methods of the other players.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public boolean isPlaying() {
        // No player counts as not playing.
        if (player == null) {
            return false;
        }
        Boolean isPlaying = player != null ? Boolean.valueOf(player.isPlaying()) : null;
        if (isPlaying != null) {
            return isPlaying.booleanValue();
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.instance.logDebug("QuetionsGrandGameBackgroundAudioUtils", "onCompletion");
        // mp is the player that just finished; start after completion plays the track again from
        // the beginning.
        if (mp != null) {
            mp.start();
        }
    }
}
