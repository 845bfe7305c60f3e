/*
 * Single-method callback that takes an events.AdInfo object by its full name.
 */
package com.longtailvideo.jwplayer.events.callbacks;

public interface AdInfoCallback
{
    public void handle(com.longtailvideo.jwplayer.events.AdInfo evt);
}
