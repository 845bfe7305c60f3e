/*
 * Declares the playback calls a page's JavaScript can make into the app through an Android WebView
 * bridge. Every method carries @JavascriptInterface, which exposes it to script once an
 * implementing object is registered with the WebView. Such calls arrive on a WebView background
 * thread rather than the UI thread, so implementations hand engine work to their own thread.
 * Positions and durations come back as double, while quality levels and audio tracks come back as
 * strings.
 */
package com.longtailvideo.jwplayer.playback.control;

import android.webkit.JavascriptInterface;

public interface JavascriptPlayerApi {

	@JavascriptInterface
	public boolean supports(String mediaType);
	@JavascriptInterface
	public void load(String path, String type, String oauth, String playlistItem, boolean autostart, float startTime, boolean interrupt, float playbackRate);
	@JavascriptInterface
	public void play();
	@JavascriptInterface
	public void pause();
	@JavascriptInterface
	public void stop();

	@JavascriptInterface
	public void seek(float position);
	@JavascriptInterface
	public double getPositionJS();
	@JavascriptInterface
	public double getCurrentPositionJS();
	@JavascriptInterface
	public double getDurationJS();
	@JavascriptInterface
	public int getTickInterval();

	@JavascriptInterface
	public void mute(boolean state);
	
	@JavascriptInterface
	public int getBufferPercentage();
	@JavascriptInterface
	public void attachMedia(String mediaState);

	@JavascriptInterface
	public void attachMedia();

	@JavascriptInterface
	public void setProviderId(String providerId);

	@JavascriptInterface
	public void detachMedia();
	
	@JavascriptInterface
	public String getQualityLevels();

	@JavascriptInterface
	public void setCurrentQuality(int quality);

	@JavascriptInterface
	public String getAudioTracks();

	@JavascriptInterface
	public int getCurrentAudioTrack();

	@JavascriptInterface
	public void setCurrentAudioTrack(int quality);

	@JavascriptInterface
	public void setSubtitlesTrack(int index);

	@JavascriptInterface
	public boolean isAudioFile();

	@JavascriptInterface
	public boolean setFullscreen(boolean fullscreen);

	@JavascriptInterface
	public void setPlaybackRate(float playbackRate);
}
