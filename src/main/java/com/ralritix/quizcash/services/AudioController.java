package com.ralritix.quizcash.services;

import com.ralritix.quizcash.ui.groups.chat.GroupChatFragment;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract surface of the team chat connection (ChatService), coupled to the group chat and profile
 * screens through the bind and handle methods.
 */
public abstract class AudioController {

    static {
        // The companion is created and then discarded; no reference to it is kept.
        new Companion(null);
    }

    public abstract void disconnectSocket();

    public abstract void bindChatFragment(GroupChatFragment fragment);

    public abstract void refreshChatFragment(GroupChatFragment fragment);

    public abstract void bindProfileActivity(QuizProfileActivity activity);

    public abstract void sendMessage(String message);

    public abstract void openSocket();

    public abstract void sendReadLastMessage(String messageId);

    public abstract boolean isSocketConnected();

    public abstract void connectSocket();

    /** Callers' names: binds the profile screen (null unbinds). */
    public void connectSockets(android.app.Activity activity) {
        bindProfileActivity(activity instanceof QuizProfileActivity ? (QuizProfileActivity) activity : null);
    }

    public void connect() {
        openSocket();
    }

    public void stopTraining() {
        disconnectSocket();
    }

    public void disconnect() {
        disconnectSocket();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
