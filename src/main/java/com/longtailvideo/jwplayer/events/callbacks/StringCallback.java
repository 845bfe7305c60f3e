/*
 * Single-method callback that receives a plain String and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

public interface StringCallback {
    public void handle(String tm);
}
