package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK 3.x event that PositionCallback receives; the callback only names it.
 */
public class Position {
}
