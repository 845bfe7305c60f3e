/*
 * Plays game audio in response to local broadcasts for as long as the service is alive. onCreate
 * registers one receiver for a fixed set of action strings. onReceive maps each action to a single
 * call on the GameAudioManager singleton, and onDestroy stops the audio and unregisters the
 * receiver. Each start command and each "resume" broadcast posts a resume to the current looper
 * instead of running it inline. A static muted flag, read through Companion.isMuted, makes the
 * receiver drop every broadcast while it is true. Binding is not supported.
 */
package com.ralritix.quizcash.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.audio.GameAudioManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Background service that manages game audio lifecycle.
 * Delegates to the GameAudioManager singleton for playback and listens for local broadcasts.
 */
public final class GameAudioService extends Service {

    public static final Companion Companion = new Companion(null);

    /**
     * Static, so the muted state is shared by every instance of the service and read through
     * Companion.isMuted.
     */
    private static boolean muted;

    /**
     * Receives only the actions added to the filter in onCreate. Each action runs exactly one
     * branch, and an action that matches no branch is ignored.
     */
    private final BroadcastReceiver audioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While muted, even the unmute and stop actions are dropped, so nothing here can leave
            // the muted state.
            if (Companion.isMuted()) return;

            String action = intent != null ? intent.getAction() : null;
            Log.d("GameAudioService", "action=" + action);

            if (Intrinsics.areEqual(action, "mute_sound")) {
                GameAudioManager.INSTANCE.muteGameAudio(context);
            } else if (Intrinsics.areEqual(action, "unmute_action")) {
                GameAudioManager.INSTANCE.unmuteGameAudio(context);
            } else if (Intrinsics.areEqual(action, "pause")) {
                GameAudioManager.INSTANCE.pauseAudio();
            } else if (Intrinsics.areEqual(action, "resume")) {
                postAudioResume();
            } else if (Intrinsics.areEqual(action, "live_audio_on")) {
                // Both counts default to -1 when the extra is absent, and GameAudioManager receives that
                // -1 unchanged.
                int remainingSeconds = intent.getIntExtra("remainingSeconds", -1);
                int targetCountdown = intent.getIntExtra("targetCountdown", -1);
                String audioExtra = intent.getStringExtra("audio");
                // A missing "audio" extra is passed on as an empty string, so playLiveAudio never
                // receives null for it.
                if (audioExtra == null) audioExtra = "";
                GameAudioManager.INSTANCE.playLiveAudio(context, remainingSeconds, targetCountdown, audioExtra);
            } else if (Intrinsics.areEqual(action, "question_live_audio_on")) {
                GameAudioManager.INSTANCE.playSoundEffects();
            } else if (Intrinsics.areEqual(action, "default_audio_on")) {
                GameAudioManager.INSTANCE.restartAudio(context);
            } else if (Intrinsics.areEqual(action, "live_volume_0")
                    || Intrinsics.areEqual(action, "grandgame_volume_0_5")) {
                // Both volume-0 actions lead to the same muteAudio call, just as both volume-1
                // actions below lead to unmuteAudio.
                GameAudioManager.INSTANCE.muteAudio();
            } else if (Intrinsics.areEqual(action, "live_volume_1")
                    || Intrinsics.areEqual(action, "grandgame_volume_1")) {
                GameAudioManager.INSTANCE.unmuteAudio();
            } else if (Intrinsics.areEqual(action, "grandgame_background_audio")) {
                GameAudioManager.INSTANCE.playQuestionsGrandAudio(context);
            } else if (Intrinsics.areEqual(action, "grandgame_audio_stop")) {
                GameAudioManager.INSTANCE.stopAudio();
            }
        }
    };

    /**
     * Posts a resume of the background audio to the current thread's looper.
     */
    private void postAudioResume() {
        // new Handler() binds to the looper of the calling thread, so the resume runs only after
        // the current broadcast or start callback has returned. The service itself is passed as
        // the Context.
        new Handler().post(() -> GameAudioManager.INSTANCE.resumeGameAudio(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A receiver registered with a filter gets only the listed actions, so every action
        // handled in onReceive has to appear here as well.
        IntentFilter filters = new IntentFilter();
        filters.addAction("mute_sound");
        filters.addAction("unmute_action");
        filters.addAction("pause");
        filters.addAction("resume");
        filters.addAction("live_audio_on");
        filters.addAction("default_audio_on");
        filters.addAction("question_live_audio_on");
        filters.addAction("live_volume_0");
        filters.addAction("live_volume_1");
        filters.addAction("grandgame_background_audio");
        filters.addAction("grandgame_volume_1");
        filters.addAction("grandgame_volume_0_5");
        filters.addAction("grandgame_audio_stop");
        // Registered through the application context; onDestroy unregisters through the same
        // manager so the receiver does not outlive the service.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(audioReceiver, filters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("GameAudioService", "onDestroy");
        // Audio is stopped before the receiver is removed, so no late broadcast can restart
        // playback after this point.
        GameAudioManager.INSTANCE.stopAudio();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(audioReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GameAudioService", "onStartCommand");
        postAudioResume();
        // If the process is killed, the system will not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public boolean isMuted() {
            return muted;
        }
    }
}
