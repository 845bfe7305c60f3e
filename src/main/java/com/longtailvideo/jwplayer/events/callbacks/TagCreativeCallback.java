/*
 * Single-method callback that takes one TagCreative and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.TagCreative;

public interface TagCreativeCallback {
   public void handle(TagCreative tc);
}
