/*
 * Single-method callback that takes one MethodRequest and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.MethodRequest;

public interface MethodRequestCallback {
    public void handle(MethodRequest evt);
}
