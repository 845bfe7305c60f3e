/*
 * Handles a scheduled notification broadcast. It shows the title and contentBody extras only when
 * the boolean preference named by the prefKey extra is set, then clears schedule state.
 */
package com.ralritix.quizcash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.prefs.Preferences;
import app.util.NotificationUtils;

import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationTwoMinReceiver extends BroadcastReceiver {

    private static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotificationTwo", "NotificationTwoMinReceiver Broadcast " + intent.getAction());
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("contentBody");
        String prefKey = intent.getStringExtra("prefKey");
        // Defaults to false when the extra is absent, which leaves the schedule flag untouched.
        boolean weekLastEvent = intent.getBooleanExtra("weekLastEvent", false);

        Preferences preferences = Preferences.INSTANCE;
        // A key that was never stored reads as false, so nothing is shown.
        if (preferences.getBoolean(prefKey, false)) {
            NotificationUtils instance = NotificationUtils.Companion.getInstance();
            instance.showNotification(context, content, title);
            // Only purely numeric keys are removed after showing. For example, "1024" is deleted,
            // while "event_a" stays set and would show again on the next broadcast with that key.
            if (Pattern.matches("[0-9]+", prefKey)) {
                Preferences.INSTANCE.remove(prefKey);
            }
        }
        // the week's last event resets the schedule flag
        if (weekLastEvent) {
            Preferences.INSTANCE.putBoolean("notification_schedule_2", false);
        }

    }
}
