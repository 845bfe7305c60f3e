package com.ralritix.quizcash.services;

import com.ralritix.quizcash.ui.groups.GroupActivity;
import com.ralritix.quizcash.ui.groups.chat.GroupChatFragment;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract surface for game audio, coupled to the group, group chat and profile screens through
 * the bind and handle methods.
 */
public abstract class AudioController {

    static {
        // The companion is created and then discarded; no reference to it is kept.
        new Companion(null);
    }

    public abstract void pauseAudio();

    public abstract void bindGroupActivity(GroupActivity activity);

    public abstract void handleGroupEvent(GroupChatFragment fragment);

    public abstract void bindProfileActivity(QuizProfileActivity activity);

    public abstract void handleAction(String str);

    public abstract void startQuestionAudio();

    public abstract void playAudio(String str);

    public abstract boolean isPlaying();

    public abstract void stopAudio();

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
