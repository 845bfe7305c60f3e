/*
 * Builds TrackState snapshots from the engine's formats. On each track change it reads the
 * selected formats of renderers 0 and 1 and copies their fields into a builder seeded with the
 * last stored state. It then keeps the result and sends its string form to onTrackStateChanged.
 * Metadata instead becomes a fresh TrackState wrapped in a MetadataEvent on the event bridge and
 * is never stored.
 */
package com.longtailvideo.jwplayer.playback.control;

import com.longtailvideo.jwplayer.listeners.PlayerStateListener;
import com.longtailvideo.jwplayer.listeners.PlayerTrackChangeListener;
import com.longtailvideo.jwplayer.media.state.TrackState;
import com.longtailvideo.jwplayer.messages.MetadataEvent;
import com.longtailvideo.jwplayer.webbridge.StatsReporter;
import com.longtailvideo.jwplayer.javascript.JavascriptEventBridge;
import com.longtailvideo.jwplayer.player.PlayerEngine;

import f.f.a.b.k0.i.h_2;
import f.f.a.b.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * This class listens to track changes and metadata from the player and reports the
 * resulting track state.
 */
public final class TrackStateTracker implements PlayerTrackChangeListener, PlayerStateListener {

	private final PlayerEngine player;
	private final StatsReporter analytics;
	private final JavascriptEventBridge eventBus;
	private final String contentId;
	/**
	 * Last stored state, null until the first report; each new builder starts from it, so video
	 * and audio updates accumulate.
	 */
	private TrackState trackState;

	public TrackStateTracker(PlayerEngine player, StatsReporter analytics, JavascriptEventBridge eventBus, String contentId) {
		this.player = player;
		this.analytics = analytics;
		this.eventBus = eventBus;
		this.contentId = contentId;
	}

	private TrackState.TrackStateBuilder newTrackStateBuilder() {
		return trackState == null ? new TrackState.TrackStateBuilder() : new TrackState.TrackStateBuilder(trackState);
	}

	private void storeTrackState(TrackState.TrackStateBuilder tsb) {
		trackState = tsb.build();
		analytics.onTrackStateChanged(contentId, trackState.toString());
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

	}

	@Override
	public void onMetadata(f.f.a.b.k0.a metadata) {
		// Each metadata entry is cast to h_2. The state built here starts empty and is not stored,
		// so it neither changes trackState nor reaches analytics.
		List<h_2> metadataItems = new ArrayList<h_2>();
		for (int i = 0; i < metadata.n(); i++) {
			metadataItems.add((h_2) metadata.a(i));
		}
		TrackState.TrackStateBuilder trackState = new TrackState.TrackStateBuilder();
		trackState.setMetadata(metadataItems);

		MetadataEvent metadataEvent = new MetadataEvent(trackState.build());

		eventBus.dispatchEvent(metadataEvent);
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

	}

	/**
	 * Renderers with one format or none are skipped. The selected index for renderer 0 is lowered
	 * by one when above 0, matching the one-place shift PlaybackController gives quality levels
	 * after its Auto entry: selection 3 reads format 2, while 0 reads format 0. The audio index is
	 * used as is, and each part is stored on its own, so one change can send two reports.
	 */
	@Override
	public void onTrackChanged() {
		List<l_2> formatList = player.getFormats(0);
		if (formatList.size() > 1) {
			int quality = player.getSelectedTrack(0);
			if (quality > 0) {
				quality -= 1;
			}
			l_2 format = formatList.get(quality);

			TrackState.TrackStateBuilder tsb = newTrackStateBuilder();
			tsb.setVideoBitrate(format.b);
			tsb.setFrameRate(format.m);
			tsb.setHeight(format.l);
			tsb.setWidth(format.k);
			tsb.setVideoTrackId(format.a);
			tsb.setVideoMimeType(format.f_4);
			storeTrackState(tsb);
		}
		formatList = player.getFormats(1);
		if (formatList.size() > 1) {
			int audioIndex = player.getSelectedTrack(1);
			l_2 audioTrackFormat = formatList.get(audioIndex);
			TrackState.TrackStateBuilder tsb = newTrackStateBuilder();
			tsb.setChannelCount(audioTrackFormat.s);
			tsb.setSampleRate(audioTrackFormat.t);
			tsb.setAudioBitrate(audioTrackFormat.b);
			tsb.setAudioLanguage(audioTrackFormat.y_2);
			tsb.setAudioMimeType(audioTrackFormat.f_4);
			storeTrackState(tsb);
		}
	}
}
