/*
 * Logs MediaPlayer info events, with extra markers for buffering start and end, and never consumes
 * them.
 */
package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

public final class DynamicInfoListener implements MediaPlayer.OnInfoListener {
    DynamicInfoListener() {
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
        // Returning false reports the event as not handled.
        return false;
    }
}
