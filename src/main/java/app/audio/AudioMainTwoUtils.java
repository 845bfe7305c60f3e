/*
 * Plays a looping background track through a lazily created singleton behind the AudioPlayer
 * interface. start() builds and prepares the player once, then resumes it on that call and on
 * every later call, and the completion callback restarts the track each time it ends. mute and
 * unmute change only the volume, so playback keeps running. release() pauses, frees and clears the
 * player, so the next start() builds a new one.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AudioMainTwoUtils implements AudioPlayer, MediaPlayer.OnCompletionListener {

    public static final Companion Companion = new Companion();

    private static final Lazy instanceLazy;

    private MediaPlayer player;

    @Override
    public void start(Context context) {
        // The try wraps resume() as well, so exceptions from both the first setup and later
        // resumes are caught and dropped.
        try {
            if (this.player == null) {
                this.player = new MediaPlayer();
                if (player != null) {
                    player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/audio_one"));
                }

                if (player != null) {
                    player.prepare();
                }

                if (player != null) {
                    player.setOnCompletionListener(this);
                }
            }

            this.resume();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void release() {
        this.pause();
        if (player != null) {
            player.release();

            // With the field null, pause, resume, mute and unmute do nothing and isPlaying returns
            // false.
            this.player = null;
        }

    }

    // Pauses playback, starting the player first if it is not playing.
    @Override
    public void pause() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }

            player.pause();
        }

    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void mute() {
        if (player != null) {
            player.setVolume(0.0F, 0.0F);
        }

    }

    @Override
    public void unmute() {
        if (player != null) {
            player.setVolume(1.0F, 1.0F);
        }

    }

    @Override
    public boolean isPlaying() {
        // Returns false until the first start() and again after release().
        if (player != null) {
            Boolean playing;
            if (player != null) {
                playing = player.isPlaying();
            } else {
                playing = null;
            }

            if (playing == null) {
                throw new NullPointerException();
            }

            return playing;
        }

        return false;
    }

    // Loops the track by restarting it when it ends.
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Log.d writes to logcat on each completion, unlike the empty AppLogger calls.
        Log.d("AudioMainOneUtils", "onCompletion");
        if (mp != null) {
            mp.start();
        }

    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    static {
        instanceLazy = LazyKt.lazy(AudioMainTwoUtilsFactory.INSTANCE);
    }

    public static final class Companion {

        private Companion() {
        }

        public final AudioMainTwoUtils getInstance() {
            return (AudioMainTwoUtils) AudioMainTwoUtils.getInstanceLazy().getValue();
        }
    }
}
