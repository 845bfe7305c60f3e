/*
 * Single-method callback that takes one QualityEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.QualityEvent;

public interface QualityCallback {
   public void handle(QualityEvent qe);
}
