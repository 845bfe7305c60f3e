/*
 * Drives push handling, the push-token upload and the two-minute reminder through the entry points
 * the system uses. Pushes go to MyFirebaseMessagingService.onMessageReceived, tokens go to
 * onNewToken, and reminders go through the scheduled alarm's PendingIntent. Each step is followed
 * by AppStart.runFor, so the app's queued work and server calls finish before the test reads the
 * NotificationManager shadow, the preferences or the server's store.
 */
package com.ralritix.quizcash.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.prefs.Preferences;
import com.google.firebase.messaging.RemoteMessage;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.receiver.NotificationTwoMinReceiver;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import standin.AppStart;
import testsupport.Player;
import testsupport.StandInTest;

/** J23: pushes, a new push token and the reminders; the phone's part calls the app's own classes as the system does. */
public class NotificationsTest extends StandInTest {
    /**
     * The reminder and token tests log in with this account and look it up on the server by it.
     */
    private static final String EMAIL = "player@example.com";

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(Map<String, String> data) throws Exception {
        // Each push gets a fresh service, created through Robolectric so its lifecycle runs as it
        // would on a phone.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("quizcash@fcm.googleapis.com").setData(data).build());
        AppStart.runFor(2000);
    }

    /** The texts that a custom (RemoteViews) notification shows. */
    private String shownText(Notification notification) {
        // The custom layout is inflated into a throwaway parent so that the TextView it fills can
        // be read back.
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) notification.contentView.apply(app, parent).findViewById(R.id.notification_text)).getText().toString();
    }

    @Test
    public void aTimestampPushShowsTheContestNotificationWithThePrizeFromTheServer() throws Exception {
        // The server's next event starts 120 s from now with the value 345, which the contest
        // notification must show.
        server.getStore().addEvent(LocalDateTime.now().plusSeconds(120), false, 345);

        push(Map.of("timestamp", "120"));

        // The contest notification is expected under id 10.
        Notification shown = shadowOf(notifications()).getNotification(10);
        assertNotNull(shown);
        // The shown text is the assertion's message, so a failure prints what was displayed.
        assertTrue(shownText(shown), shownText(shown).contains("345"));
    }

    @Test
    public void aChatPushFromAnotherUserShowsAndOneFromThePlayerThemselfDoesNot() throws Exception {
        // The player is stored as user 5, so the first push comes from the player's own id and
        // must be dropped. The second, from user 7, must be shown.
        Preferences.putString("UserID", "5");
        push(Map.of("identifier", "chat", "category", "chat", "userId", "5", "userName", "Me", "body", "my own", "icon", ""));
        assertEquals(0, shadowOf(notifications()).size());

        push(Map.of("identifier", "chat", "category", "chat", "userId", "7", "userName", "Lina", "body", "ready?", "icon", ""));
        assertEquals(1, shadowOf(notifications()).size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Lina", shadowOf(shown).getContentTitle().toString());
        assertEquals("ready?", shadowOf(shown).getContentText().toString());
        // Tapping must open the home screen with the flag that sends it on to the chat.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(QuizProfileActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("extras_is_send_chat_screen", false));
    }

    @Test
    public void aChatPushAfterANextEventPushStillOpensTheChat() throws Exception {
        // A next-event notification is posted first, and the chat notification posted after it
        // must still carry the chat flag in its tap intent.
        push(Map.of("identifier", "nextEvent", "category", "nextEvent", "title", "Next game", "body", "soon"));
        push(Map.of("identifier", "chat", "category", "chat", "userId", "7", "userName", "Lina", "body", "ready?", "icon", ""));

        Notification chat = shadowOf(notifications()).getAllNotifications().stream()
                .filter(n -> "Lina".equals(shadowOf(n).getContentTitle().toString())).findFirst().orElseThrow();
        assertTrue(shadowOf(chat.contentIntent).getSavedIntent().getBooleanExtra("extras_is_send_chat_screen", false));
    }

    @Test
    public void aTwoMinuteReminderShowsOnlyWhenItsBellIsOn() throws Exception {
        Player.logIn(server, EMAIL, 0);
        // Opening the home schedules the reminder alarms; the earliest one aimed at
        // NotificationTwoMinReceiver is then fired by hand.
        QuizProfileActivity home = (QuizProfileActivity) AppStart.launch(new Intent(app, QuizProfileActivity.class));
        AppStart.runFor(2000);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(NotificationTwoMinReceiver.class.getName()))
                .min(Comparator.comparingLong(a -> a.triggerAtTime)).orElseThrow();
        // After the first click, firing the alarm posts nothing. After a second click, the same
        // alarm posts one notification.
        home.findViewById(R.id.ivShowNotificationEnabled).performClick();
        next.operation.send();
        AppStart.runFor(500);
        assertEquals(0, shadowOf(notifications()).size());

        home.findViewById(R.id.ivShowNotificationEnabled).performClick();
        next.operation.send();
        AppStart.runFor(500);
        assertEquals(1, shadowOf(notifications()).size());
    }

    /**
     * Firebase keeps its instance-id store in static fields, which outlive a test in a shared
     * Robolectric sandbox; a configuration of its own gives this test a fresh phone.
     */
    @Test
    @Config(instrumentedPackages = "com.google.firebase.iid")
    public void aNewPushTokenReachesTheServer() throws Exception {
        Player.logIn(server, EMAIL, 0);
        // the phone's Firebase keeps the new token in its instance-id store, then tells the app
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|123456789000|*", "token-42").commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-42");
        AppStart.runFor(1500);

        // The token must be saved locally under gcmToken and also stored on the server for the
        // logged-in player.
        assertEquals("token-42", Preferences.getString("gcmToken", ""));
        assertEquals("token-42", Player.onServer(server, EMAIL).fcmToken);
    }
}
