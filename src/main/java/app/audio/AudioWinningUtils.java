/*
 * Plays the packaged winning raw sound once through one shared instance, created lazily by the
 * Lazy whose initializer is AudioWinningUtilsFactory and reached through the companion or the
 * static getInstance. prepareAndPlay sets up and starts a MediaPlayer synchronously, and release
 * pauses and frees it. Unlike the timer sound, setup failures reach the caller.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AudioWinningUtils implements MediaPlayer.OnCompletionListener {

    public static final AudioWinningUtilsCompanion companion = new AudioWinningUtilsCompanion(null);
    public static AudioWinningUtils getInstance() { return companion.getInstance(); } // static form for Kotlin callers
    /**
     * The default Kotlin lazy mode is synchronized, so the factory runs at most once even with
     * concurrent first calls.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(AudioWinningUtilsFactory.INSTANCE);
    private MediaPlayer player;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class AudioWinningUtilsCompanion {
        static final KProperty[] properties;

        static {
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AudioWinningUtilsCompanion.class), "INSTANCE", "getINSTANCE()Lcom/example/app/utils/audio/AudioWinningUtils;");
            Reflection.property1(instanceProperty);
            properties = new KProperty[]{instanceProperty};
        }

        private AudioWinningUtilsCompanion() {
        }

        public AudioWinningUtilsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final AudioWinningUtils getInstance() {
            return (AudioWinningUtils) AudioWinningUtils.getInstanceLazy().getValue();
        }
    }

    public final void release() {
        // Ends in a paused state: a player that is not playing is started and then paused before
        // release.
        pauseToggle();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void pauseToggle() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
            player.pause();
        }
    }

    private void play() {
        if (player != null) {
            player.start();
        }
    }

    public final void prepareAndPlay(Context context) {
        // Everything, including the null check on context, is inside the try, so any failure, such
        // as the checked IOException from setDataSource or prepare, is rethrown unchanged through
        // sneakyThrow and reaches the caller without a throws clause.
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // Each call replaces player with a new MediaPlayer.
            player = new MediaPlayer();
            if (player != null) {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/winning"));
            }
            if (player != null) {
                player.prepare();
            }
            if (player != null) {
                player.setOnCompletionListener(this);
            }
            play();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
