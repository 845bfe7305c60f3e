package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JW Player Android SDK 3.x view (JW's own repository, not on Maven Central), with only
 * the members the app calls (ui.main.VideoAdController). A plain video-player stand-in: it keeps the
 * loaded item, the playing state and the complete listeners, but shows and plays nothing: asked to
 * play, it completes at once (on the main thread's next turn, as the SDK calls its listeners).
 */
public class JWPlayerView extends FrameLayout {
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private PlaylistItem playlistItem;
    private boolean playing;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControls(boolean controls) {
    }

    public void setMute(boolean mute) {
    }

    public void load(PlaylistItem item) {
        playlistItem = item;
        playing = false;
    }

    public void play() {
        playing = playlistItem != null;
        if (playing) {
            new Handler(Looper.getMainLooper()).post(this::complete);
        }
    }

    private void complete() {
        if (!playing) {
            return;
        }
        playing = false;
        CompleteEvent event = new CompleteEvent();
        for (VideoPlayerEvents.OnCompleteListener listener : new ArrayList<>(completeListeners)) {
            listener.onComplete(event);
        }
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void removeOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.remove(listener);
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
    }

    public void onDestroy() {
        playing = false;
        completeListeners.clear();
    }
}
