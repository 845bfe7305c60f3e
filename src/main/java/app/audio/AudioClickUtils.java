/*
 * Plays a short click sound from the app's raw resources through one MediaPlayer owned by a lazily
 * created singleton. The first play call builds, prepares and starts the player. Each later call
 * rewinds that same player and starts it again, so repeated clicks reuse one player and restart
 * the sound.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AudioClickUtils implements MediaPlayer.OnCompletionListener {

    public static final Companion Companion = new Companion();
    public static AudioClickUtils getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

    /**
     * Kotlin's lazy() defaults to synchronized mode, so concurrent first calls to getInstance()
     * still create only one instance.
     */
    private static final Lazy instanceLazy;

    private MediaPlayer player;

    public final void play(Context context) {
        try {
            // prepare() blocks the calling thread until the resource is loaded, and that happens
            // only on this first call.
            if (this.player == null) {
                this.player = new MediaPlayer();
                if (player != null) {
                    player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/click"));
                }

                if (player != null) {
                    player.prepare();
                }

                if (player != null) {
                    player.setOnCompletionListener(this);
                }

                this.startPlayback();
            } else {
                if (player != null) {
                    // Rewinding before start() makes a click that is still sounding begin again
                    // from zero.
                    player.seekTo(0);
                }

                if (player != null) {
                    player.start();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw here only ends the path for the compiler, and
            // the checked exception, such as an IOException from setDataSource, reaches the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    private final void startPlayback() {
        if (player != null) {
            player.start();
        }

    }

    // Rethrows checked MediaPlayer exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    static {
        instanceLazy = LazyKt.lazy(AudioClickUtilsFactory.INSTANCE);
    }

    public static final class Companion {

        private Companion() {
        }

        public final AudioClickUtils getInstance() {
            return (AudioClickUtils) AudioClickUtils.getInstanceLazy().getValue();
        }
    }
}
