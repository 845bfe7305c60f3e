package com.ralritix.quizcash.ui.ready

import android.content.Intent
import com.ralritix.quizcash.model.PlayModes
import com.ralritix.quizcash.services.GameSocketManager
import com.ralritix.quizcash.ui.question.live.QuestionGrandGameActivity
import com.ralritix.quizcash.ui.spectator.GrandGameSpectatorActivity

/**
 * Lobby before a grand game, opened by GameSocketManager like ReadyActivity: the grand-game
 * spectator lobby. When the countdown ends, GameSocketManager opens the one question screen with
 * the player's helps (playMode 20/21 becomes 22), and the lobby hands over to it: on the first
 * question it only closes. A late joiner, who saw no countdown end (still 20/21), gets the question
 * screen from the lobby, with this launch's action and assists, and the quiz counts as started (22).
 */
class ReadyGrandGameActivity : GrandGameSpectatorActivity() {

    override fun startActivity(intent: Intent) {
        // Only a question screen intent is checked. Every other intent goes straight to
        // handOnLaunch.
        if (intent.component?.className == QuestionGrandGameActivity::class.java.name) {
            val manager = gameSocket as GameSocketManager?
            if (manager?.playMode != PlayModes.GameJoining && manager?.playMode != PlayModes.GameCountdown) return
            // GameStarted is set before starting, so any later question intent fails the check
            // above and the screen opens only once.
            manager?.setPlayMode(PlayModes.GameStarted)
        }
        super.startActivity(handOnLaunch(intent, QuestionGrandGameActivity::class.java))
    }

    /** The warm-up tells a spectator they missed the game; a player's lobby waits without it. */
    override fun startWarmUpAnimations() {
        if (intent.action == "ACTION_SPECTATE_GAME") super.startWarmUpAnimations()
    }

    /** A closed lobby no longer follows the game, so one decision screen follows. */
    override fun onDestroy() {
        super.onDestroy()
        gameSocket?.removeListener(this)
    }
}
