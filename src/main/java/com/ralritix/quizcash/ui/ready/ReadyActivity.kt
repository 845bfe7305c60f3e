package com.ralritix.quizcash.ui.ready

import android.app.Activity
import android.content.Intent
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

    override fun startActivity(intent: Intent) {
        super.startActivity(handOnLaunch(intent, QuestionActivity::class.java))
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
