/*
 * A stateless singleton Runnable that disconnects the shared training socket client whenever a
 * handler runs it.
 */
package com.ralritix.quizcash.services;

import app.socket.TrainingSocketClient;

final class DisconnectTask implements java.lang.Runnable {
    public static final com.ralritix.quizcash.services.DisconnectTask INSTANCE = new DisconnectTask();
    
    @java.lang.Override()
    public final void run() {
        TrainingSocketClient.Companion.getInstance().disconnect();
    }
    
    private DisconnectTask() {
        super();
    }
}
