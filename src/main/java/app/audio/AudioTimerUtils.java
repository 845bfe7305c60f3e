/*
 * Plays the packaged timer_tik_tok raw sound once through a single shared instance. That instance
 * is built on first use by a Kotlin Lazy whose initializer is AudioTimerUtilsFactory, and the
 * companion, the static getInstance and the instance field all read that same Lazy. prepareAndPlay
 * (or play) creates, prepares and starts a MediaPlayer synchronously; release leaves it paused and
 * frees it.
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

public final class AudioTimerUtils implements MediaPlayer.OnCompletionListener {

    public static final AudioTimerUtilsCompanion companion = new AudioTimerUtilsCompanion(null);
    public static AudioTimerUtils getInstance() { return companion.getInstance(); } // static form for Kotlin callers
    /**
     * Must be declared before instance: static fields initialize in order, so instance reads this
     * Lazy during class initialization and would get null if it came later.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(AudioTimerUtilsFactory.INSTANCE);
    /**
     * Set by prepareAndPlay and cleared by release; null means there is nothing to pause or free.
     */
    private MediaPlayer player;

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final AudioTimerUtils instance = getInstance(); // Kotlin callers write X.instance

    public static final class AudioTimerUtilsCompanion {
        static final KProperty[] properties;

        static {
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AudioTimerUtilsCompanion.class), "INSTANCE", "getINSTANCE()Lcom/example/app/utils/audio/AudioTimerUtils;");
            Reflection.property1(instanceProperty);
            properties = new KProperty[]{instanceProperty};
        }

        private AudioTimerUtilsCompanion() {
        }

        public AudioTimerUtilsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The returned object is always the lazily created instance.
         */
        public final AudioTimerUtils getInstance() {
            return (AudioTimerUtils) AudioTimerUtils.getInstanceLazy().getValue();
        }
    }

    public final void release() {
        // Leaves the player paused before release; if it was not playing it is started first, then
        // paused.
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

    /** Same as prepareAndPlay (the name the question screens call). */
    public final void play(Context context) {
        prepareAndPlay(context);
    }

    public final void prepareAndPlay(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each call assigns a new MediaPlayer to player; prepare() blocks until the resource is
        // loaded, then play() starts it. Any exception here is caught and dropped, so a failure is
        // silent.
        try {
            player = new MediaPlayer();
            if (player != null) {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/timer_tik_tok"));
            }
            if (player != null) {
                player.prepare();
            }
            if (player != null) {
                player.setOnCompletionListener(this);
            }
            play();
        } catch (Exception e) {
        }
    }

    /**
     * Nothing happens on completion, so the sound is not repeated.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
