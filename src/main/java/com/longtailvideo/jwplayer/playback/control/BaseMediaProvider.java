/*
 * Gives JavascriptPlayerApi media providers a default base in which most control calls do nothing
 * or return fixed answers. Subclasses supply canPlay and three millisecond timing values. load
 * resolves the URL against the last seen protocol, records the provider id and URL, and parses
 * optional JSON headers into a map. After construction, the url, providerId, protocol and header
 * fields are read and written only through synchronized accessors on the instance monitor.
 */
package com.longtailvideo.jwplayer.playback.control;

import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.media.tracks.TrackDescriptor;
import com.longtailvideo.jwplayer.webbridge.StatsReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for media providers
 *
 * @exclude
 */
public abstract class BaseMediaProvider implements JavascriptPlayerApi {
    private String url;
    // Stored with its trailing colon so protocol-relative URLs can be prefixed with it
    private String protocol = "http:";
    private String providerId;
    private Map<String, String> httpHeaders;
    /**
     * Set by the constructor and replaceable through setListener; the base class only stores it
     * for subclasses.
     */
    protected PlayerConfig listener;
    protected StatsReporter callback;

    public BaseMediaProvider(PlayerConfig listener) {
        this.listener = listener;
    }

    public void setListener(PlayerConfig listener) {
        this.listener = listener;
    }

    public final void setCallback(StatsReporter callback) {
        this.callback = callback;
    }

    /**
     * Determine if this provider can play the given video.
     */
    public abstract boolean canPlay(TrackDescriptor descriptor);


    @Override
    public void attachMedia() {
    }

    @Override
    public void attachMedia(String s) {
    }

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    @Override
    public void detachMedia() {
    }

    public final synchronized String getProviderId() {
        return providerId;
    }

    public final synchronized String getUrl() {
        return url;
    }

    @Override
    public String getAudioTracks() {
        return "[]";
    }

    @Override
    public int getCurrentAudioTrack() {
        return 0;
    }

    /**
     * Converts the subclass's millisecond value to seconds as a double, e.g. 1500 becomes 1.5; the
     * two methods below work the same way.
     */
    @Override
    public double getCurrentPositionJS() {
        return (double) getCurrentPosition() / 1000;
    }

    @Override
    public double getDurationJS() {
        return (double) getDuration() / 1000;
    }

    @Override
    public double getPositionJS() {
        return (double) getPosition() / 1000;
    }

    @Override
    public String getQualityLevels() {
        return "[]";
    }

    @Override
    public int getTickInterval() {
        return 100;
    }

    public final synchronized Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    @Override
    public boolean isAudioFile() {
        return false;
    }

    /**
     * Load the current media from the provided URL.
     *
     * @param url         The URL being loaded
     * @param type        The type of media
     * @param httpHeaders An optional list of headers to add to the request for media, encoded in JSON
     */
    @Override
    public void load(String nextProviderId, String url, String type, String httpHeaders,
                     boolean stagingLoad, float position, boolean preload, float duration) {
        new StringBuilder("load(), url: ").append(url).append(", type: ").append(type)
                .append(", httpHeaders: ").append(httpHeaders)
                .append(", position: ").append(position).append(", preload: ").append(preload);

        if (url.startsWith("//")) {
            url = this.getProtocol() + url;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            setProtocol(url.substring(0, url.indexOf("://") + 1));
        }
        setProviderId(nextProviderId);
        setUrl(url);

        // The map stays null when the argument is null or the literal string undefined, and
        // getHttpHeaders then returns null rather than an empty map.
        Map<String, String> headerMap = null;
        if (httpHeaders != null && !httpHeaders.equals("undefined")) {
            try {
                // If this constructor throws, the map stays null. A failure later in the loop
                // leaves a map holding only the headers read so far.
                JSONObject headerJson = new JSONObject(httpHeaders);
                headerMap = new HashMap<>();
                for (Iterator<String> it = headerJson.keys(); it.hasNext(); ) {
                    String nextKey = it.next();
                    headerMap.put(nextKey, headerJson.getString(nextKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Headers are replaced on every load, so loading media without headers clears those of the
        // previous media.
        setHttpHeaders(headerMap);
    }

    @Override
    public void mute(boolean val) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {
    }

    @Override
    public void seek(float pos) {
    }

    @Override
    public void setCurrentAudioTrack(int index) {
    }

    @Override
    public void setCurrentQuality(int quality) {
        new StringBuilder("setCurrentQuality(").append(quality).append(")");
    }

    @Override
    public boolean setFullscreen(boolean state) {

        // Reports success without changing any state.
        return true;
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        new StringBuilder("setPlaybackRate(").append(playbackRate).append(")");
    }

    @Override
    public synchronized void setProviderId(String nextProviderId) {
        this.providerId = nextProviderId;
    }

    @Override
    public void setSubtitlesTrack(int track) {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean supports(String descriptors) {
        // A descriptor string that TrackDescriptor.parse rejects with JSONException counts as
        // unsupported instead of propagating.
        boolean result;
        try {
            result = canPlay(TrackDescriptor.parse(descriptors));
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * These private accessors lock the same monitor as getUrl, getProviderId and getHttpHeaders.
     */
    private synchronized String getProtocol() {
        return this.protocol;
    }

    private synchronized void setUrl(String url) {
        this.url = url;
    }

    private synchronized void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    private synchronized void setProtocol(String protocol) {
        this.protocol = protocol;
    }

}
