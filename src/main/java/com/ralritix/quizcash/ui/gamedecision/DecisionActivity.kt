/*
 * Shows the result of a grand game round as a single winner, an undecided state or no winners,
 * based on JSON in the "data" extra. initFromIntent reads the player count, winner flag and winner
 * type. It then either switches views directly or asks the server for the event's winners through
 * loadWinners. loadWinners retries on code "129" up to maxRetries and hands any result other than
 * a single winner to GrandGameWinnerActivity. While shown, the activity listens on the game
 * socket, and onProgress renders the remaining time and, at zero, returns the winner flag and
 * capped assist counts.
 */
package com.ralritix.quizcash.ui.gamedecision

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.model.PlayModes
import com.ralritix.quizcash.model.winner.WinnersResponse
import com.ralritix.quizcash.services.GameSocketManager
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.main.getLifeHelpCount
import com.ralritix.quizcash.ui.main.getMoveTwoHelpCount
import com.ralritix.quizcash.ui.main.getSkipHelpCount
import com.ralritix.quizcash.ui.winner.GrandGameWinnerActivity
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.binding.ViewIds
import app.quiz.callback.QuestionListener
import app.util.AppLogger
import app.util.AppUtils
import app.util.ImageSlideshow
import app.rest.tasks.RestTasks
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable
import java.util.Locale

