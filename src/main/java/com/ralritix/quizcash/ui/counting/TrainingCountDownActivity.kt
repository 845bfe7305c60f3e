/*
 * Shows the countdown before a training quiz and moves to the question screen once the socket says
 * the countdown is over. onCreate starts the background frame animation and the fade and slide
 * animations. onResume registers the activity as a listener on the training socket. From then on,
 * onProgress updates the seconds and player count, and onItemRemoved either shows a socket failure
 * or opens the training questions. launchQuestionTraining builds that intent with assist flags
 * taken from the stored prizes and finishes this screen, while back key-downs are consumed with a
 * toast.
 */
package com.ralritix.quizcash.ui.counting

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.main.getPrizes
import com.ralritix.quizcash.ui.question.training.QuestionTrainingActivity
import app.binding.ViewIds
import app.quiz.callback.QuestionListener
import app.util.AnalyticsTracker
import app.util.AppUtils
import com.google.gson.JsonObject

class TrainingCountDownActivity : BaseActivity(), QuestionListener {
    /**
     * Adds one assist extra, set to 1, for each prize type whose value is positive. It then starts
     * the question screen and finishes this activity, so going back does not return to the
     * countdown.
     */
    private fun launchQuestionTraining() {
        Log.e("== CountDown Finished", "=== Received")
        val intent = Intent(applicationContext, QuestionTrainingActivity::class.java)
            .setAction("ACTION_START_QUIZ")
        val prizes = QuizProfileActivity.getPrizes()
        if (prizes != null) {
            for (reward in prizes) {
                // A null value counts as 0 and adds no extra. For example, a type 2 prize with
                // value 3 and a type 4 prize with value 0 produce only ASSIST_LIVES = 1.
                val rewardCount = reward.value?.toInt() ?: 0
                if (rewardCount > 0) {
                    // prize type: 2 = lives, 3 = skip, 4 = two-of-four
                    val type = reward.type?.toInt()
                    if (type == 2) {
                        intent.putExtra("ASSIST_LIVES", 1)
                    } else if (type == 3) {
                        intent.putExtra("ASSIST_SKIP", 1)
                    } else if (type == 4) {
                        intent.putExtra("ASSIST_2_2", 1)
                    }
                }
            }
        }
        startActivity(intent)
        finish()
    }

    /**
     * The other listener callbacks are not used on this screen.
     */
    override fun onRowBound(playersCount: Int, participant: JsonObject?) {}
    override fun onQuestionSelected(question: Question) {}
    override fun onPageChanged(helpType: Int, status: Int) {}
    override fun onItemSelected(participant: JsonObject?) {}
    override fun onItemUpdated(participant: JsonObject?) {}
    /**
     * A payload whose socketError is "socket_force_stop" shows the socket failure dialog. Any
     * other non-null payload is treated as the end of the countdown and opens the training
     * questions. A null payload does nothing.
     */
    override fun onItemRemoved(participant: JsonObject?) {
        if (participant != null) {
            val socketError: String? = participant["socketError"].asString
            if (socketError != null && socketError.isNotEmpty() && socketError == "socket_force_stop") {
                AppUtils.showSocketFailure(this, true)
            } else {
                launchQuestionTraining()
            }
        }
    }

    /**
     * Socket callbacks may arrive off the main thread, so view updates are posted with
     * runOnUiThread. The seconds are shown as a plain number and the player count goes through the
     * countdown_players string.
     */
    override fun onProgress(second: Int, playerNumber: Int) {
        runOnUiThread {
            val tvCountDown =
                findViewById<AppCompatTextView>(ViewIds.tvCountDown)
            tvCountDown.text = second.toString()
            (findViewById<AppCompatTextView>(
                ViewIds.tvPlayersCount
            )).text = getString(R.string.countdown_players, playerNumber)
        }
    }

    /**
     * The default back handling runs first, then the application is marked as not in the
     * foreground.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val mApplication: MyApplication =
            MyApplication.getInstance()
        mApplication.setInForeground(false)
        finish()
    }

    /**
     * Back key-down events are consumed and replaced by a toast asking the user to wait. For any
     * other event, an empty countdown text (onProgress has not yet written to it) closes the
     * screen through onBackPressed. Because super is never called, no key reaches the default
     * dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            val msg = getString(R.string.please_wait_to_finish_timer)
            AppUtils.showToast(msg, this)
            return true
        }
        val tvCountDown =
            findViewById<AppCompatTextView>(ViewIds.tvCountDown)
        if (tvCountDown.text == "") {
            onBackPressed()
        }
        return false
    }

    override fun onResume() {
        // getTrainingSocket may return null, and then no countdown events arrive.
        getTrainingSocket()?.addListener(this)
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "Training Game Counter Screen", "Training Game Counter Screen")
        AnalyticsTracker.trackScreen("Training Game Counter Screen")
        AnalyticsTracker.trackEvent("Click", "Training Counter_Session Start")
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_count_down)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val backImage =
            findViewById<AppCompatImageView>(ViewIds.ivCountdownBack)
        // The cast requires the image's drawable to be an AnimationDrawable. Setting the callback
        // and calling setVisible(true, true) restarts it from its first frame before start().
        val d = backImage.drawable as AnimationDrawable
        d.callback = backImage
        d.setVisible(true, true)
        d.start()
        // The player count slides up and shows 1 until the first onProgress call replaces it.
        val an = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        val an_trans = AnimationUtils.loadAnimation(this, R.anim.down_to_up_anim)
        (findViewById<AppCompatImageView>(
            ViewIds.ivCountdownBack
        )).startAnimation(an)
        (findViewById<AppCompatTextView>(
            ViewIds.tvCountDown
        )).startAnimation(an)
        (findViewById<AppCompatTextView>(
            ViewIds.tvPlayersCount
        )).startAnimation(an_trans)
        (findViewById<AppCompatTextView>(
            ViewIds.tvPlayersCount
        )).text = getString(R.string.countdown_players, 1)
    }
}
