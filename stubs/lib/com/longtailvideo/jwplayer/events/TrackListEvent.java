package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK 3.x event that TrackListCallback receives; the callback only names it.
 */
public class TrackListEvent {
}
