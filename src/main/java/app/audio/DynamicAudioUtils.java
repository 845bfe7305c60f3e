/*
 * Streams audio from a URL with one MediaPlayer per instance, preparing it asynchronously and
 * tracking readiness in prepared. prepare() can load a track ahead of time without starting it;
 * play() then starts it at a given offset, at once if already prepared or else from the prepared
 * callback. The other controls act on the current player and do nothing when none exists, and
 * release() returns the object to its empty state so the next prepare or play builds a new player.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class DynamicAudioUtils implements AudioPlayer {
    private MediaPlayer player;
    /**
     * True only after the current player's prepared callback has run; release resets it. play
     * relies on it to choose between seeking now and waiting for the callback.
     */
    private boolean prepared;

    /**
     * Errors from stop or release are only logged, and player is cleared only if release does not
     * throw.
     */
    @Override
    public void release() {
        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                player.release();
                player = null;
                // Resetting this matters: a stale true would make play skip the prepared callback
                // and start a new, unprepared player.
                prepared = false;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Applies the same level to both channels; MediaPlayer expects 0.0 to 1.0.
     */
    public final void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void start(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        resumePlayback();
    }

    public final void prepare(String audioUrl) {
        try {
            // Does nothing if a player already exists, so calling prepare twice keeps the first
            // URL.
            if (player == null) {
                player = new MediaPlayer();
                if (player != null) {
                    try {
                        player.setDataSource(audioUrl);
                    } catch (Throwable t) {
                        // A data source failure frees the new player and clears the field before
                        // rethrowing, so a later call starts from scratch.
                        player.release();
                        player = null;
                        throw t;
                    }
                }
                if (player != null) {
                    player.prepareAsync();
                }
                if (player != null) {
                    // The prepared callback only marks prepared; SilentPreparedListener starts
                    // nothing.
                    player.setOnPreparedListener(mp -> {
                        prepared = true;
                        SilentPreparedListener.INSTANCE.onPrepared(mp);
                    });
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * With no player this prepares and seeks to time once ready; otherwise it resumes and seeks at
     * once, or once ready if still preparing. A player from prepare() is reused here.
     */
    public final void play(String audioUrl, int time, Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            if (player == null) {
                player = new MediaPlayer();
                if (player != null) {
                    player.setDataSource(audioUrl);
                }
                if (player != null) {
                    player.prepareAsync();
                }
            }
            // Replacing the listener set by prepare() drops its callback, so this one must also
            // set prepared.
            if (!prepared) {
                player.setOnPreparedListener(mp -> {
                    prepared = true;
                    new DynamicPreparedListener(time).onPrepared(mp);
                });
            } else {
                resumePlayback();
                try {
                    Log.d("QuetionsAudioDynamic", "startPlayingOnQuestion");
                    if (player != null) {
                        player.seekTo(time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (player != null) {
                // A new info listener replaces the previous one on every call.
                player.setOnInfoListener(new DynamicInfoListener());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void mute() {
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
                Log.d("QuetionsAudioDynamic", "start");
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
