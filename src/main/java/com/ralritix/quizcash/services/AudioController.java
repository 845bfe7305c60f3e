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

    public abstract void pauseAudio();

    public abstract void bindGroupActivity(GroupChatFragment fragment);

    public abstract void handleGroupEvent(GroupChatFragment fragment);

    public abstract void bindProfileActivity(QuizProfileActivity activity);

    public abstract void handleAction(String str);

    public abstract void startQuestionAudio();

    public abstract void playAudio(String str);

    public abstract boolean isPlaying();

    public abstract void stopAudio();

    /** Callers' names: binds the profile screen (null unbinds). */
    public void connectSockets(android.app.Activity activity) {
        bindProfileActivity(activity instanceof QuizProfileActivity ? (QuizProfileActivity) activity : null);
    }

    public void connect() {
        startQuestionAudio();
    }

    public void stopTraining() {
        pauseAudio();
    }

    public void disconnect() {
        pauseAudio();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
