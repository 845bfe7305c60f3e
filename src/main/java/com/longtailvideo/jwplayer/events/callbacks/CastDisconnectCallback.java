/*
 * Single-method callback that is passed one CastDisconnectEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.CastDisconnectEvent;

public interface CastDisconnectCallback {
   public void handle(CastDisconnectEvent tm);
}
