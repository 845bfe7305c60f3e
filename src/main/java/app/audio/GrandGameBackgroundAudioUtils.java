package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.util.AppLogger;

/**
 * Background track that restarts itself on completion, shared as one lazy instance.
 */
public final class GrandGameBackgroundAudioUtils implements AudioPlayer, MediaPlayer.OnCompletionListener {

    public static final GrandGameBackgroundAudioUtilsCompanion companion = new GrandGameBackgroundAudioUtilsCompanion(null);
    private static final l.d_2 instanceLazy = l.e_2.a(GrandGameBackgroundAudioUtilsFactory.INSTANCE);
    private MediaPlayer player;

    public static final l.d_2 getInstanceLazy() {
        return instanceLazy;
    }

    public static final class GrandGameBackgroundAudioUtilsCompanion {
        static final l.w.g_2[] properties;

        static {
            l.t.d.j_2 instanceProperty = new l.t.d.j_2(l.t.d.o_2.a(GrandGameBackgroundAudioUtilsCompanion.class), "INSTANCE", "getINSTANCE()Lcom/example/app/utils/audio/QuetionsGrandGameBackgroundAudioUtils;");
            l.t.d.o_2.a(instanceProperty);
            properties = new l.w.g_2[]{instanceProperty};
        }

        private GrandGameBackgroundAudioUtilsCompanion() {
        }

        public GrandGameBackgroundAudioUtilsCompanion(l.t.d.e_2 marker) {
            this();
        }

        public final GrandGameBackgroundAudioUtils getInstance() {
            l.d_2 instanceLazy = GrandGameBackgroundAudioUtils.getInstanceLazy();
            GrandGameBackgroundAudioUtilsCompanion grandGameBackgroundAudioUtils = GrandGameBackgroundAudioUtils.companion;
            l.w.g_2 property = properties[0];
            return (GrandGameBackgroundAudioUtils) instanceLazy.getValue();
        }
    }

    @Override
    public void release() {
        // Uses the start-then-pause routine before releasing, and clears player so start rebuilds
        // it.
        pause();
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            player = null;
        }
    }

    /**
     * Builds and starts the player only on first use; later calls just resume. Setup failures are
     * swallowed and leave player non-null.
     */
    @Override
    public void start(Context context) {
        l.t.d.g_2.b(context, "context");
        if (player == null) {
            try {
                player = new MediaPlayer();
                MediaPlayer mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/looptestgrandgame"));
                }
                mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.prepare();
                }
                mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(this);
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
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            // Muting here lowers the volume to half rather than silencing.
            mediaPlayer.setVolume(0.5f, 0.5f);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                // Starts a stopped player first so pause always acts on a playing player.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void unmute() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    public void resumePlayback() {
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        MediaPlayer mediaPlayer = player;
        Boolean isPlaying = mediaPlayer != null ? Boolean.valueOf(mediaPlayer.isPlaying()) : null;
        if (isPlaying != null) {
            return isPlaying.booleanValue();
        }
        // Unreachable while player is non-null: the null check above already returned.
        l.t.d.g_2.a();
        throw null;
    }

    /**
     * Restarting on completion makes the track loop until paused or released.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.Companion.logDebug("QuetionsGrandGameBackgroundAudioUtils", "onCompletion");
        if (mp != null) {
            mp.start();
        }
    }
}
