/*
 * Builds and posts local notifications for group, chat, game and custom-layout messages, and
 * schedules a delayed broadcast through AlarmManager. Each public show method calls a private
 * build method. That method registers its channel on Android O and later, fills a
 * NotificationCompat.Builder with text, icons, sound and a PendingIntent to the profile screen,
 * and then the notification is posted under a fixed or random id. The sound URI and the target
 * activity are shared by all builders and are fixed when the lazy singleton is first created.
 * Group and chat builders may fetch an image over the network on the calling thread.
 */
package app.util

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import app.prefs.Preferences
import com.ralritix.quizcash.receiver.MyBroadcastReceiver
import com.ralritix.quizcash.ui.main.MainActivity
import com.ralritix.quizcash.ui.main.QuizProfileActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class NotificationUtils {

    companion object {
        private val instanceLazy: Lazy<NotificationUtils> = lazy { NotificationUtils() }
        val instance: NotificationUtils get() = instanceLazy.value
    }

    /**
     * This is the default notification ringtone, looked up once. On Android O and later the
     * channel's sound applies instead of setSound, so chats on the local channel stay silent.
     */
    private val defaultSoundUri: Uri?
    private val targetActivity: Class<out BaseActivity>

    /**
     * The target activity is chosen once from the isLogin preference. Since the singleton lives
     * for the whole process, a later login or logout does not change it. Only
     * buildCustomNotification reads it.
     */
    init {
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        if (Preferences.getBoolean("isLogin", false)) {
            targetActivity = QuizProfileActivity::class.java
        } else {
            Preferences.getBoolean("isDisAgree", false)
            targetActivity = MainActivity::class.java
        }
    }

    /**
     * Builds the group notification. The large icon is downloaded from the icon URL, or taken from
     * the member placeholder when the URL is empty.
     */
    private fun buildNotification(context: Context, title: String,icon :String, body: String): Notification {
        val resultIntent = Intent(context, QuizProfileActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // PendingIntent matching ignores extras. With request code 1 and no flags, an existing
        // matching PendingIntent is returned unchanged. This one is built in the same way as the
        // game one.
        val resultPendingIntent = PendingIntent.getActivity(context, 1 /* Request code */, resultIntent, 0)

        var notificationBuilder: NotificationCompat.Builder
        var notification: Notification
        // Below Android O the channel helper returns null, and toString() turns that into the text
        // "null". NotificationCompat ignores the channel id on those versions.
        notificationBuilder = NotificationCompat.Builder(context, createGameGroupChannel(context).toString())
        var bitmapTemp:Bitmap?
        bitmapTemp = if(!TextUtils.isEmpty(icon)) {
            downloadBitmap(icon)
        } else{
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_member_placeholder)
        }
        notificationBuilder.setContentIntent(resultPendingIntent)
        notificationBuilder.setContentTitle(title as CharSequence)
        notificationBuilder.setContentText(body as CharSequence)
        notificationBuilder.setTicker(context.getString(R.string.app_name))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        notificationBuilder.setLargeIcon(bitmapTemp)
        notificationBuilder.setColor(Color.WHITE)
        // A priority of 1 is NotificationCompat.PRIORITY_HIGH, and "msg" is the message category.
        // Priority only matters below Android O; later versions use the channel's importance.
        notificationBuilder.setPriority(1)
        notificationBuilder.setCategory("msg")
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        notificationBuilder.setSound(defaultSoundUri)
        notification = notificationBuilder.build()


        // Assigning flags replaces every flag that build() set, so auto-cancel is the only flag
        // left.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        return notification
    }

    /**
     * Builds a chat notification. isRemoveChanel picks the remote channel, which vibrates, or the
     * local channel, which is silent. A broadcast ignores imageName and firstName and uses the
     * launcher icon with a fixed title.
     */
    private fun buildChatNotification(isRemoveChanel:Boolean, context: Context, isBroadcast: Boolean,imageName: String, firstName: String, message: String): Notification {

        var title = firstName
        var bitmapTemp:Bitmap?
        if(isBroadcast)
        {
            bitmapTemp = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round)
            title = context.getString(R.string.broadcast_quiz_cash)
        }
        else {
            bitmapTemp = if(!TextUtils.isEmpty(imageName)) {
                downloadBitmap(imageName)
            } else{
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_member_placeholder)
            }
        }

        val resultIntent = Intent(context, QuizProfileActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This extra tells the profile screen to open the chat. Request code 2 keeps this
        // PendingIntent apart from the request-code-1 ones, which do not carry the extra. Without
        // it, an existing match would be reused and the extra lost.
        resultIntent.putExtra("extras_is_send_chat_screen",true)

        val resultPendingIntent = PendingIntent.getActivity(context, 2 /* Request code */, resultIntent, 0)

        var notificationBuilder: NotificationCompat.Builder
        var notification: Notification
        notificationBuilder = if(isRemoveChanel)
            NotificationCompat.Builder(context, createRemoteChatChannel(context).toString())
        else
            NotificationCompat.Builder(context, createLocalChatChannel(context).toString())
        notificationBuilder.setContentIntent(resultPendingIntent)
        notificationBuilder.setContentTitle(title as CharSequence)
        notificationBuilder.setContentText(message as CharSequence)
        notificationBuilder.setTicker(context.getString(R.string.app_name))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        notificationBuilder.setLargeIcon(bitmapTemp)
        notificationBuilder.setColor(Color.WHITE)
        notificationBuilder.setPriority(1)
        notificationBuilder.setCategory("msg")
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        notificationBuilder.setSound(defaultSoundUri)
        notification = notificationBuilder.build()


        notification.flags = Notification.FLAG_AUTO_CANCEL
        return notification
    }

    /**
     * Creates the silent chat channel, with no vibration and no sound. Once a channel id exists,
     * creating it again only updates its name and description. Changes to sound, vibration or
     * importance here do not reach devices that already have the channel.
     */
    private fun createLocalChatChannel(context: Context): String? {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                context.getString(R.string.default_local_chat_notification_channel_id)
            val channelName =
                context.getString(R.string.default_local_chat_notification_channel_name)

            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )

            // Create a description for the channel and set it.
            channel.setDescription("Messaging Notification")
            channel.enableVibration(false)
            channel.setSound(null,null)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            return channelId
        }

        return null
    }

    /**
     * Creates the remote chat channel: high importance, with vibration and the system's default
     * channel sound. As with every channel, settings other than name and description are fixed
     * after the first creation.
     */
    private fun createRemoteChatChannel(context: Context): String? {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                context.getString(R.string.default_remote_chat_notification_channel_id)
            val channelName =
                context.getString(R.string.default_remote_chat_notification_channel_name)

            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )

            // Create a description for the channel and set it.
            channel.setDescription("Messaging Notification")
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            return channelId
        }

        return null
    }

    /**
     * Builds the game notification with the launcher icon as its large icon. Its PendingIntent
     * uses request code 1 and the same intent as the group one, so it taps through to the same
     * screen.
     */
    private fun buildGameNotification(context: Context, title: String, body: String): Notification {
        val resultIntent = Intent(context, QuizProfileActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val resultPendingIntent = PendingIntent.getActivity(context, 1 /* Request code */, resultIntent, 0)

        var notificationBuilder: NotificationCompat.Builder
        var notification: Notification
        notificationBuilder = NotificationCompat.Builder(context, createGameChannel(context).toString())
        notificationBuilder.setContentIntent(resultPendingIntent)
        notificationBuilder.setContentTitle(title as CharSequence)
        notificationBuilder.setContentText(body as CharSequence)
        notificationBuilder.setTicker(context.getString(R.string.app_name))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
        notificationBuilder.setColor(Color.WHITE)
        notificationBuilder.setPriority(1)
        notificationBuilder.setCategory("msg")
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        notificationBuilder.setSound(defaultSoundUri)
        notification = notificationBuilder.build()


        notification.flags = Notification.FLAG_AUTO_CANCEL
        return notification
    }

    /**
     * Creates the channel used by group notifications and returns its id, or null below Android O.
     */
    private fun createGameGroupChannel(context: Context): String? {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                context.getString(R.string.Game_group_notification_channel_id)
            val channelName =
                context.getString(R.string.Game_group_notification_channel_name)

            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )

            // Create a description for the channel and set it.
            channel.setDescription("Game Group Notification")
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            return channelId
        }

        return null
    }

    /**
     * Creates the channel used by game notifications and returns its id, or null below Android O.
     */
    private fun createGameChannel(context: Context): String? {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                context.getString(R.string.Game_notification_channel_id)
            val channelName =
                context.getString(R.string.Game_notification_channel_name)

            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )

            // Create a description for the channel and set it.
            channel.setDescription("Game Notification")
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            return channelId
        }

        return null
    }

    /**
     * Only the custom-layout notification uses the default channel.
     */
    private fun createBuilder(context: Context): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, createDefaultChannel(context))
    }

    /**
     * Builds a notification with a custom layout: the launcher icon, today's date (without the
     * time), the title and the text. It is not auto-cancelled, because only FLAG_ONLY_ALERT_ONCE
     * is kept.
     */
    fun buildCustomNotification(context: Context, content: String, title: String): Notification {

        val smallLayout = RemoteViews(context.packageName, R.layout.custom_notification_layout)
        smallLayout.setImageViewResource(R.id.icon, R.mipmap.ic_launcher_round)
        smallLayout.setTextViewText(R.id.timestamp,
                DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE))
        smallLayout.setTextViewText(R.id.notification_title, title)
        smallLayout.setTextViewText(R.id.notification_text, content)

        val builder = createBuilder(context)

        // Flags are not part of PendingIntent matching. When targetActivity is the profile screen,
        // this intent therefore matches the request-code-1 intent built for group and game
        // notifications, and an existing one is reused unchanged.
        val resultPendingIntent = PendingIntent
                .getActivity(context, 1 /* Request code */, Intent(context, targetActivity), 0)

        builder.setContentIntent(resultPendingIntent)
        builder.setContent(smallLayout)
        builder.setTicker(context.getString(R.string.app_name))
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
        builder.setSound(defaultSoundUri)

        val notification = builder.build()
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE

        return notification
    }

    /**
     * Opens an HTTP connection and decodes the stream as it arrives, blocking the calling thread.
     * It returns null on an IOException or when the data cannot be decoded. Other exceptions reach
     * the caller.
     */
    fun downloadBitmap(strURL: String): Bitmap? {
        try {
            val connection = URL(strURL).openConnection() as HttpURLConnection
            connection.setDoInput(true)
            connection.connect()
            val input = connection.getInputStream()
            return BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns an empty id below Android O, where NotificationCompat does not use channels.
     * Otherwise it registers the default channel with high importance and returns its id.
     */
    fun createDefaultChannel(context: Context): String {

        var channelId = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            channelId = context.getString(R.string.default_notification_channel_id)
            val channelName = context.getString(R.string.default_notification_channel_name)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                    NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_HIGH))
        }

        return channelId
    }

    /**
     * The delay is in seconds: a delay of 90 fires about 90,000 ms from now. The broadcast carries
     * title, contentBody and prize as extras, under the action MyBroadcastReceiver receives.
     */
    fun scheduleNotification(context: Context, delay: Long, title :String,contentBody :String, prize: String) {

        val intent = Intent(context, MyBroadcastReceiver::class.java)
        intent.action = "show.event.notification"
        intent.putExtra("title", title)
        intent.putExtra("contentBody", contentBody)
        intent.putExtra("prize", prize)
        val requestCode = 0
        // The fixed request code 0 and the fixed action give every call the same PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new extras, so at most one alarm is pending at a time.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val futureInMillis = System.currentTimeMillis() + delay * 1000
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Cancelling first drops any earlier alarm for this PendingIntent before the new exact
        // wake-up alarm is set.
        alarmManager.cancel(pendingIntent)
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                futureInMillis, pendingIntent)

    }

    fun showNotification(context: Context,title: String, icon :String, body: String) {
        try {
            val manager = NotificationManagerCompat.from(context!!)
            // Id 0 is shared with showGameNotification, so a group or game notification replaces
            // whichever of the two is showing.
            val id = 0

            val notification = buildNotification(context, title,icon, body)
            manager.notify(id, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showChatNotification(isRemovedChanel:Boolean,context: Context,isBroadcast :Boolean, imageName :String, firstName: String, message: String) {
        try {
            val manager = NotificationManagerCompat.from(context!!)
            // nextInt(8999) + 1000 gives ids from 1000 to 9998, so chat notifications usually
            // stack instead of replacing each other. These ids never equal 0 or 10.
            val id = Random().nextInt(9999 - 1000) + 1000
            val notification = buildChatNotification(isRemovedChanel,context, isBroadcast,imageName, firstName, message)
            manager.notify(id, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showGameNotification(context: Context, title: String, body: String) {
        try {
            val manager = NotificationManagerCompat.from(context!!)
            val id = 0

            val notification = buildGameNotification(context, title, body)
            manager.notify(id, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showCustomNotification(context: Context,content: String, title: String) {
        try {
            // This goes through the platform NotificationManager rather than
            // NotificationManagerCompat. Id 10 keeps the custom notification apart from the group,
            // game and chat ids.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val id = 10

            val notification = buildCustomNotification(context, content, title)
            manager.notify(id, notification)
        } catch (e: Exception) {
            // Failures to show the notification are ignored
        }

    }

    /*
     * The same notifications under the names and argument orders other callers use.
     */
    fun scheduleNotification(context: Context, delay: Int, title: String, contentBody: String, prize: String) =
            scheduleNotification(context, delay.toLong(), title, contentBody, prize)

    /**
     * The three-argument overload takes content before title and goes to the custom-layout
     * notification. The four-argument showNotification is the group one.
     */
    fun showNotification(context: Context, content: String, title: String) = showCustomNotification(context, content, title)

    /**
     * Posts a game notification under id 0.
     */
    fun showNextEventNotification(context: Context, title: String, body: String) = showGameNotification(context, title, body)

    /**
     * Posts a group notification by calling the four-argument showNotification.
     */
    fun showGroupNotification(context: Context, title: String, icon: String, body: String) = showNotification(context, title, icon, body)

}
