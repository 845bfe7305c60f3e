/*
 * Single-method callback that receives one QualityChangeEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.QualityChangeEvent;

public interface QualityChangeCallback {
    public void handle(QualityChangeEvent evt);
}
