/*
 * Logs each MediaPlayer info event for the live stream, adding start and end markers for
 * buffering, and returns false so the event counts as not handled.
 */
package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

public final class LiveInfoListener implements MediaPlayer.OnInfoListener {
    LiveInfoListener() {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("Buffer::::::<<<<<<", "<<< what : " + what + " extra:" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d("Buffer::::::>>>>>", ">>>>>");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d("Buffer::::::<<<<<<", "<<<<<");
                break;
        }
        return false;
    }
}
