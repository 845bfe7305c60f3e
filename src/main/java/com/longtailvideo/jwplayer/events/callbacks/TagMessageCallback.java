/*
 * Single-method callback that is passed one TagMessage and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.TagMessage;

public interface TagMessageCallback {
   public void handle (TagMessage tm);
}
