/*
 * Single-method callback that is passed one RecommendationsEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.RecommendationsEvent;

public interface RecommendationsCallback {
   public void handle(RecommendationsEvent r);
}
