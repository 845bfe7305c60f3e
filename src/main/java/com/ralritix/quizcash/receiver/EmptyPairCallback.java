/*
 * Supplies one shared, stateless two-string callback that does nothing and returns Unit;
 * MyBroadcastReceiver hands INSTANCE to fetchEvents as its second callback.
 */
package com.ralritix.quizcash.receiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class EmptyPairCallback implements Function2<String, String, Unit> {
    public static final EmptyPairCallback INSTANCE;

    EmptyPairCallback() {
    }

    static {
        INSTANCE = new EmptyPairCallback();
    }

    @Override
    public Unit invoke(String code, String message) {
        // both values are ignored
        return Unit.INSTANCE;
    }
}
