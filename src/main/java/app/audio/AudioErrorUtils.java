/*
 * Plays the wrong-answer sound through a lazily created singleton. Each play call builds, prepares
 * and starts a new MediaPlayer in the shared field. release() pauses, frees and clears whichever
 * player the field holds when it is called.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AudioErrorUtils implements MediaPlayer.OnCompletionListener {

    public static final Companion Companion = new Companion();
    public static AudioErrorUtils getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

    private static final Lazy instanceLazy;

    private MediaPlayer player;

    // Pauses playback, starting the player first if it is not playing.
    private final void pause() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }

            // This line runs in both cases, so the player always ends paused before it is freed.
            player.pause();
        }

    }

    private final void resumePlayback() {
        if (player != null) {
            player.start();
        }

    }

    public final void release() {
        this.pause();
        if (player != null) {
            player.release();

            // With the field null, a repeated release() and the private pause and resume helpers
            // skip their bodies.
            this.player = null;
        }

    }

    public final void play(Context context) {
        try {
            // Every call builds a new player rather than rewinding an existing one.
            this.player = new MediaPlayer();
            if (player != null) {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/wrong_answer"));
            }

            if (player != null) {
                player.prepare();
            }

            if (player != null) {
                player.setOnCompletionListener(this);
            }

            this.resumePlayback();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The method is empty, so a finished player stays in the field until release().
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // Rethrows checked MediaPlayer exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    static {
        instanceLazy = LazyKt.lazy(AudioErrorUtilsFactory.INSTANCE);
    }

    /**
     * Static initializers run in text order, so instanceLazy is set before this calls
     * getInstance(); placing this line above the static block would read a null Lazy. The
     * singleton is therefore built when the class loads.
     */
    public static final AudioErrorUtils instance = getInstance(); // Kotlin callers write X.instance

    public static final class Companion {

        private Companion() {
        }

        public final AudioErrorUtils getInstance() {
            return (AudioErrorUtils) AudioErrorUtils.getInstanceLazy().getValue();
        }
    }
}
