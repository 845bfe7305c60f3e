package com.ralritix.quizcash.ui.ready

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.PlayModes
import com.ralritix.quizcash.services.LiveSocketService
import com.ralritix.quizcash.services.LiveSocketService2
import com.ralritix.quizcash.ui.main.NextEventHolder
import com.ralritix.quizcash.ui.question.live.QuestionActivity
import com.ralritix.quizcash.ui.spectator.SpectatorActivity

/**
 * Lobby before a live game. LiveSocketService and LiveSocketService2 open it in a new task with the
 * launch action (ACTION_START_QUIZ, ACTION_SPECTATE_GAME, or none after the handshake) and the
 * assists ASSIST_LIVES, ASSIST_2_2 and ASSIST_SKIP. It is the spectator lobby (warm-up texts for a
 * spectator's launch only, then the question screen once the local "received" broadcast brings a
 * question), except that the question screen gets this launch's action and assists. When the
 * countdown ended, the socket service opened the question screen (playMode 22) with the player's
 * helps, and on the first question the lobby only closes. A late joiner, who saw no countdown end,
 * gets the question screen from the lobby with the next question.
 */
class ReadyActivity : SpectatorActivity() {
    private var liveAudioOn = false

    override fun startActivity(intent: Intent) {
        // Once the socket service's play mode is GameStarted, an intent for the question screen is
        // dropped here. Any other intent still goes through.
        if (intent.component?.className == QuestionActivity::class.java.name && quizStarted) return
        super.startActivity(handOnLaunch(intent, QuestionActivity::class.java))
    }

    /**
     * Only the two socket service types report a play mode. With any other service, or none, the
     * quiz counts as not started, so the lobby opens the question screen itself.
     */
    private val quizStarted: Boolean
        get() = when (val service = socketService) {
            is LiveSocketService2 -> service.playMode == PlayModes.GameStarted
            is LiveSocketService -> service.playMode == PlayModes.GameStarted
            else -> false
        }

    /** The warm-up tells a spectator they missed the game; a player's lobby shows the countdown. */
    override fun startWarmUpAnimations() {
        if (intent.action == "ACTION_SPECTATE_GAME") super.startWarmUpAnimations()
    }

    /**
     * The countdown (type 2) shows its seconds and players; the first tick starts the event's live
     * music at its place in the countdown.
     */
    override fun onProgress(seconds: Int, playersCount: Int) {
        findViewById<TextView>(R.id.tvCountDown).text = seconds.toString()
        findViewById<TextView>(R.id.tvPlayersCount).text = playersCount.toString()
        // The flag makes the broadcast go out once per lobby instance, on the first tick. Later
        // ticks only update the two texts.
        if (!liveAudioOn) {
            liveAudioOn = true
            val event = NextEventHolder.getInstance().event?.data
            // With no next event held, targetCountdown equals remainingSeconds (for example both
            // 45) and the audio extra is null.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("live_audio_on")
                    .putExtra("remainingSeconds", seconds).putExtra("targetCountdown", event?.targetCountdown ?: seconds)
                    .putExtra("audio", event?.mediaFile))
        }
    }
}

/**
 * An intent for [questionScreen] gets the lobby's launch action (a player's, ACTION_START_QUIZ, when
 * the lobby had none) and its three assists, 0 where missing. Other intents pass unchanged.
 */
internal fun Activity.handOnLaunch(next: Intent, questionScreen: Class<*>): Intent {
    // Intents are matched by component class name, so an intent without a component always passes
    // through unchanged.
    if (next.component?.className != questionScreen.name) return next
    // The values come from this lobby's own launch intent. For example, a launch without
    // ASSIST_SKIP hands on ASSIST_SKIP 0.
    return next.setAction(intent.action ?: "ACTION_START_QUIZ")
        .putExtra("ASSIST_LIVES", intent.getIntExtra("ASSIST_LIVES", 0))
        .putExtra("ASSIST_2_2", intent.getIntExtra("ASSIST_2_2", 0))
        .putExtra("ASSIST_SKIP", intent.getIntExtra("ASSIST_SKIP", 0))
}
