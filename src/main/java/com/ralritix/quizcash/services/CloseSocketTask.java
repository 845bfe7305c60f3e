/*
 * Runnable singleton that releases the shared LiveSocketClient instance whenever it is posted.
 */
package com.ralritix.quizcash.services;

import app.socket.LiveSocketClient;

final class CloseSocketTask implements Runnable {

    public static final CloseSocketTask INSTANCE = new CloseSocketTask();

    @Override
    public final void run() {
        LiveSocketClient.Companion.getInstance().release();
    }
}
