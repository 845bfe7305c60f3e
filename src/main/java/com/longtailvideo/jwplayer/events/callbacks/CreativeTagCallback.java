/*
 * Single-method callback that is handed one CreativeTag and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.CreativeTag;

public interface CreativeTagCallback {
   public void handle(CreativeTag ct);
}
