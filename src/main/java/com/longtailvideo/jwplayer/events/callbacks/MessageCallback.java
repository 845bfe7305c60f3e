/*
 * Single-method callback that is handed one Message object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.Message;

public interface MessageCallback {
    public void handle(Message evt);
}
