/*
 * Turns broadcasts into quiz notifications. For the action "show.event.notification_firebase" it
 * asks RestTasks.fetchEvents for event data and passes the callback field, which reads
 * remainingSeconds and prizeName from the returned JSON and then either schedules a notification
 * or shows one at once. Any other action shows a notification built straight from the title and
 * contentBody extras. The Context from the latest onReceive is kept in a field, so the callback
 * can reach it through getContext when fetchEvents invokes it.
 */
package com.ralritix.quizcash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.rest.tasks.RestTasks;
import app.util.JsonSafeReader;
import app.util.NotificationUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyBroadcastReceiver extends BroadcastReceiver {

    private final Function1<JsonObject, Unit> callback;
    /**
     * Overwritten on every onReceive and null until the first broadcast arrives, so the callback
     * depends on onReceive having stored it before fetchEvents calls back.
     */
    private Context context;
    private static final Companion Companion = new Companion(null);

    public MyBroadcastReceiver() {
        this.callback = new Function1<JsonObject, Unit>() {
            @Override
            public Unit invoke(JsonObject data) {
                try {
                    // Example: remainingSeconds 300 gives a scheduling delay of 300 - 270 = 30.
                    // Exactly 270 gives 0 and is still scheduled, and 200 takes the immediate
                    // branch. 285000 is passed to readIntSafely as the third argument.
                    int remainingSeconds = JsonSafeReader.instance.readIntSafely(data, "remainingSeconds", 285000);
                    JsonElement prizeElement = data.get("prizeName");
                    // A missing prizeName leaves prizeElement null, so getAsString throws; the
                    // catch below logs the error and no notification is raised.
                    String prize = " " + prizeElement.getAsString() + " ";
                    String message = "جهز نفسك، قيمة الجائزة " + prize + " دولار";
                    // with more than 270 seconds left the notification is scheduled, otherwise shown right away
                    if (remainingSeconds >= 270) {
                        NotificationUtils.Companion.getInstance().scheduleNotification(MyBroadcastReceiver.this.getContext(), remainingSeconds - 270, "ستبدأ المسابقة الآن", message, prize);
                    } else {
                        NotificationUtils.Companion.getInstance().showCustomNotification(MyBroadcastReceiver.this.getContext(), message, "ستبدأ المسابقة الآن");
                    }
                } catch (Exception e) {
                    Log.e("MyBroadcastReceiver", "date is not parsable " + data, e);
                }
                return Unit.INSTANCE;
            }
        };
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            if (Intrinsics.areEqual(intent.getAction(), "show.event.notification_firebase")) {
                RestTasks.Companion.getInstance().fetchEvents(context, this.callback, EmptyPairCallback.INSTANCE);
            } else {
                // Missing title or body extras fall back to empty strings, so showCustomNotification
                // never gets null text from this branch.
                String title = "";
                String titleExtra = intent.getStringExtra("title");
                if (titleExtra != null) {
                    title = titleExtra;
                }
                String contentBody = intent.getStringExtra("contentBody");
                if (contentBody == null) {
                    contentBody = "";
                }
                NotificationUtils.Companion.getInstance().showCustomNotification(this.context, contentBody, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
