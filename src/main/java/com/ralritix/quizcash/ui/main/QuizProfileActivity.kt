/*
 * Serves as the quiz game's home screen: it shows the player's name, picture, balance, rank, star
 * value and the three help counts, and drives an event banner through countdown, game-ready and
 * game-started stages. Each onResume runs the request that prepareNextEventRequest last stored in
 * pendingCallback. That request loads home data and the next event through RestClientFactory, and
 * the next-event result schedules reminder alarms, starts a CountDownTimer and may ask for an app
 * update. Menu taps handle sign-out, password change, profile image upload and audio muting
 * through local broadcasts, and joinGame hands the player to a game socket. The help counts and
 * prizes live in the companion so other screens can read them, and PendingPurchaseSyncTask submits
 * stored purchases in the background.
 */
package com.ralritix.quizcash.ui.main

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.prefs.Preferences
import app.auth.Marker
import app.rest.tasks.RestTasks.RestClientFactory
import app.util.AccountUtils
import app.util.AnalyticsTracker
import app.util.ApiRequester
import app.util.AppLogger
import app.util.FileUtils
import app.util.ImageUtils as ImagePicker
import app.util.ImageSlideshow
import app.util.JsonSafeReader
import app.util.NotificationUtils
import app.util.relativeDayLabel as formatEventDay
import app.util.getIntroImages
import app.util.isNetworkAvailable
import app.util.isServiceRunning
import app.util.getKuwaitDate as now
import app.util.setClickWithSoundAction
import app.util.showSocketFailureWithCallback as showSocketFailure
import app.util.showToast
import app.util.updateNoInternetView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.DayWiseEvents
import com.ralritix.quizcash.model.GetPrize
import com.ralritix.quizcash.model.group.ChatModel
import com.ralritix.quizcash.model.group.UserGroupDetailModel
import com.ralritix.quizcash.model.nextevent.NextEventModel
import com.ralritix.quizcash.receiver.NotificationTwoMinReceiver
import com.ralritix.quizcash.room.DatabaseHelper
import com.ralritix.quizcash.room.PendingTransactionModel
import com.ralritix.quizcash.services.GameAudioService
import com.ralritix.quizcash.ui.auth.change.PasswordChangeActivity
import com.ralritix.quizcash.ui.balance.BalanceActivity
import com.ralritix.quizcash.ui.counting.TrainingCountDownActivity
import com.ralritix.quizcash.ui.groups.GroupActivity
import com.ralritix.quizcash.ui.purchase.HelpPurchaseActivity1
import com.ralritix.quizcash.ui.ranking.activity.RankingActivity
import com.ralritix.quizcash.ui.ranking.newranks.activity.RankListActivity
import com.ralritix.quizcash.ui.reportproblem.ReportProblemActivity
import com.scottyab.rootbeer.RootBeer
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class QuizProfileActivity : BaseActivity(), Marker, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Each view property runs findViewById again on every access rather than caching the view, so
     * none of them resolve before setContentView in onCreate.
     */
    private val linNoInternetQP: LinearLayout get() = findViewById(R.id.linNoInternetQP)
    private val rlQuizProfile: RelativeLayout get() = findViewById(R.id.rlQuizProfile)
    private val pbProfile: ProgressBar get() = findViewById(R.id.pbProfile)
    private val ivRay: AppCompatImageView get() = findViewById(R.id.ivRay)
    private val iv_menu: ImageView get() = findViewById(R.id.iv_menu)
    private val ivInfo: ImageView get() = findViewById(R.id.ivInfo)
    private val ivMainStartAudio: ImageView get() = findViewById(R.id.ivMainStartAudio)
    private val ivMainStopAudio: ImageView get() = findViewById(R.id.ivMainStopAudio)
    private val relGroupIcon: RelativeLayout get() = findViewById(R.id.relGroupIcon)
    private val ivGroupRedDot: View get() = findViewById(R.id.ivGroupRedDot)
    private val iv_profile_image: ImageView get() = findViewById(R.id.iv_profile_image)
    private val ivImgProgress: ProgressBar get() = findViewById(R.id.ivImgProgress)
    private val tv_username: TextView get() = findViewById(R.id.tv_username)
    private val linBalance: LinearLayout get() = findViewById(R.id.linBalance)
    private val tv_balance_value: TextView get() = findViewById(R.id.tv_balance_value)
    private val llRanking: LinearLayout get() = findViewById(R.id.llRanking)
    private val tv_rank_value: TextView get() = findViewById(R.id.tv_rank_value)
    private val llStar: LinearLayout get() = findViewById(R.id.llStar)
    private val tv_star_value: TextView get() = findViewById(R.id.tv_star_value)
    private val relEventTime: RelativeLayout get() = findViewById(R.id.relEventTime)
    private val bnGameIsReady: AppCompatTextView get() = findViewById(R.id.bnGameIsReady)
    private val prsBar: ProgressBar get() = findViewById(R.id.prsBar)
    private val imgInfo: ImageView get() = findViewById(R.id.imgInfo)
    private val tv_help_life: TextView get() = findViewById(R.id.tv_help_life)
    private val tv_help_move_two: TextView get() = findViewById(R.id.tv_help_move_two)
    private val tv_help_skip: TextView get() = findViewById(R.id.tv_help_skip)
    private val btn_training: Button get() = findViewById(R.id.btn_training)
    private val btn_leads: Button get() = findViewById(R.id.btn_leads)
    private val btn_buy_help: Button get() = findViewById(R.id.btn_buy_help)
    private val llMenuProfile: LinearLayout get() = findViewById(R.id.llMenuProfile)
    private val ivClose: ImageView get() = findViewById(R.id.ivClose)
    private val tv_menu_report: TextView get() = findViewById(R.id.tv_menu_report)
    private val tv_menu_change_password: TextView get() = findViewById(R.id.tv_menu_change_password)
    private val tv_menu_gallery_image: TextView get() = findViewById(R.id.tv_menu_gallery_image)
    private val tv_menu_legal: TextView get() = findViewById(R.id.tv_menu_legal)
    private val tv_menu_logout: TextView get() = findViewById(R.id.tv_menu_logout)

    /**
     * Sent to HelpPurchaseActivity1 as the "balance" extra when the buy-help button is tapped;
     * only this class can change it.
     */
    var balance = 0
        private set
    /**
     * Guards against overlapping next-event requests: the stored request sets it to true, and
     * onNextEventLoaded or the request's error callback sets it back to false.
     */
    var isFetchingNextEvent = false
    /**
     * Path returned by ImagePicker.selectImage, used by onActivityResult when the result intent
     * carries no data URI.
     */
    private var cameraImagePath: String? = null
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Request code passed to selectImage; onActivityResult only handles results that carry this
     * value.
     */
    private val imagePickRequestCode = 1001
    /**
     * Frame slideshow on ivRay, created and started in onCreate and stopped in both onPause and
     * onResume.
     */
    private var rayAnimator: ImageSlideshow? = null
    /**
     * Only paused in onPause and destroyed in onDestroy; the null-safe calls make both a no-op
     * while it is unset.
     */
    private var adManager: VideoAdController? = null
    /**
     * Stored as text but always compared as an Int, so a server value such as "01" counts as the
     * same type as "1".
     */
    private var eventType = "0"
    /**
     * Assigned by initEventBanner, which onCreate calls before its first banner call; touching it
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var eventTimeBanner: EventBannerController
    /**
     * Set by onNextEventLoaded when fewer than 270 seconds remain, except in the late type-0 case;
     * while true, the training button shows a dialog instead of joining training.
     */
    private var contestStarted = false
    /**
     * Pixel height filled by measureScreen; resizeHomeLayouts caps the three info tiles at 18.5%
     * of it.
     */
    var screenHeight = 0
        private set
    private var selectedImagePath = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by checkAppVersion; while true, joinGame shows the update dialog instead of joining.
     */
    private var isUpdateRequired = false
    /**
     * Becomes true once a next-event payload has videos or gifs, and nothing in this class sets it
     * back to false.
     */
    private var isEventMediaAvailable = false
    private var nextEventFetched = false

    /**
     * Checks the connection whenever it changes and shows or hides the no internet view.
     */
    private var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads pendingCallback at the moment of each broadcast, so it hands over whichever
        // request prepareNextEventRequest stored most recently.
        override fun onReceive(context: Context, intent: Intent) {
            updateNoInternetView(this@QuizProfileActivity, linNoInternetQP, pendingCallback)
        }
    }

    /**
     * Fetches the home data. On success it fills the tiles and help counts, stores prizes and the
     * user code, then registers the push token. On failure it puts dashes in the tiles.
     */
    private var homeDataLoader: () -> Unit = {
        RestClientFactory.getInstance().fetchHomeData(this, { response ->
            loadUserGroupDetails()
            // The money value is cut to a whole number: "12.75" becomes 12.75f, then 12, then
            // "$12". A missing value shows "$-".
            tv_balance_value.text = "$" + (response.data?.getmoney?.get(0)?.value?.toFloat()?.toInt()
                    ?: "-")
            // Shows "-" when the rank value is missing.
            tv_rank_value.text = "${response.data?.rankresults?.value ?: "-"}"
            // The whole prize list goes into the companion, where other screens read it through
            // getPrizes and the help-count accessors.
            response.data?.getprize?.let { getPrizesList ->
                prizes = getPrizesList
                getPrizesList.forEach { getPrize ->
                    when (getPrize.type?.toInt()) {
                        4 -> {
                            // A missing value shows "0" on screen and sets the matching count to
                            // 0.
                            tv_help_move_two.text = String.format(Locale.US, "%s", getPrize.value ?: "0")
                            moveTwoHelpCount = getPrize.value?.toInt() ?: 0
                        }
                        2 -> {
                            tv_help_life.text = String.format(Locale.US, "%s", getPrize.value ?: "0")
                            lifeHelpCount = getPrize.value?.toInt() ?: 0
                        }
                        3 -> {
                            tv_help_skip.text = String.format(Locale.US, "%s", getPrize.value ?: "0")
                            skipHelpCount = getPrize.value?.toInt() ?: 0
                        }
                    }
                }
            }
            // A null or empty players value shows "-" in the star tile.
            if (response.data?.getplayers.isNullOrEmpty()) {
                tv_star_value?.text = "-"
            } else {
                tv_star_value?.text = response.data?.getplayers ?: "-"
            }
            response.data?.getuser?.shuffleCount?.toInt()
            // A missing user code stores an empty string under "user_code".
            var userCode = response.data?.getuser?.userCode ?: ""
            Preferences.putString("user_code", userCode)
            // The token stored under "gcmToken" is sent only when the device is online; with no
            // stored token an empty string is sent.
            if (isNetworkAvailable(this)) {
                RestClientFactory.getInstance().registerGcmToken(this, Preferences.getString("gcmToken", "")
                        ?: "")
            }
        }, { _, errorMessage ->
            tv_balance_value.text = "$" + "-"
            tv_rank_value.text = "-"
            tv_star_value?.text = "-"
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Hides the image progress and stores the new path under "accountImage". The Glide load into
     * the profile view is posted to the UI thread and only runs while isFinishing is true.
     */
    private val onProfileImageUploaded: (String) -> Unit = { imagePath ->
        ivImgProgress?.visibility = View.GONE
        Preferences.putString("accountImage", imagePath)
        runOnUiThread {
            if (isFinishing) {
                Glide.with(applicationContext)
                        .load(imagePath)
                        .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                        .into(iv_profile_image)
            }
        }
    }

    /**
     * Receives the next-event JSON. It picks the banner stage from remainingSeconds, schedules a
     * reminder and a countdown, then checks for media and a required update. Finally it asks the
     * week schedule whether this event already has a reminder alarm.
     */
    private val onNextEventLoaded: (JsonObject) -> Unit = { data ->
        try {
            // Cleared first so a later resume can fetch again even if a step below throws. Any
            // exception, such as a missing field or an unparsable date, ends the remaining steps
            // silently; setGameInfo still runs after the catch.
            isFetchingNextEvent = false
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = dateFormat.parse(data.get("date").asString)
            // Falls back to 285000 when the payload has no "remainingSeconds", which puts the
            // screen in the countdown stage.
            val remainingSeconds = JsonSafeReader.getInt(data, "remainingSeconds", 285000)
            val timeFormat = SimpleDateFormat("hh:mm a")
            // The banner switches only when the type changes. Stored "0" and server "1" calls
            // showEventTypeOne; a type other than 0 or 1 is stored but no banner method runs.
            if (eventType.toInt() != data.get("eventType").asString.toInt()) {
                eventType = data.get("eventType").asString
                if (1 == eventType.toInt()) {
                    eventTimeBanner.showEventTypeOne()
                } else if (eventType.toInt() == 0) {
                    eventTimeBanner.showEventTypeZero()
                }
            }
            // The first argument is the relative day label followed by the "hh:mm a" time of the
            // parsed date; the second is the raw "prizeAmount" text.
            eventTimeBanner.setNextEventTime(
                    formatEventDay(data.get("date").asString) + timeFormat.format(date),
                    "${data.get("prizeAmount").asString}")
            val eventId = JsonSafeReader.getInt(data, "id", 0)
            val prize = data.get("prizeName").asString
            val notificationBody = " جهز نفسك، قيمة الجائزة" + prize + " دولار "
            // The reminder fires 270 seconds before the event. With remainingSeconds 600,
            // scheduleNotification gets 330.
            if (remainingSeconds > 270) {
                NotificationUtils.instance.scheduleNotification(this, remainingSeconds - 270,
                        "ستبدأ المسابقة الآن", notificationBody, prize)
            }
            // The timer takes milliseconds, so 600 seconds becomes 600000. At zero or below the
            // countdown is hidden instead.
            if (remainingSeconds > 0) {
                onRemainingTime(remainingSeconds)
                startCountDown(remainingSeconds.toLong() * 1000)
            } else {
                eventTimeBanner.setCountDownVisible(false)
            }
            // Picks the stage. At 100 seconds the contest counts as started and showGameReady(100)
            // runs. At -300 with type 0 the game-started layout is shown and training is allowed
            // again. At 270 or more the countdown stage is shown.
            if (remainingSeconds < 270) {
                contestStarted = true
                // The -240 cut-off applies only to type 0; a type-1 event keeps showing the ready
                // stage however late it is.
                if (remainingSeconds <= -240 && eventType.toInt() == 0) {
                    contestStarted = false
                    eventTimeBanner.setGameReadyVisible(false)
                    eventTimeBanner.setGameStartedLayout(true)
                    resizeHomeLayouts()
                } else {
                    // Stops the timer that startCountDown may have just started above, because the
                    // ready stage replaces the countdown.
                    countDownTimer?.cancel()
                    eventTimeBanner.showGameReady(remainingSeconds)
                }
            } else {
                // Reached when at least 270 seconds remain: the ready and join controls are hidden
                // and the countdown is shown.
                eventTimeBanner.setGameReadyVisible(false)
                eventTimeBanner.setJoinVisible(false)
                eventTimeBanner.setCountDownVisible(true)
                eventTimeBanner.setGameStartedLayout(true)
            }
            // Runs media detection before the version check, and the version check may open the
            // update dialog before the week schedule returns.
            handleEventMedia(data)
            checkAppVersion(data)
            // The callback gets true only when the week schedule found this event's id. With
            // false, a reminder alarm for this event alone is scheduled below.
            getRemainingTimeCallback(eventId) { scheduled ->
                // Schedule the reminder for this event when the week schedule did not contain it
                if (!scheduled) {
                    // The alarm fires 120 seconds before the event. With 600 seconds left it fires
                    // 480 seconds from now; with 270 or fewer no alarm is set.
                    var seconds = remainingSeconds
                    if (seconds > 270) {
                        seconds -= 120
                        // getRemainingTimeCallback calls this callback before it sets
                        // "notification_schedule_2", so on the first schedule run this branch
                        // still sees false and marks the event id key true.
                        if (!Preferences.getBoolean("notification_schedule_2", false)) {
                            Preferences.putBoolean(eventId.toString(), true)
                        }
                        val contentBody = " جهز نفسك، قيمة الجائزة " + prize + " دولار "
                        val alarmIntent = Intent(this, NotificationTwoMinReceiver::class.java)
                        alarmIntent.action = "2min.notification"
                        alarmIntent.putExtra("title", "ستبدأ المسابقة الآن")
                        alarmIntent.putExtra("contentBody", contentBody)
                        alarmIntent.putExtra("prize", prize)
                        alarmIntent.putExtra("prefKey", eventId.toString())
                        alarmIntent.putExtra("weekLastEvent", false)
                        // Uses the event id as the request code. The weekly scheduler uses the
                        // same code for the same event, so with FLAG_UPDATE_CURRENT either path
                        // replaces the other's pending alarm.
                        val broadcast = PendingIntent.getBroadcast(this, eventId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val triggerAt = System.currentTimeMillis() + seconds * 1000
                        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // setExact with RTC_WAKEUP fires at the wall-clock time even when the
                        // device is asleep.
                        am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, broadcast)
                        eventTimeBanner.setNextEventInfo(eventId.toString())
                    }
                }
            }
        } catch (e: Exception) {
        }
        setGameInfo(NextEventHolder.instance.event?.data?.gameInfo)
    }

    /**
     * Parses the group-details JSON into UserGroupDetailModel and writes four group preferences,
     * each reset to empty or false when there is no group. If the user is logged in, in a group
     * and has no pending join request, it connects the chat socket. It then refreshes the red dot.
     */
    private var onGroupDetailsLoaded: (JsonObject) -> Unit = {
        val model: UserGroupDetailModel = Gson().fromJson(it.toString(), UserGroupDetailModel::class.java)
        if (model.group != null) {
            // A null or empty group id stores "" so later checks treat the user as having no
            // group.
            if (!TextUtils.isEmpty(model.group!!.groupID)) {
                Preferences.putString("groupID", model.group!!.groupID!!)
            } else {
                Preferences.putString("groupID", "")
            }
        } else {
            Preferences.putString("groupID", "")
        }
        if (model.group != null) {
            // Only the exact text "1" counts as owner; null or any other value stores false.
            if (model.group!!.isGroupOwner.equals("1")) {
                Preferences.putBoolean("is_group_owner", true)
            } else {
                Preferences.putBoolean("is_group_owner", false)
            }
        } else {
            Preferences.putBoolean("is_group_owner", false)
        }
        if (model.group != null) {
            // Only "1" marks a pending join request. A pending request stops the chat socket from
            // connecting below and makes the red dot show.
            if (model.group!!.groupJoinRequestStatus.equals("1")) {
                Preferences.putBoolean("is_join_request_status", true)
            } else {
                Preferences.putBoolean("is_join_request_status", false)
            }
        } else {
            Preferences.putBoolean("is_join_request_status", false)
        }
        if (model.group != null) {
            // Only "1" turns group chat notifications on.
            if (model.group?.groupChatNotificationStatus.equals("1")) {
                Preferences.putBoolean("is_show_notification", true)
            } else {
                Preferences.putBoolean("is_show_notification", false)
            }
        } else {
            Preferences.putBoolean("is_show_notification", false)
        }
        if (Preferences.getBoolean("isLogin", false)
                && !TextUtils.isEmpty(Preferences.getString("groupID", ""))
                && !Preferences.getBoolean("is_join_request_status", false)) {
            // The condition just above reads the preferences this callback has just written. With
            // an existing socket, this activity is attached as listener and the socket connects.
            if ((applicationContext as MyApplication).chatSocket != null) {
                (applicationContext as MyApplication).chatSocket.connectSockets(this)
                (applicationContext as MyApplication).chatSocket.connect()
            } else {
                (applicationContext as MyApplication).connectChatSocket()
                // Requests the group details again after asking the application to connect, so
                // this callback runs a second time.
                loadUserGroupDetails()
            }
        }
        updateGroupRedDot()
    }

    /**
     * Holds the request built by prepareNextEventRequest. onResume invokes it and the network
     * receiver passes it to updateNoInternetView.
     */
    var pendingCallback: (() -> Unit)? = null
        private set

    /**
     * setContentView must come first because every view property is looked up by id.
     * initEventBanner must come before the first eventTimeBanner call further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_profile)
        // A launch intent with "extras_is_send_chat_screen" true opens the group chat straight on
        // top of this screen.
        if (intent != null && intent.extras != null && intent.extras!!.getBoolean("extras_is_send_chat_screen")) {
            startActivity(Intent(this@QuizProfileActivity, GroupActivity::class.java).putExtra("extras_is_send_chat_screen", true))
        }
        // Starts the audio service only if it is not already running; otherwise it broadcasts
        // "default_audio_on" to the running service.
        if (!isServiceRunning(this, GameAudioService::class.java)) {
            startService(Intent(this, GameAudioService::class.java))
        } else {
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("default_audio_on"))
        }

        // Requests the email scope so the Google client built below can later sign the account
        // out.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build()
        initEventBanner(false)
        // The observer gets a reference to this activity before it is registered with the
        // lifecycle.
        lifecycle.addObserver(AppLifecycleObserver().also { it.activity = this })
        // The two audio icons are mutually exclusive: tapping start hides it, shows stop and
        // broadcasts "mute_sound"; the stop icon does the reverse with "unmute_action".
        ivMainStartAudio.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Sound OnOff Click")
            ivMainStartAudio.visibility = View.GONE
            ivMainStopAudio.visibility = View.VISIBLE
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("mute_sound"))
        }
        ivMainStopAudio.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Sound OnOff Click")
            ivMainStartAudio.visibility = View.VISIBLE
            ivMainStopAudio.visibility = View.GONE
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("unmute_action"))
        }
        tv_menu_report.setClickWithSoundAction {
            hideMenuProfile()
            AnalyticsTracker.trackEvent("Click", "Report Issue Click")
            startActivity(Intent(this@QuizProfileActivity, ReportProblemActivity::class.java))
        }
        // Passes the tile texts as shown, such as "$12" and "-", not the raw server values.
        llRanking.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Weekly UserCountByRankModel Click")
            val intent = Intent(this@QuizProfileActivity, RankingActivity::class.java)
            intent.putExtra("prize", tv_balance_value.text.toString())
            intent.putExtra("getranking", tv_rank_value.text.toString())
            startActivity(intent)
        }
        llStar.setClickWithSoundAction {
            startActivity(Intent(this@QuizProfileActivity, RankListActivity::class.java))
        }
        // Once the contest has started, training is refused with a dialog. Otherwise a
        // join-training action is sent over the training socket, if there is one.
        btn_training.setClickWithSoundAction {
            if (contestStarted) {
                showContestStartedDialog()
            } else {
                AnalyticsTracker.trackEvent("Click", "Training Click")
                getTrainingSocket()?.sendAction("ACTION_JOIN_TRAINING")
            }
        }
        ivInfo.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Help Icon Click")
            startActivity(Intent(this@QuizProfileActivity, LegalActivity::class.java))
        }
        eventTimeBanner.showCalendarButton()
        ivClose.setClickWithSoundAction {
            hideMenuProfile()
        }
        relGroupIcon.setClickWithSoundAction {
            startActivity(Intent(this@QuizProfileActivity, GroupActivity::class.java))
        }
        // Password change and gallery upload are disabled for accounts flagged "UserSocial".
        iv_menu.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Settings Click")
            llMenuProfile.visibility = View.VISIBLE
            tv_menu_change_password.isEnabled = !Preferences.getBoolean("UserSocial", false)
            tv_menu_gallery_image.isEnabled = !Preferences.getBoolean("UserSocial", false)
        }
        // A null name leaves the layout's default text in place.
        val username = AccountUtils.getInstance().getName()
        if (username != null) {
            tv_username.text = username
        }
        // Loads the stored account image as a circle crop, with the default profile picture as
        // placeholder.
        val profileImage = AccountUtils.getInstance().getImage()
        profileImage?.let { url ->
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                    .into(iv_profile_image)
        }
        tv_menu_logout.setClickWithSoundAction {
            hideMenuProfile()
            showSignOutDialog()
        }
        tv_menu_gallery_image.setClickWithSoundAction {
            hideMenuProfile()
            chooseProfileImage(iv_profile_image)
        }
        // Opens the same ranking screen with the same extras as the ranking tile.
        btn_leads.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Top Players Click")
            val intent = Intent(this@QuizProfileActivity, RankingActivity::class.java)
            intent.putExtra("prize", tv_balance_value.text.toString())
            intent.putExtra("getranking", tv_rank_value.text.toString())
            startActivity(intent)
        }
        tv_menu_change_password.setClickWithSoundAction {
            hideMenuProfile()
            AnalyticsTracker.trackEvent("Click", "Change Password Click")
            startActivity(Intent(this@QuizProfileActivity, PasswordChangeActivity::class.java))
        }
        tv_menu_legal.setClickWithSoundAction {
            hideMenuProfile()
            AnalyticsTracker.trackEvent("Click", "Terms And Conditions Click")
            startActivity(Intent(this@QuizProfileActivity, LegalActivity::class.java))
        }
        btn_buy_help.setClickWithSoundAction {
            val intent = Intent(this@QuizProfileActivity, HelpPurchaseActivity1::class.java)
            intent.putExtra("balance", balance)
            startActivity(intent)
        }
        linBalance.setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Balance Click")
            startActivity(Intent(this@QuizProfileActivity, BalanceActivity::class.java))
        }
        // Passes gameType 1 to the about screen.
        imgInfo.setClickWithSoundAction {
            val intent = Intent(this@QuizProfileActivity, AboutActivity::class.java)
            intent.putExtra("gameType", 1)
            startActivity(intent)
        }
        // Builds the ray animation from the intro image list, with 50 as the frame argument.
        rayAnimator = ImageSlideshow.create(ivRay)
        rayAnimator?.addFrames(getIntroImages(), 50)
        rayAnimator?.start()
        // All three banner stages start hidden and stay that way until a next-event result chooses
        // one.
        eventTimeBanner.setGameReadyVisible(false)
        eventTimeBanner.setGameStartedLayout(false)
        eventTimeBanner.setCountDownVisible(false)
        // screenHeight has to be measured before resizeHomeLayouts, because the tile cap is
        // computed from it.
        measureScreen()
        resizeHomeLayouts()
        loadBackgroundImage()
    }

    /**
     * Downloads a large test image and warns the user when the connection is slow.
     */
    fun loadBackgroundImage() {
        // Exceptions thrown while starting the request are swallowed; onStart, onComplete and
        // onError do nothing.
        try {
            ApiRequester().fetch("http://images.example/wp-content/uploads/2014/08/Big-jpeg-at-49-percent.jpg", object : ApiRequester.RequestCallback {
                override fun onStart() {}
                override fun onSuccess() {
                    // Posted with runOnUiThread because the toast must be shown on the main
                    // thread, while the callback's thread is not fixed by this code.
                    runOnUiThread { "Slow internet connection".showToast(this@QuizProfileActivity) }
                }

                override fun onComplete() {}
                override fun onError() {}
            })
        } catch (ex: Exception) {
        }
    }

    /**
     * Stretches the three info tiles to MATCH_PARENT, then caps them once after the next layout
     * pass. Called from onCreate and again when a type-0 game has passed the late cut-off.
     */
    fun resizeHomeLayouts() {
        llRanking.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        llRanking.requestLayout()
        linBalance.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        linBalance.requestLayout()
        llStar.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        llStar.requestLayout()
        // Limit the three info tiles to 18.5% of the screen height once measured
        llRanking.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                llRanking.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val llRankingWidth = llRanking.measuredWidth
                val llRankingHeight = llRanking.measuredHeight
                val maxRankingHeight = screenHeight * 0.185
                if (llRankingHeight > maxRankingHeight) {
                    // Only the ranking tile is measured, but all three tiles get the same capped
                    // height so they stay in line.
                    val llRankingParams = llRanking.layoutParams
                    llRankingParams.height = maxRankingHeight.toInt()
                    llRanking.layoutParams = llRankingParams
                    val linBalanceParams = linBalance.layoutParams
                    linBalanceParams.height = maxRankingHeight.toInt()
                    linBalance.layoutParams = linBalanceParams
                    val llStarParams = llStar.layoutParams
                    llStarParams.height = maxRankingHeight.toInt()
                    llStar.layoutParams = llStarParams
                }
            }
        })
    }

    /**
     * Reads the default display's metrics and keeps only the height in pixels in screenHeight.
     */
    fun measureScreen() {
        val displayMetrics = DisplayMetrics()
        val windowManager = windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; only OK calls signOut, and the
     * negative button just closes it.
     */
    private fun showSignOutDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.are_you_sure))
        builder.setMessage("")
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok)) { _, _ -> signOut() }
        builder.setNegativeButton(getString(R.string.no), null)
        builder.show()
    }

    /**
     * Sign out of the social account
     * Audio value retain, hint view retain
     */
    private fun signOut() {
        // All cleanup runs only in the logout success callback; the failure callback is null, so a
        // failed logout leaves the user signed in here.
        RestClientFactory.getInstance()
                .logout(applicationContext, {
                    // Facebook and Google sign-out failures are ignored so the local cleanup below
                    // still runs.
                    try {
                        LoginManager.getInstance().logOut()
                        com.google.android.gms.common.api.internal.GoogleApiManager.reportSignOut()
                        disconnectGoogleClient()
                    } catch (e: Exception) {
                    }
                    // Both values are read before the default SharedPreferences are cleared and
                    // written back right after, so they outlive the clear.
                    var value = Preferences.getBoolean("audio_is_playing", true)
                    var isHintViewSeen = Preferences.getBoolean("isHintViewSeen", false)
                    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@QuizProfileActivity)
                    val editor = sharedPreferences.edit()
                    editor.clear()
                    editor.apply()
                    Preferences.putBoolean("audio_is_playing", value)
                    Preferences.putBoolean("isHintViewSeen", isHintViewSeen)
                    AnalyticsTracker.trackEvent("Click", "Sign Out Click")
                    try {
                        Preferences.putString("unread_count", "0")
                        // Removes every notification this app has posted and empties the in-memory
                        // chat list.
                        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancelAll()
                        (applicationContext as MyApplication).setChatModels(ArrayList<ChatModel>())
                        // The group id is reset only when a chat socket exists.
                        if ((applicationContext as MyApplication).chatSocket != null) {
                            if (applicationContext != null) {
                                (applicationContext as MyApplication).chatSocket.stopTraining()
                            }
                            Preferences.putString("groupID", "")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val intent = Intent(this, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK makes MainActivity the only activity left in its
                    // task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    // Clears the database after MainActivity starts, which also drops any
                    // purchases not yet sent.
                    DatabaseHelper.clearAll()
                }, null)
    }

    /**
     * Disconnect the google sign account
     */
    private fun disconnectGoogleClient() {
        // Does nothing when the client is null or not connected; any exception from the sign-out
        // call is ignored.
        try {
            if (googleApiClient == null) {
                return
            }
            if (googleApiClient!!.isConnected) {
                Auth.GoogleSignInApi.signOut(googleApiClient)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Cancels the timer and ad, then unregisters the connectivity receiver that onResume
     * registered.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        adManager?.destroyAd()
        unregisterReceiver(networkReceiver)
        super.onDestroy()
    }

    /**
     * Menu, back and home key downs are only printed and reported as handled; any other key
     * returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> println("KEYCODE_MENU")
            KeyEvent.KEYCODE_BACK -> println("KEYCODE_BACK")
            KeyEvent.KEYCODE_HOME -> println("KEYCODE_HOME")
            else -> return false
        }
        return true
    }

    /**
     * Runs when an existing instance receives a new launch intent. It marks the app as not in the
     * foreground, restores default audio, stops training on the game socket and refreshes the
     * banner through setEventType("1").
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLogger.logInfo("QuizProfileActivity", "onNewIntent: Disconnect Existing socket if already connected.")
        val myApplication = MyApplication.getInstance()
        myApplication.setInForeground(false)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("default_audio_on"))
        getGameSocket()?.stopTraining()
        setEventType("1")
        if (intent != null && intent.extras != null && intent.extras!!.getBoolean("extras_is_send_chat_screen")) {
            startActivity(Intent(this@QuizProfileActivity, GroupActivity::class.java).putExtra("extras_is_send_chat_screen", true))
        }
    }

    /**
     * Undoes what onResume set up. The chat socket loses this activity as listener, the slideshow
     * stops with its image cleared, and the training receiver is unregistered to match its
     * registration in onResume.
     */
    override fun onPause() {
        adManager?.pauseAd()
        if ((applicationContext as MyApplication).chatSocket != null) {
            (applicationContext as MyApplication).chatSocket.connectSockets(null)
        }
        rayAnimator?.stop()
        ivRay.setImageResource(android.R.color.transparent)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trainingStartReceiver)
        super.onPause()
    }

    /**
     * If the profile image is clicked, when it gets the permission from user, it will start choosing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only a single granted permission for request code 2001 or 2002 reopens the image picker;
        // denial or any other code does nothing.
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2001 || requestCode == 2002) {
                chooseProfileImage(iv_profile_image)
            }
        }
    }

    /**
     * Order matters. Pending purchases and the request stored by the previous resume run before
     * prepareNextEventRequest stores a new one. On the first resume pendingCallback is still null
     * at the invoke.
     */
    override fun onResume() {
        showProfileContent(true)
        rayAnimator?.stop()
        getGameSocket()?.stopTraining()
        registerNetworkReceiver()
        AnalyticsTracker.logInAppMessage("Home Screen")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Home Screen", "Home Screen")
        AnalyticsTracker.logResume()
        // A stored false means muted, so the stop icon is shown instead of the start icon.
        var audioValue = Preferences.getBoolean("audio_is_playing", true)
        if (!audioValue) {
            ivMainStartAudio.visibility = View.GONE
            ivMainStopAudio.visibility = View.VISIBLE
        }
        try {
            // A missing login sends the user to MainActivity. An exception from either call is
            // printed and the receiver registration below still happens.
            syncPendingPurchases()
            pendingCallback?.invoke()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                trainingStartReceiver,
                IntentFilter("start.training"))
        // Runs last so the request stored here is the one that the next resume and the network
        // receiver will invoke.
        prepareNextEventRequest()
        super.onResume()
    }

    /**
     * Prepares the request that refreshes the home data and loads the next event.
     */
    private fun prepareNextEventRequest() {
        // The stored lambda skips the call while a fetch is in flight. Otherwise it loads home
        // data and the next event together; onNextEventLoaded handles success, and the error
        // callback passes its code to setEventType and clears the flag.
        pendingCallback = {
            if (!isFetchingNextEvent) {
                isFetchingNextEvent = true
                nextEventFetched = false
                homeDataLoader()
                RestClientFactory.getInstance().fetchNextEvent(this, onNextEventLoaded) { code, _ ->
                    setEventType(code)
                    AppLogger.logInfo("@@@A", "" + Preferences.getBoolean("is_show_game_tutorial", true))
                    isFetchingNextEvent = false
                }
            }
        }
    }

    /**
     * Sends the pending purchases of a logged in user, otherwise goes back to the main screen.
     */
    private fun syncPendingPurchases() {
        // The "-3" and "-4" defaults make a missing UserID fail the check: with nothing stored,
        // the first read returns "-3", so the user goes to MainActivity and every activity in the
        // task finishes.
        if (Preferences.getBoolean("isLogin", false)
                && Preferences.getString("UserID", "-3") != "-3"
                && Preferences.getString("UserID", "-4") != "-4") {
            DatabaseHelper.getInstance(this)
            // execute() puts the task on AsyncTask's shared serial executor, so a second resume
            // queues a second sync behind the first.
            PendingPurchaseSyncTask(this).execute()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    /**
     * Register network receiver. If there is no internet connection then replace the layout with no
     * internet view.
     */
    private fun registerNetworkReceiver() {
        // Listens for the CONNECTIVITY_CHANGE broadcast; registration happens on every resume and
        // unregistering only in onDestroy.
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Skipped while finishing. Update opens the store listing; Cancel finishes this activity.
     */
    private fun showUpdateDialog() {
        if (this@QuizProfileActivity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(this@QuizProfileActivity)
        builder.setTitle(getString(R.string.update_dialog_title))
        builder.setMessage(getString(R.string.update_dialog_msg))
        builder.setPositiveButton(getString(R.string.update_dialog_positive_btn)) { dialog, which -> openPlayStoreListing() }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> finish() }
        builder.show()
    }

    /**
     * Tries the market: URI first and falls back to the web listing when no app can open it.
     */
    private fun openPlayStoreListing() {
        val appPackageName = packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }

    }

    /**
     * Loads the user's group details and stores the group state in the preferences.
     */
    private fun loadUserGroupDetails() {
        // Only a null ID skips the request; an empty ID is still sent. Errors are ignored, and
        // success goes to onGroupDetailsLoaded.
        val userId = Preferences.getString("UserID", "")
        if (userId != null) {
            RestClientFactory.getInstance().fetchUserDetails(this, userId, onGroupDetailsLoaded) { _, _ -> }
        }
    }

    /**
     * Hides the profile menu.
     */
    private fun hideMenuProfile() {
        llMenuProfile.visibility = View.GONE
    }

    /**
     * Re-enables the start button and shows the socket failure screen when the socket was
     * force-stopped.
     */
    fun enableStartEvent(bnGameIsReadyJsonObject: JsonObject? = null) {
        // Re-enables the ready button on the UI thread. If the payload's "socketError" is
        // "socket_force_stop", it shows the socket failure screen, unless the activity is
        // finishing.
        AppLogger.logDebug("QuizProfileActivity", "enableStartEvent")
        runOnUiThread {
            bnGameIsReady?.isEnabled = true

            if (bnGameIsReadyJsonObject != null) {
                if (this@QuizProfileActivity.isFinishing) {
                    return@runOnUiThread
                }
                val socketErrorMessage = bnGameIsReadyJsonObject.get("socketError").asString
                if (socketErrorMessage.isNotEmpty() && socketErrorMessage == "socket_force_stop") {
                    showSocketFailure(this@QuizProfileActivity, true, null)
                }
            }
        }
        // Runs directly on the calling thread, unlike the block above, which is posted to the UI
        // thread.
        eventTimeBanner.enableReadyButton()
    }

    /**
     * Shows the profile content and hides the loading progress.
     *
     * @param show
     */
    private fun showProfileContent(show: Boolean) {
        // Posted to the UI thread; it hides the loading spinner and shows the profile layout
        // whatever flag is passed.
        runOnUiThread {
            pbProfile.visibility = View.GONE
            rlQuizProfile.visibility = View.VISIBLE
        }
    }

    /**
     * Update the group red Dot. If there are un read message show it or make it GONE visibility. If
     * there is joining request then show or hide this red dot.
     */
    fun updateGroupRedDot() {
        // Shows the dot when the unread count parses above zero or a join request is pending. With
        // "3" it is visible; with "0" and no request it is gone.
        var count = Integer.parseInt(Preferences.getString("unread_count", "0")!!)
        val showNotificationRedDot = count > 0 || Preferences.getBoolean("is_join_request_status", false)
        ivGroupRedDot.visibility = if (showNotificationRedDot) View.VISIBLE else View.GONE
    }

    /**
     * When checkStoragePermission returns false nothing is picked now; onRequestPermissionsResult
     * calls this again after a grant.
     */
    private fun chooseProfileImage(view: View) {
        setView(view)
        if (checkStoragePermission()) {
            cameraImagePath = ImagePicker.getInstance().selectImage(this, imagePickRequestCode)
        }
    }

    /**
     * Camera or Gallery image picked
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only handles a successful result for imagePickRequestCode; a cancelled pick leaves the
        // progress hidden.
        if (requestCode == imagePickRequestCode && resultCode == RESULT_OK) {
            ivImgProgress?.visibility = View.VISIBLE
            var selectedImageUri = ""
            // A gallery result carries a data URI and is used first. Otherwise the camera path
            // saved by chooseProfileImage is used.
            if (data?.data != null) {
                selectedImageUri = data.data.toString()
            } else {
                selectedImageUri = cameraImagePath?.toString() ?: ""
            }
            if (!selectedImageUri.isEmpty()) {
                // A content URI is resolved to a file path through FileUtils, starting from the
                // URI's own path. Any other value is taken as the camera path.
                if (selectedImageUri.startsWith("content://")) {
                    selectedImagePath = data?.data?.path.toString()

                    if (data != null) {
                        data.data?.let { uri ->
                            selectedImagePath = FileUtils.getInstance().getImageRealPath(this, uri).toString()
                        }
                    }
                } else {
                    selectedImagePath = cameraImagePath.toString()
                }
            }

            // Uploads the resolved path. On success the returned "data.imagePath" is stored under
            // "accountImage" and loaded as a circle crop; both callbacks hide the progress.
            RestClientFactory.getInstance().uploadImage(this, selectedImagePath, { response ->
                if (response.isJsonObject) {
                    Preferences.putString("accountImage", response.get("data").asJsonObject.get("imagePath").asString)
                    Glide.with(applicationContext)
                            .load(response.get("data").asJsonObject.get("imagePath").asString)
                            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                            .into(iv_profile_image)
                }
                ivImgProgress?.visibility = View.GONE
            }, { code, message ->
                ivImgProgress?.visibility = View.GONE
            }
            )
            // Recorded as soon as the upload starts, before either callback has run.
            AnalyticsTracker.trackEvent("Click", "Take Picture Click")
        }
    }

    /**
     * Schedules the reminder notifications for the events of the week and reports whether the
     * given event was one of them.
     */
    private fun getRemainingTimeCallback(geEventId: Int, callback: (Boolean) -> Unit) {
        RestClientFactory.getInstance().fetchWeekEvents(this, { eventResponse ->
            val weeksArrays = ArrayList<DayWiseEvents>()
            // Every event date is compared with this single instant, read once before the loop.
            val currentCalender = now()
            if (eventResponse.code == "1" && !eventResponse.data.isEmpty()) {
                var events: DayWiseEvents?
                var i = 0
                var eventIndex = 0
                var iscallback = false
                while (i < eventResponse.data.size) {
                    val event = eventResponse.data[i]
                    // Parses each event date with the default locale; an unparsable date throws
                    // and ends the whole callback.
                    val eventCalender = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(event.getDate())
                    event.setPastEvent(eventCalender.before(currentCalender))
                    // The amount is rewritten in place as text, so "12.5" becomes "$ 12.50" and a
                    // missing amount becomes "$ 0.00"; the reminder body below uses this text.
                    event.setAmount(String.format(Locale.US, "$ %.2f", event.getAmount()?.toFloat() ?: 0f))
                    events = null
                    // Linear search for an existing group with the same day.
                    for (tmpEvents in weeksArrays) {
                        if (event.getDay() == tmpEvents.getDay()) {
                            events = tmpEvents
                            break
                        }
                    }
                    // A new day resets eventIndex to 0; a known day increments it. Keys are
                    // per-day positions only when the response lists each day's events together.
                    if (events == null) {
                        val newEvents = DayWiseEvents()
                        newEvents.setDay(event.getDay())
                        newEvents.setEvents(ArrayList())
                        newEvents.getEvents()?.add(event)
                        weeksArrays.add(newEvents)
                        eventIndex = 0
                    } else {
                        eventIndex++
                        events.getEvents()?.add(event)
                    }
                    // For day value D, the third event of a run gives the key "D_event2".
                    val prefKey = event.getDay() + "_event" + eventIndex

                    // Future event: schedule the reminder notification
                    if (!event.isPastEvent()) {
                        var prizeAdded = " ".plus(event.getAmount()).plus(" ")
                        val notificationBody = "جهز نفسك، قيمة الجائزة ".plus(prizeAdded).plus(" دولار")

                        // Both times are cut to whole seconds before subtracting, so the result is
                        // the seconds until the event.
                        val timeEnd = eventCalender.time / 1000
                        val timeStart = currentCalender.time / 1000
                        val remainingSeconds = timeEnd - timeStart
                        AppLogger.logInfo("WeekEvents ", "\nEventId: ${event.getId()} \neventCalender eventTimeSeconds : $timeEnd"
                                + "\ncurrentCalender currentTimeSeconds : $timeStart"
                                + "\nremainingSeconds : $remainingSeconds"
                                + "\ncurrentCalender : ")
                        // The alarm fires 120 seconds before the event: 1000 seconds left gives an
                        // alarm in 880 seconds. Events 270 seconds away or closer get none.
                        if (remainingSeconds > 270) {
                            val reduceSeconds = remainingSeconds - 120
                            val alarmIntent = Intent(this, NotificationTwoMinReceiver::class.java)
                            alarmIntent.action = "2min.notification"
                            alarmIntent.putExtra("title", "ستبدأ المسابقة الآن")
                            alarmIntent.putExtra("contentBody", notificationBody)
                            alarmIntent.putExtra("prize", prizeAdded)
                            alarmIntent.putExtra("prefKey", prefKey)
                            // Flags only the last item of the response, whatever its day.
                            alarmIntent.putExtra("weekLastEvent", i == eventResponse.data.size - 1)
                            // The event id is the request code, so fetching the week again
                            // replaces each event's alarm instead of adding another.
                            val pendingIntentTwoMin = PendingIntent.getBroadcast(this, event.getId().toInt(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                            val calTwoMin = System.currentTimeMillis() + (reduceSeconds * 1000)
                            val am = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            am.setExact(AlarmManager.RTC_WAKEUP, calTwoMin, pendingIntentTwoMin)
                        }
                        // Before the first complete schedule run, every future event's key is
                        // marked true; after that the keys are left alone.
                        if (!Preferences.getBoolean("notification_schedule_2", false)) {
                            Preferences.putBoolean(prefKey, true)
                        }
                        // On a match the banner gets this event's key, and the callback will get
                        // true.
                        if (event.getId().toInt() == geEventId) {
                            eventTimeBanner.setNextEventInfo(prefKey)
                            iscallback = true
                        }
                    } else {
                        if (event.isPastEvent()) {
                            // Past events always get their key set to false.
                            Preferences.putBoolean(prefKey, false)
                        }
                    }
                    i++
                }
                // The callback runs before the flag is set, so the fallback in onNextEventLoaded
                // still sees the pre-run value.
                callback(iscallback)
                Preferences.putBoolean("notification_schedule_2", true)
            }
        })
    }

    /**
     * Start the count down which will count down from the time when the next event is fetched from
     * the server
     *
     * @param millisecondsRemaining
     */
    private fun startCountDown(millisecondsRemaining: Long) {
        // Cancels any running timer so only one countdown drives the banner.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisecondsRemaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Works in whole seconds: 3725000 ms gives 3725 s, which is 1 h 2 min 5 s and
                // shows as "01", "02", "05".
                val time = millisUntilFinished / 1000

                //Convert seconds to Minutes, seconds and hours
                val seconds = time % 60
                val minutes = time / 60 % 60
                val hours = time / 60 / 60

                //Append 0 to each value if values less then 10
                val hoursText = if (hours < 10) "0$hours" else hours
                val minutesText = if (minutes < 10) "0$minutes" else minutes
                val secondsText = if (seconds < 10) "0$seconds" else seconds
                // Hides the countdown once the tick reaches zero; onFinish does nothing.
                if (hours <= 0 && minutes <= 0 && seconds <= 0) {
                    eventTimeBanner.setCountDownVisible(false)
                    countDownTimer?.cancel()
                } else {
                    val remainingSeconds = time.toInt()
                    // At 270 seconds or fewer the timer stops and the banner switches to the ready
                    // stage with that number of seconds.
                    if (remainingSeconds <= 270) {
                        countDownTimer?.cancel()
                        eventTimeBanner.showGameReady(remainingSeconds)
                    } else {
                        eventTimeBanner.updateCountDown(hoursText.toString(), minutesText.toString(), secondsText.toString())
                    }
                }
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    /**
     * Show dialog which was when the contest started and user is trying to train. So, if the contest
     * has started then it cannot be trained. This is like a confirm dialog.
     */
    private fun showContestStartedDialog() {
        // The dialog can't be dismissed by back; OK only closes it.
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.sorry))
        builder.setMessage(getString(R.string.the_contest_has_started_you_can_train_after_the_completion))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok)) { _, _ -> }
        builder.show()
    }

    /**
     * setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks outside
     * taps, so only OK closes the dialog.
     */
    fun showRootError() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.error))
        builder.setMessage(getString(R.string.root_error_msg))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok), null)
        val dialog: Dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Init the event banner. There are many class which get the particular id view and set it, so
     * it will be the easy way to handle all the event banner view
     *
     * @param loading
     */
    fun initEventBanner(loading: Boolean) {
        // Wraps the relEventTime layout in a new controller; calling it again replaces the one
        // every later banner call uses.
        eventTimeBanner = EventBannerController(this@QuizProfileActivity, relEventTime)
    }

    /**
     * Only code "1" refreshes the banner; any other code is ignored.
     */
    private fun setEventType(code: String) {
        if (code == "1") {
            eventTimeBanner.refreshBanner()
        }
    }

    /**
     * Joins the current game unless an update is required, there is no connection or the device
     * is rooted.
     */
    fun joinGame(type: Int) {
        // Checks run in order: a required update shows the dialog, no network returns silently,
        // and a rooted device shows an error instead of joining.
        if (isUpdateRequired) {
            showUpdateDialog()
            return
        }
        if (!isNetworkAvailable(this)) {
            return
        }
        eventTimeBanner.setJoiningState(true)
        if (RootBeer(this).isRooted) {
            showRootError()
            // The join analytics event is also recorded on a rooted device, even though no join
            // happens.
            AnalyticsTracker.trackEvent("Click", "Enter Game button click")
        } else {
            // Hides the button text, disables the button and shows progress while the join is
            // delayed.
            prsBar.visibility = View.VISIBLE
            bnGameIsReady.text = ""
            bnGameIsReady.isEnabled = false
            AnalyticsTracker.trackEvent("Click", "Enter Game button click")
            val application = MyApplication.getInstance()
            application.setInForeground(false)
            // After one second the socket is chosen by the held next event's type: 1 uses the
            // special event socket, anything else, including a missing type, uses the regular one.
            getMainHandler().postDelayed({
                val gameEventType = NextEventHolder.instance.event?.data?.eventType?.toInt() ?: 0
                if (gameEventType == 1) {
                    getSpecialEventSocket()?.sendAction("ACTION_JOIN_GAME")
                    getSpecialEventSocket()?.connect(this)
                } else {
                    getSocket()?.sendAction("ACTION_JOIN_GAME")
                    getSocket()?.connect(this)
                }
                bnGameIsReady.text = resources.getText(R.string.game_is_started)
                prsBar.visibility = View.GONE
                eventTimeBanner.setJoiningState(false)
            }, 1000L)
        }
    }

    /**
     * onNextEventLoaded calls this with the positive remaining seconds; the body does nothing.
     */
    fun onRemainingTime(seconds: Int) {}

    /**
     * Parses the payload into NextEventModel and marks media as available when it has videos or
     * gifs. A parse failure is only logged.
     */
    private fun handleEventMedia(data: JsonObject) {
        val markMediaAvailable: () -> Unit = {
            if (!isEventMediaAvailable) {
                isEventMediaAvailable = true
            }
        }
        val onVideos: (Any?) -> Unit = { videos -> if (videos != null) markMediaAvailable() }
        val onGifs: (Any?) -> Unit = { gifs -> if (gifs != null) markMediaAvailable() }
        val json = data.toString()
        try {
            val model: NextEventModel? = Gson().fromJson(json, NextEventModel::class.java)
            if (model != null) {
                onVideos(model.videos)
                onGifs(model.gifs)
            }
        } catch (e: Exception) {
            AppLogger.logInfo("event Handel Exception ", e.message ?: "")
        }
    }

    /**
     * Shows the update dialog when the server reports a newer android version.
     */
    private fun checkAppVersion(data: JsonObject?) {
        // A missing or unreadable value falls back to 70, so no update is needed. A server value
        // of "71" gives 70 < 71 and shows the dialog.
        val latestVersion = data?.get("versionDictionary")?.asJsonObject?.get("android")?.asString?.toInt() ?: 70
        isUpdateRequired = 70 < latestVersion
        if (isUpdateRequired) {
            showUpdateDialog()
        }
    }

    /**
     * After the default back handling, it stops training on the game socket and finishes every
     * activity in the task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        getGameSocket()?.stopTraining()
        finishAffinity()
    }

    /**
     * Any "start.training" local broadcast opens the training countdown screen; it is registered
     * only between onResume and onPause.
     */
    private val trainingStartReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val intent = Intent(this@QuizProfileActivity, TrainingCountDownActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Required by the listener passed to enableAutoManage; failures are not acted on.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * Process-wide state that outlives this activity. homeDataLoader writes it and other screens
     * read it, with no synchronization.
     */
    companion object {
        /**
         * Stays null until a home-data response carries a prize list.
         */
        var prizes: List<GetPrize>? = null
        var skipHelpCount: Int = 0
        var moveTwoHelpCount: Int = 0
        var lifeHelpCount: Int = 0

        /** The grand game's names for the three help counts. */
        var assistLives: Int
            get() = lifeHelpCount
            set(value) { lifeHelpCount = value }
        /**
         * The alias and the field share one value: setting assistSkip to 2 makes skipHelpCount 2.
         */
        var assistSkip: Int
            get() = skipHelpCount
            set(value) { skipHelpCount = value }
        var assistRemoveTwo: Int
            get() = moveTwoHelpCount
            set(value) { moveTwoHelpCount = value }
    }

    /**
     * Runs on a background thread and repeatedly takes the first pending transaction (status 0)
     * until none are left.
     */
    class PendingPurchaseSyncTask(private val context: Context) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Loop until all the pending transaction are completed
            while (true) {
                // processPurchase sets status 1 before submitting, so the next pass picks a
                // different row. With rows A and B, both get submitted and the loop ends.
                val model = DatabaseHelper.getInstance(context).pendingTransactionDao.getFirstByStatus(0)
                if (model != null) {
                    processPurchase(model)
                } else {
                    return null
                }
            }
        }

        /**
         * Status 1 marks the row as in progress. Success deletes it; failure sets it back to 0 so
         * a later sync retries it.
         */
        private fun processPurchase(transactionModel: PendingTransactionModel) {
            //mark transaction as being processed
            transactionModel.setStatus(1)
            // Saved before the submit so that this task's next query skips the row.
            saveTransaction(transactionModel)
            RestClientFactory.getInstance().submitPurchase(context, transactionModel.prizeId,
                    transactionModel.packageId, transactionModel.purchaseToken, {
                // A successful submit removes the row, so it is never sent again.
                removeTransaction(transactionModel)
            }, { _, message ->
                transactionModel.setStatus(0)
                // A failed submit makes the row pending again; this task's loop may pick it up
                // again before it ends.
                saveTransaction(transactionModel)
            })
        }

        private fun saveTransaction(transactionModel: PendingTransactionModel) {
            // Writes the changed status back through the pending transaction DAO.
            DatabaseHelper.getInstance(context).pendingTransactionDao.update(transactionModel)
        }

        private fun removeTransaction(transactionModel: PendingTransactionModel) {
            DatabaseHelper.getInstance(context).pendingTransactionDao.delete(transactionModel)
        }
    }

}

/** Getter-style reads of the help counts and prizes for Kotlin callers (`QuizProfileActivity.getLifeHelpCount()`). */
fun QuizProfileActivity.Companion.getLifeHelpCount() = lifeHelpCount
/**
 * Each call returns the companion's current value; nothing is cached.
 */
fun QuizProfileActivity.Companion.getMoveTwoHelpCount() = moveTwoHelpCount
fun QuizProfileActivity.Companion.getSkipHelpCount() = skipHelpCount
/**
 * Returns null until homeDataLoader has stored a prize list.
 */
fun QuizProfileActivity.Companion.getPrizes() = prizes
