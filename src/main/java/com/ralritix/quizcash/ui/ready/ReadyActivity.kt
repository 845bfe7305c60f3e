package com.ralritix.quizcash.ui.ready

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralritix.quizcash.R
import com.ralritix.quizcash.ui.main.NextEventHolder
import com.ralritix.quizcash.ui.question.live.QuestionActivity
import com.ralritix.quizcash.ui.spectator.SpectatorActivity

/**
 * Lobby before a live game. LiveSocketService and LiveSocketService2 open it in a new task with the
 * launch action (ACTION_START_QUIZ, ACTION_SPECTATE_GAME, or none after the handshake) and the
 * assists ASSIST_LIVES, ASSIST_2_2 and ASSIST_SKIP. It is the spectator lobby (warm-up texts, then
 * the question screen once the local "received" broadcast brings the first question), except that
 * the question screen gets this launch's action and assists.
 */
class ReadyActivity : SpectatorActivity() {
    private var liveAudioOn = false

    override fun startActivity(intent: Intent) {
        super.startActivity(handOnLaunch(intent, QuestionActivity::class.java))
    }

    /**
     * The countdown (type 2) shows its seconds and players; the first tick starts the event's live
     * music at its place in the countdown. At 1 the socket service opens the question screen with the
     * player's helps, and the lobby hands over to it.
     */
    override fun onProgress(i: Int, i2: Int) {
        findViewById<TextView>(R.id.tvCountDown).text = i.toString()
        findViewById<TextView>(R.id.tvPlayersCount).text = i2.toString()
        if (!liveAudioOn) {
            liveAudioOn = true
            val event = NextEventHolder.getInstance().event?.data
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("live_audio_on")
                    .putExtra("remainingSeconds", i).putExtra("targetCountdown", event?.targetCountdown ?: i)
                    .putExtra("audio", event?.mediaFile))
        }
        if (i <= 1) finish()
    }
}

/**
 * An intent for [questionScreen] gets the lobby's launch action (a player's, ACTION_START_QUIZ, when
 * the lobby had none) and its three assists, 0 where missing. Other intents pass unchanged.
 */
internal fun Activity.handOnLaunch(next: Intent, questionScreen: Class<*>): Intent {
    if (next.component?.className != questionScreen.name) return next
    return next.setAction(intent.action ?: "ACTION_START_QUIZ")
        .putExtra("ASSIST_LIVES", intent.getIntExtra("ASSIST_LIVES", 0))
        .putExtra("ASSIST_2_2", intent.getIntExtra("ASSIST_2_2", 0))
        .putExtra("ASSIST_SKIP", intent.getIntExtra("ASSIST_SKIP", 0))
}
