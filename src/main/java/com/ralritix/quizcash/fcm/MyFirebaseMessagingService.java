/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived logs
 * each message. When the data map is non-empty, it walks the entries: a "message" key shows a
 * plain notification and a "timestamp" key may send an event broadcast. Separate identifier and
 * category checks then route the payload to next-event, group or chat notifications through the
 * NotificationUtils instance. A notification payload is only logged. onNewToken fetches the
 * current token, saves it under "gcmToken" in Preferences and hands it to RestTasks for
 * registration.
 */
package com.ralritix.quizcash.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import app.util.NotificationUtils;
import app.util.AppLogger;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralritix.quizcash.receiver.MyBroadcastReceiver;

import java.util.Map;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "==============================");
    AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
    AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "From Data@@: " + remoteMessage.getData());
    AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "From notification@@: " + remoteMessage.getNotification());
    // An empty data map skips every notification path below, and only the notification-payload log
    // still runs.
    Map<String, String> data = remoteMessage.getData();
    if (!data.isEmpty()) {
      AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
      // Entries are handled in the map's iteration order, so when both "message" and "timestamp"
      // are present the notification and the broadcast happen in that order.
      for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
        if ("message".equals(entry.getKey())) {
          NotificationUtils notificationUtils = NotificationUtils.Companion.getInstance();
          String message = entry.getValue();
          // The title is looked up from the whole map, not the current entry, so it is found
          // wherever "title" falls in the iteration.
          String title = remoteMessage.getData().get("title");
          if (title == null) {
            // Fallback title when the payload carries none
            title = "\u0633\u062a\u0628\u062f\u0623 \u0627\u0644\u0645\u0633\u0627\u0628\u0642\u0629 \u0627\u0644\u0622\u0646";
          }
          notificationUtils.showNotification(this, message, title);
        } else if ("timestamp".equals(entry.getKey())) {
          Log.v("FireTest", "timestamp " + entry.getValue());
          // The value must be a decimal int string, or parseInt throws NumberFormatException out
          // of this method. For example, "120" passes the range check below, while "0" and "300"
          // do not.
          int timestamp = Integer.parseInt(entry.getValue());
          // Only values from 1 to 270 trigger the event notification broadcast
          if (1 <= timestamp && 270 >= timestamp) {
            // Explicit intent addressed to MyBroadcastReceiver, carrying only the action string
            // and no extras.
            Intent intent = new Intent(this, MyBroadcastReceiver.class);
            intent.setAction("show.event.notification_firebase");
            this.sendBroadcast(intent);
          }
        }
      }

      // Identifier and category must both equal "nextEvent". These checks run after the loop and
      // independently of it, so one payload can also have raised a "message" notification above.
      if ("nextEvent".equals(remoteMessage.getData().get("identifier"))
              && "nextEvent".equals(remoteMessage.getData().get("category"))) {
        // String.valueOf turns a missing title or body into the text "null" instead of passing
        // null on.
        NotificationUtils.Companion.getInstance().showNextEventNotification(this,
                String.valueOf(remoteMessage.getData().get("title")),
                String.valueOf(remoteMessage.getData().get("body")));
      }

      // && binds tighter than ||, so this matches when identifier and category are both
      // "groupUpdate" or both "adminNotification"; a mixed pair does not match.
      if ("groupUpdate".equals(remoteMessage.getData().get("identifier"))
              && "groupUpdate".equals(remoteMessage.getData().get("category"))
              || "adminNotification".equals(remoteMessage.getData().get("identifier"))
              && "adminNotification".equals(remoteMessage.getData().get("category"))) {
        NotificationUtils.Companion.getInstance().showGroupNotification(this,
                String.valueOf(remoteMessage.getData().get("title")),
                String.valueOf(remoteMessage.getData().get("icon")),
                String.valueOf(remoteMessage.getData().get("body")));
      }

      // Needs the "is_show_notification" preference (true when unset), identifier and category
      // both "chat", and a sender userId that differs from the stored "UserID", so the user's own
      // messages are skipped. A missing userId compared with the "" default counts as different,
      // so such a message is shown.
      if (Preferences.INSTANCE.getBoolean("is_show_notification", true)
              && "chat".equals(remoteMessage.getData().get("identifier"))
              && "chat".equals(remoteMessage.getData().get("category"))
              && !TextUtils.equals(remoteMessage.getData().get("userId"), Preferences.INSTANCE.getString("UserID", ""))) {
        NotificationUtils.Companion.getInstance().showChatNotification(true, this,
                Boolean.parseBoolean(String.valueOf(remoteMessage.getData().get("adminBroadcast"))),
                String.valueOf(remoteMessage.getData().get("icon")),
                String.valueOf(remoteMessage.getData().get("userName")),
                String.valueOf(remoteMessage.getData().get("body")));
      }
    }

    // The notification part is only logged here, and no display happens for it in this method.
    if (remoteMessage.getNotification() != null) {
      RemoteMessage.Notification notification = remoteMessage.getNotification();
      Log.d("MyFirebaseMsgService", "Message Notification Body: " + notification.getBody());
    }

  }

  static {
    new Companion();
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
    String refreshedToken = instanceId.getToken();

    AppLogger.INSTANCE.logDebug("MyFirebaseMsgService", "Refreshed token: " + refreshedToken);
    AppLogger.INSTANCE.logInfo("OnMessageRe: FCM ::", refreshedToken);
    // The token is saved before the registration call, so it stays stored even if that call
    // throws.
    Preferences.INSTANCE.putString("gcmToken", refreshedToken);
    RestTasks.Companion.getInstance().registerGcmToken(this, refreshedToken);
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
