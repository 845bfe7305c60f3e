package com.ralritix.quizcash.ui.ready

import android.content.Intent
import com.ralritix.quizcash.ui.question.live.QuestionGrandGameActivity
import com.ralritix.quizcash.ui.spectator.GrandGameSpectatorActivity

/**
 * Lobby before a grand game, opened by GameSocketManager like ReadyActivity: the grand-game
 * spectator lobby, handing this launch's action and assists on to QuestionGrandGameActivity.
 */
class ReadyGrandGameActivity : GrandGameSpectatorActivity() {

    override fun startActivity(intent: Intent) {
        super.startActivity(handOnLaunch(intent, QuestionGrandGameActivity::class.java))
    }
}
