/*
 * Declares the sink that player events are handed to, with one overloaded method per event type.
 * Overload resolution on the argument's static type picks the method. Two event types, Callback02
 * and Callback50, have both a void notifyEvent and a boolean dispatchEvent; every other type has
 * only a void dispatchEvent. Errors arrive separately through onError, as a message plus the
 * exception.
 */
package com.longtailvideo.jwplayer.javascript;

import com.longtailvideo.jwplayer.callbacks.Callback01;
import com.longtailvideo.jwplayer.callbacks.Callback02;
import com.longtailvideo.jwplayer.callbacks.Callback10;
import com.longtailvideo.jwplayer.callbacks.Callback11;
import com.longtailvideo.jwplayer.callbacks.Callback13;
import com.longtailvideo.jwplayer.callbacks.Callback15;
import com.longtailvideo.jwplayer.callbacks.Callback16;
import com.longtailvideo.jwplayer.callbacks.Callback17;
import com.longtailvideo.jwplayer.callbacks.Callback18;
import com.longtailvideo.jwplayer.callbacks.Callback21;
import com.longtailvideo.jwplayer.callbacks.Callback23;
import com.longtailvideo.jwplayer.callbacks.Callback24;
import com.longtailvideo.jwplayer.callbacks.Callback25;
import com.longtailvideo.jwplayer.callbacks.Callback27;
import com.longtailvideo.jwplayer.callbacks.Callback28;
import com.longtailvideo.jwplayer.callbacks.Callback31;
import com.longtailvideo.jwplayer.callbacks.Callback32;
import com.longtailvideo.jwplayer.callbacks.Callback33;
import com.longtailvideo.jwplayer.callbacks.Callback39;
import com.longtailvideo.jwplayer.callbacks.Callback41;
import com.longtailvideo.jwplayer.callbacks.Callback42;
import com.longtailvideo.jwplayer.callbacks.Callback43;
import com.longtailvideo.jwplayer.callbacks.Callback44;
import com.longtailvideo.jwplayer.callbacks.Callback45;
import com.longtailvideo.jwplayer.callbacks.Callback46;
import com.longtailvideo.jwplayer.callbacks.Callback47;
import com.longtailvideo.jwplayer.callbacks.Callback49;
import com.longtailvideo.jwplayer.callbacks.Callback50;

/**
 *
 * @exclude
 */
public interface PlayerEventListener {
    /**
     * Callback02 has two entry points: notifyEvent returns nothing, while dispatchEvent returns a
     * boolean whose meaning is left to the implementer.
     */
    public void notifyEvent(Callback02 event);
    public boolean dispatchEvent(Callback02 event);

    /**
     * The same notify and dispatch pair as for Callback02, applied to Callback50 events.
     */
    public void notifyEvent(Callback50 event);
    public boolean dispatchEvent(Callback50 event);

    /**
     * Each remaining event type has a single void dispatchEvent overload, so adding an event type
     * means adding an overload here and in every implementer.
     */
    public void dispatchEvent(Callback01 event);
    public void dispatchEvent(Callback10 event);
    public void dispatchEvent(Callback11 event);
    public void dispatchEvent(Callback13 event);
    public void dispatchEvent(Callback15 event);
    public void dispatchEvent(Callback16 event);
    public void dispatchEvent(Callback17 event);
    public void dispatchEvent(Callback18 event);
    public void dispatchEvent(Callback21 event);
    public void dispatchEvent(Callback23 event);
    public void dispatchEvent(Callback24 event);
    public void dispatchEvent(Callback25 event);
    public void dispatchEvent(Callback27 event);
    public void dispatchEvent(Callback28 event);
    public void dispatchEvent(Callback31 event);
    public void dispatchEvent(Callback32 event);
    public void dispatchEvent(Callback33 event);
    public void dispatchEvent(Callback39 event);
    public void dispatchEvent(Callback41 event);
    public void dispatchEvent(Callback42 event);
    public void dispatchEvent(Callback43 event);
    public void dispatchEvent(Callback44 event);
    public void dispatchEvent(Callback45 event);
    public void dispatchEvent(Callback46 event);
    public void dispatchEvent(Callback47 event);
    public void dispatchEvent(Callback49 event);
    /**
     * Errors use this separate method rather than an event overload, carrying a text message and
     * the Exception involved.
     */
    public void onError(String message, Exception throwable);
}
