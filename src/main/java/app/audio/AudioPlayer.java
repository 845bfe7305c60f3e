/*
 * Common playback controls shared by the app's MediaPlayer-backed audio players.
 */
package app.audio;

import android.content.Context;

public interface AudioPlayer {
    boolean isPlaying();

    void mute();

    void pause();

    void release();

    void start(Context context);

    void unmute();
}
