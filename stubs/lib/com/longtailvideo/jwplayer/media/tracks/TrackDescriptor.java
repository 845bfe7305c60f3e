package com.longtailvideo.jwplayer.media.tracks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JW Player SDK 3.x description of a media track, with the one member that
 * playback.control.BaseMediaProvider calls: parse reads the JSON and throws where it is malformed.
 */
public class TrackDescriptor {
    private final JSONObject json;

    private TrackDescriptor(JSONObject json) {
        this.json = json;
    }

    public static TrackDescriptor parse(String json) throws JSONException {
        return new TrackDescriptor(new JSONObject(json));
    }
}
