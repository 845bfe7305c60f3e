package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK 3.x event that CompanionListCallback receives; the callback only names it.
 */
public class CompanionList {
}
