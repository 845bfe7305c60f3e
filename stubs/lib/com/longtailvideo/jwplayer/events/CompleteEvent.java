package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK 3.x event handed to OnCompleteListener (obfuscated as n.w in the app code).
 */
public class CompleteEvent {
}
