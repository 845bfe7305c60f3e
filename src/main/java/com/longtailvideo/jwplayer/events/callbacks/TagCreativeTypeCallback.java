/*
 * Single-method callback that receives one TagCreativeType and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.TagCreativeType;

public interface TagCreativeTypeCallback {
   public void handle(TagCreativeType tc);
}
