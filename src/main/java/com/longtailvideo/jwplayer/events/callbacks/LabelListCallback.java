/*
 * Single-method callback that takes one LabelList and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.LabelList;

public interface LabelListCallback {
   public void handle(LabelList ll);
}
