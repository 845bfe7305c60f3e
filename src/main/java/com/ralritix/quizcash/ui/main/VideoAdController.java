/*
 * Drives a video ad inside a given container view: showAd shows the player and close icon, loads a
 * fixed playlist item and starts playback, while a countdown keeps the skip label hidden until it
 * becomes a clickable skip button. Playback completion, the skip label and the close icon all lead
 * to hideAd, which stops the player, hides its views and restores live audio volume.
 * backButtonCallback is invoked when playback starts and when the ad is hidden. The host forwards
 * pause, resume and destroy through pauseAd, resumeAd and destroyAd.
 */
package com.ralritix.quizcash.ui.main;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralritix.quizcash.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnCompleteListener;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.util.AppLogger;
import app.audio.LiveAudioUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.android.extensions.LayoutContainer;

public final class VideoAdController implements LayoutContainer {
    /**
     * Created on first lookup and keyed by the boxed view id.
     */
    private HashMap viewCache;
    private final Activity activity;
    private final Function1<Integer, Unit> backButtonCallback;
    private final View containerView;
    /**
     * Held as one object so that hideAd removes the same listener that startAdPlayback registered.
     */
    private final OnCompleteListener playerListener;

    public VideoAdController(Activity context, View containerView, Function1<? super Integer, Unit> backButtonCallback) {
        this.activity = context;
        this.containerView = containerView;
        this.backButtonCallback = (Function1<Integer, Unit>) backButtonCallback;
        JWPlayerView view = (JWPlayerView) findCachedView(ViewIds.videoViewAdsHome);
        view.setControls(true);

        this.playerListener = new OnCompleteListener() {
            @Override
            public final void onComplete(CompleteEvent event) {
                hideAd();
            }
        };
    }

    // Counts down from ten seconds before the skip button becomes clickable.
    private void startSkipCountdown() {
        TextView view = (AppCompatTextView) findCachedView(ViewIds.tvSkip);
        view.setVisibility(View.GONE);
        findCachedView(ViewIds.tvSkip).setOnClickListener(null);
        Handler handler = new Handler();
        // A LongRef lets the anonymous Runnable change the counter, since captured locals must be
        // effectively final.
        final Ref.LongRef remaining = new Ref.LongRef();
        remaining.element = 10000L;
        if (remaining.element <= 0) {
            showSkipButton();
        } else {
            TextView tvSkip = (AppCompatTextView) findCachedView(ViewIds.tvSkip);
            // Shows whole seconds left, so 10000 ms first displays 10.
            tvSkip.setText(activity.getString(R.string.skip, (int) (remaining.element / 1000)));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick subtracts one second: 10000 becomes 9000 after the first tick, and
                    // after ten ticks it reaches 0, which shows the skip button.
                    remaining.element -= 1000L;
                    TextView tvSkip = (AppCompatTextView) findCachedView(ViewIds.tvSkip);
                    tvSkip.setText(activity.getString(R.string.skip, (int) (remaining.element / 1000)));
                    if (remaining.element <= 0L) {
                        showSkipButton();
                    } else {
                        // Reposts itself, so the label updates about once a second until the
                        // counter hits zero.
                        handler.postDelayed(this, 1000L);
                    }

                }
            }, 1000L);
        }

    }

    private void startAdPlayback() {
        // The countdown starts before play, so the skip label is already hidden and non-clickable
        // while the ad begins.
        startSkipCountdown();

        try {
            ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).play();
            ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).addOnCompleteListener(playerListener);
            JWPlayerView view = (JWPlayerView) findCachedView(ViewIds.videoViewAdsHome);
            view.setMute(false);
            // Silences the live audio so only the ad is heard; hideAd sets it back to 1.
            LiveAudioUtils.companion.getInstance().setVolume(0f);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the player calls above threw, since the exception is caught and only
        // printed.
        backButtonCallback.invoke(8);
    }


    // Looks up views below the container once and caches them by id.
    public View findCachedView(int id) {
        // The cache is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View container = this.getContainerView();
            // Without a container nothing can be found, and nothing is cached.
            if (container == null) {
                return null;
            }

            view = container.findViewById(id);
            // A null result from findViewById is stored too, but get then returns null again, so
            // the id is looked up anew on the next call.
            this.viewCache.put(id, view);
        }

        return view;
    }


    public final void showAd() {
        PlaylistItem playlistItem = new PlaylistItem("https://cdn.jwplayer.com/manifests/r836TW3C.m3u8");
        FrameLayout layout = (JWPlayerView) findCachedView(ViewIds.videoViewAdsHome);
        layout.setVisibility(View.VISIBLE);
        ImageView view = (ImageView) findCachedView(ViewIds.ivClose);
        view.setVisibility(View.VISIBLE);
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).load(playlistItem);
        startAdPlayback();

        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).addOnCompleteListener(AdCompletionListener.instance);

        // The close icon is clickable from the start and does the same as the skip button.
        findCachedView(ViewIds.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                hideAd();
                AppLogger.Companion.logDebug("$$$", "on Skip Button Click");
                Preferences.INSTANCE.putBoolean("is_show_game_tutorial", false);
            }
        });
    }

    /**
     * Forwards the host's pause to the player; resumeAd and destroyAd do the same for resume and
     * destroy.
     */
    public final void pauseAd() {
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).onPause();
    }

    public final void showSkipButton() {
        TextView view = (AppCompatTextView) findCachedView(ViewIds.tvSkip);
        // Replaces the countdown text and makes the label visible and clickable.
        view.setText(this.activity.getString(R.string.skip1));
        view.setVisibility(View.VISIBLE);
        findCachedView(ViewIds.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                hideAd();
                AppLogger.Companion.logDebug("$$$", "on Skip Button Click");
                Preferences.INSTANCE.putBoolean("is_show_game_tutorial", false);
            }
        });
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Reached from the close icon, the skip button, or playbackCompletion through playerListener.
     */
    public final void hideAd() {
        ImageView view = (ImageView) findCachedView(ViewIds.ivClose);
        view.setVisibility(View.GONE);
        TextView tvSkip = (AppCompatTextView) findCachedView(ViewIds.tvSkip);
        tvSkip.setVisibility(View.GONE);
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).stop();
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).removeOnCompleteListener(playerListener);
        FrameLayout layout = (JWPlayerView) findCachedView(ViewIds.videoViewAdsHome);
        layout.setVisibility(View.GONE);
        // Undoes the muting done in startAdPlayback.
        LiveAudioUtils.companion.getInstance().setVolume(1f);

        backButtonCallback.invoke(0);
    }

    public final void resumeAd() {
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).onResume();
    }

    public final void destroyAd() {
        ((JWPlayerView) findCachedView(ViewIds.videoViewAdsHome)).onDestroy();
    }

    @Override
    public View getContainerView() {
        return this.containerView;
    }
}
