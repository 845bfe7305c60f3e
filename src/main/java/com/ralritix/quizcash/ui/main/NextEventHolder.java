/*
 * Process-wide holder for one EventWrapper: the value sits in a static field, so every reference
 * to the holder reads and writes the same event, which stays null until setEvent is called.
 */
package com.ralritix.quizcash.ui.main;

import com.ralritix.quizcash.model.nextevent.EventWrapper;

public final class NextEventHolder {
    private static EventWrapper event;
    public static final NextEventHolder INSTANCE;
    /** INSTANCE under the names Kotlin callers use. */
    public static final NextEventHolder instance;

    public static NextEventHolder getInstance() {
        return INSTANCE;
    }

    public final EventWrapper getEvent() {
        return event;
    }

    public final void setEvent(EventWrapper value) {
        event = value;
    }

    private NextEventHolder() {
    }

    static {
        INSTANCE = new NextEventHolder();
        instance = INSTANCE;
    }
}
