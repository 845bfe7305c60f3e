/*
 * Integer codes for the two game kinds: 0 for a normal game and 1 for a grand game.
 */
package com.ralritix.quizcash.model;

public final class EventTypes {

    public static final int GRAND_GAME = 1;

    public static final int NORMAL_GAME = 0;

    public static final EventTypes INSTANCE = new EventTypes();

    private EventTypes() {
    }
}
