package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Logs buffering start and end without handling them; returns false.
 */
public final class DynamicInfoListener implements MediaPlayer.OnInfoListener {
    DynamicInfoListener() {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("Buffer::::::<<<<<<", "<<< what : " + what + " extra:" + extra);
        switch (what) {
            // 701 and 702 are MediaPlayer's buffering start and end info codes.
            case 701:
                Log.d("Buffer::::::>>>>>", ">>>>>");
                break;
            case 702:
                Log.d("Buffer::::::<<<<<<", "<<<<<");
                break;
        }
        return false;
    }
}
