/*
 * Single-method callback that takes one AutostartNotAllowedEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AutostartNotAllowedEvent;

public interface AutostartNotAllowedCallback {
    public void handle(AutostartNotAllowedEvent ce);
}