class DecisionActivity : BaseActivity(), QuestionListener {
    /**
     * Stays null until updateStateViews picks a ray view, so onResume and onPause skip it in the
     * undecided state and before a winners response arrives.
     */
    private var rayAnimator: ImageSlideshow? = null
    private var isWinner = 0
    private var playersNo = 0
    private var winnerType = 0
    private var rayView: ImageView? = null
    var myApplication: MyApplication? = null
        private set
    /**
     * Passed to updateStateViews to choose which of the three layouts is visible.
     */
    private val stateWinner = 1
    private val stateUndecided = 2
    private val stateNoWinners = 3
    /**
     * Counts fetch attempts and is only ever incremented, so this activity sends at most
     * maxRetries winner requests in total.
     */
    private var retryCount = 0
    private val maxRetries = 30
    /**
     * Sent with the fetch, asking for the first page of 10 winners.
     */
    private var page = 1
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decision)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // The cast requires the application class to be MyApplication; onProgress reads its
        // inForeground flag.
        myApplication = applicationContext as MyApplication
        initFromIntent()
    }

    override fun onResume() {
        super.onResume()
        // The listener is added on every resume but removed only in onDestroy.
        getGameSocket()
            ?.addListener(this)
        if (rayAnimator != null) {
            rayAnimator!!.start()
        }
        val broadcaster = LocalBroadcastManager.getInstance(
            applicationContext
        )
        // Local broadcast with the action "grandgame_volume_1", sent on every resume.
        val intent = Intent("grandgame_volume_1")
        broadcaster.sendBroadcast(intent)
    }

    override fun onPause() {
        super.onPause()
        if (rayAnimator != null) {
            rayAnimator!!.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getGameSocket()?.removeListener(this)
    }

    override fun onBackPressed() {
        // Back is honoured only when the round had zero or one player; otherwise the press does
        // nothing. On exit it broadcasts the audio stop, sets RESULT_OK and lets the default
        // handling finish the activity.
        if (playersNo == 0 || playersNo == 1) {
            val broadcaster = LocalBroadcastManager.getInstance(applicationContext)
            val audio = Intent("grandgame_audio_stop")
            broadcaster.sendBroadcast(audio)
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    private fun initFromIntent() {
        val intent = intent
        val jData = intent.getStringExtra("data")
        // Missing keys fall back to 0, and the event id to "0". With winnerType 8, playersNO 0
        // shows the no-winners view and playersNO 3 fetches the winners. winnerType 9 sets the
        // socket's play mode to undecided regardless of the player count. Any other winnerType
        // leaves the layouts as inflated.
        val data = JsonParser().parse(jData)?.asJsonObject
        playersNo = data?.get("playersNO")?.asInt ?: 0
        isWinner = data?.get("isWinner")?.asInt ?: 0
        winnerType = data?.get("winnerType")?.asInt ?: 0
        if (playersNo == 0 && winnerType == 8) {
            updateStateViews(stateNoWinners)
        } else if (playersNo >= 1 && winnerType == 8) {
            val event_id = data?.get("eventID")?.asString ?: "0"
            loadWinners(event_id)
        } else if (winnerType == 9) {
            (getGameSocket() as GameSocketManager?)?.setPlayMode(PlayModes.GameWinnerUndecided)
            updateStateViews(stateUndecided)
        }
        // The back icon routes through onBackPressed, so the same player-count rule applies.
        val ivBack =
            findViewById<View>(ViewIds.ivBack)
        if (ivBack != null) {
            AppUtils.setClickWithSoundAction(ivBack) { onBackPressed() }
        }
    }

    /**
     * Each call counts one attempt. The error callback hides the progress bar, then calls itself
     * again at once for code "129" or shows a toast for any other code. Once retryCount reaches
     * maxRetries, the screen shows the no-internet alert or a failure toast instead of sending
     * another request.
     */
    private fun loadWinners(eventId: String) {
        if (retryCount < maxRetries) {
            retryCount++
            showProgress()
            RestTasks.getInstance()
                .fetchEvent(this, eventId, pageSize, page, { response -> handleWinnersResponse(response, eventId) }, { code, err ->
                            if (progressBar != null) {
                                progressBar!!.visibility = View.GONE
                            }
                            // "129" means the request has to be sent again
                            if (code != "129") {
                                val msg = getString(R.string.failed_get_data)
                                AppUtils.showToast(msg, this@DecisionActivity)
                            } else {
                                loadWinners(eventId)
                            }
                        })
        } else {
            hideProgress()
            if (!AppUtils.isNetworkAvailable(this)) {
                showAlert(
                    Handler(),
                    getString(R.string.error),
                    getString(R.string.no_internet),
                    false,
                    false
                )
            } else {
                val msg = getString(R.string.failed_get_data)
                AppUtils.showToast(msg, this)
            }
        }
    }

    /**
     * Only a response whose code is "1" changes the screen. Exactly one participant shows the
     * winner view with avatar and first name. Any other count opens GrandGameWinnerActivity with
     * the event id converted to an Int and finishes this screen.
     */
    private fun handleWinnersResponse(json: String, eventId: String?) {
        val response = Gson().fromJson(json, WinnersResponse::class.java)
        hideProgress()
        if (response != null && response.code == "1") {
            val winnersList = response.data
            val participant = winnersList.data
            if (participant.size == 1) {
                val winner = participant[0]
                updateStateViews(stateWinner)
                val imagePath = winner?.user?.imagePath
                val username = winner?.user?.firstName
                // Circle-crops the avatar and uses the default profile mipmap as the placeholder.
                Glide.with(this)
                    .load(imagePath)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                    .into((findViewById<CircleImageView>(ViewIds.imgTeamUser)))
                (findViewById<AppCompatTextView>(
                    ViewIds.tvUserName
                )).text = username
            } else {
                val intent = Intent(this, GrandGameWinnerActivity::class.java)
                if (eventId != null) {
                    intent.putExtra("eventID", eventId.toInt())
                } else {
                    intent.putExtra("eventID", null as Serializable?)
                }
                startActivity(intent)
                finish()
            }
        }
    }

    private fun updateStateViews(state: Int) {
        // The back icon is made visible in every state, including an unknown one.
        findViewById<AppCompatImageView>(ViewIds.ivBack).visibility =
            View.VISIBLE
        if (state == stateWinner) {
            // initialize layouts
            findViewById<View>(ViewIds.winnerView).visibility = View.VISIBLE
            findViewById<View>(ViewIds.undecidedView).visibility = View.GONE
            findViewById<View>(ViewIds.noWinnersView).visibility = View.GONE
            // initialize rayAnimator
            rayView =
                findViewById<View>(ViewIds.ivRayWinner) as AppCompatImageView
        } else if (state == stateUndecided) {
            // initialize layouts
            findViewById<View>(ViewIds.winnerView).visibility = View.GONE
            findViewById<View>(ViewIds.undecidedView).visibility = View.VISIBLE
            findViewById<View>(ViewIds.noWinnersView).visibility = View.GONE
        } else if (state == stateNoWinners) {
            // initialize layouts
            findViewById<View>(ViewIds.winnerView).visibility = View.GONE
            findViewById<View>(ViewIds.undecidedView).visibility = View.GONE
            findViewById<View>(ViewIds.noWinnersView).visibility = View.VISIBLE
            // initialize rayAnimator
            rayView = findViewById<View>(ViewIds.ivRayNoWinners) as AppCompatImageView
        }

        // A new ImageSlideshow is built on each call with a non-null rayView, passing 50 with the
        // frames. It runs only once onResume calls start, so one created after resume waits for
        // the next resume.
        if (rayView != null) {
            rayAnimator = ImageSlideshow.create(rayView!!)
            rayAnimator?.addFrames(AppUtils.backFrames, 50)
        }
    }

    override fun onRowBound(playersCount: Int, participant: JsonObject?) {}
    override fun onQuestionSelected(question: Question) {}
    override fun onPageChanged(helpType: Int, status: Int) {}
    override fun onItemSelected(participant: JsonObject?) {}
    override fun onItemUpdated(participant: JsonObject?) {}
    override fun onItemRemoved(participant: JsonObject?) {}
    /**
     * The time is drawn and acted on only while the application reports itself in the foreground.
     */
    override fun onProgress(second: Int, playerNumber: Int) {
        AppLogger.log(tag, "onCountDownEvent $second $playerNumber")
        runOnUiThread {
            AppLogger.log(tag, myApplication?.inForeground.toString())
            if (myApplication?.inForeground == true) {
                // For example, second = 125 gives hours 125, minutes 2 and secs 5, which is shown
                // as "2:05".
                val hours = second % 3600
                val minutes = hours / 60
                val secs = second % 60
                val time = String.format(
                    Locale.US,
                    "%d:%02d",
                    minutes, secs
                )
                try {
                    runOnUiThread {
                        val tvCount =
                            findViewById<AppCompatTextView>(ViewIds.tvCountDown)
                        tvCount.text = time
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // At zero, the result carries isWinner and each assist count capped at 10. For
                // example, a life help count of 14 is sent as 10 and a count of 3 as 3.
                // RESULT_CANCELED is set before finish.
                if (second == 0) {
                    val result = Intent()
                    result.putExtra("isWinner", isWinner)
                    if (QuizProfileActivity.getLifeHelpCount() < 10) {
                        result.putExtra(
                            "ASSIST_LIVES",
                            QuizProfileActivity.getLifeHelpCount()
                        )
                    } else {
                        result.putExtra("ASSIST_LIVES", 10)
                    }

                    if (QuizProfileActivity.getMoveTwoHelpCount() < 10) {
                        result.putExtra(
                            "ASSIST_2_2",
                            QuizProfileActivity.getMoveTwoHelpCount()
                        )
                    } else {
                        result.putExtra("ASSIST_2_2", 10)
                    }

                    if (QuizProfileActivity.getSkipHelpCount() < 10) {
                        result.putExtra(
                            "ASSIST_SKIP",
                            QuizProfileActivity.getSkipHelpCount()
                        )
                    } else {
                        result.putExtra("ASSIST_SKIP", 10)
                    }
                    setResult(Activity.RESULT_CANCELED, result)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for AppLogger, assigned once when the companion object is initialised.
         */
        private var tag: String? = null

        init {
            tag = "DecisionActivity"
        }
    }
}
