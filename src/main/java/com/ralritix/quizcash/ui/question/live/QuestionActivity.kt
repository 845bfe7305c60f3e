/*
 * Runs the live quiz question screen, turning socket callbacks into the screen's views, sounds and
 * player state. A new question resets the per-question state, binds four answer views and starts a
 * chain of entrance animations. A tap sends the chosen answer. The later callbacks then mark the
 * correct answer, judge the player, show each answer's vote share, and play a video or popup.
 * Three helps (a life, removing two wrong answers and skipping) go out as player-action codes 2, 4
 * and 3 and come back through onHelpResult, and isHelpInProgress lets only one request be pending
 * at a time. The interactive flag is shared by every path: once it is false the player is a
 * spectator, whose taps, helps and reveal outcome are ignored.
 */
package com.ralritix.quizcash.ui.question.live

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.ralritix.quizcash.common.GifImageView
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.model.nextevent.NextEventModel
import com.ralritix.quizcash.ui.main.NextEventHolder
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter
import com.ralritix.quizcash.ui.winner.WinnerActivity
import com.ralritix.quizcash.R
import com.ralritix.quizcash.services.LiveSocketService2
import app.binding.ViewIds
import app.quiz.callback.AnswerListener
import app.quiz.callback.QuestionListener
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.AppUtils
import app.util.ApiRequester
import app.util.ImageSlideshow
import app.util.JsonSafeReader
import app.audio.AudioClickUtils
import app.audio.AudioCongratsUtils
import app.audio.AudioErrorUtils
import app.audio.AudioTimerUtils
import app.audio.LiveAudioUtils
import app.audio.LiveAudioPlayer
import app.audio.popup.PopupMediaPlayer
import app.audio.popup.QuestionLivePlayer
import app.media.cache.MediaCache
import java.util.ArrayList
import java.util.Random

class QuestionActivity : BaseActivity(), QuestionListener, AnswerListener {
    /**
     * Set in onResume and cleared in onPause; playCongratsVideo checks it so videos and popups are
     * only started while the screen is in the foreground.
     */
    private var resumed: Boolean = false
    /**
     * Sequence number of the previous question, compared in onQuestionSelected. It starts at 0, so
     * only question 1 can be the first question of an interactive player.
     */
    private var lastSubCategoryNumber: Int = 0
    /**
     * Milliseconds left on the wrong-answer countdown. revealAnswers resets it to 5000 before
     * posting wrongAnswerRunnable, and each tick takes 1000 off.
     */
    private var timerDelay: Long = 5000
    private var currentQuestion: Question? = null
    /**
     * 0 means no answer chosen, and sendCountdownSocketUpdate sends nothing in that case. A
     * successful skip help sets it to the correct answer's id without sending it.
     */
    private var selectedAnswerId: Int = 0
    /**
     * True from onQuestionSelected until the player picks an answer or onProgress reports 0
     * seconds. Both help buttons require it.
     */
    private var isAwaitingAnswer: Boolean = false

    /**
     * Help counts read from the ACTION_START_QUIZ extras. A successful help takes one off its
     * count, and a rejected one sets the count to 0.
     */
    private var lifeHelps: Int = 0
    private var moveTwoHelps: Int = 0
    private var skipHelps: Int = 0
    /**
     * Set by a successful skip. revealAnswers then marks no answers and cannot take the player out
     * of play, and onRowBound clears it, so a skip covers one question only.
     */
    private var isSkipping: Boolean = false
    /**
     * Set when a help request is sent and cleared by cancelAllTimers when any help result or new
     * question arrives. While set, no further help request is sent.
     */
    private var isHelpInProgress: Boolean = false
    private var selectedAdapter: AnswerAdapter? = null
    /**
     * Most recent frame slideshow, started by the popup or the video path. The next question stops
     * it.
     */
    private var rayAnimator: ImageSlideshow? = null
    /**
     * The four answer views in layout order, filled in onCreate. Other code indexes 0 to 3
     * directly, so all four must be added before any question is bound.
     */
    private val answerViews = ArrayList<AnswerAdapter>()
    /**
     * False means spectator: answers are refused, reveal outcomes are skipped and no video or
     * popup plays.
     */
    private var interactive: Boolean = true
    /**
     * Handler created with the activity on the main thread. Only wrongAnswerRunnable is posted to
     * it, so removeCallbacks on it cancels the countdown chain.
     */
    val answerScreenHandler = Handler()

    // Counts down the wrong-answer dialog; when it runs out the player becomes a spectator
    val wrongAnswerRunnable: Runnable = object : Runnable {
        override fun run() {
            // The shown number is taken before the decrement. Starting from 5000 the dialog shows
            // 5, 4, 3, 2, 1, 0 over about five seconds, and on the tick that shows 0 the dialog
            // closes and the player becomes a spectator.
            val newTime = (timerDelay / 1000).toInt()
            val tvWrongAnswerCountdown = findViewById<AppCompatTextView>(ViewIds.tvWrongAnswerCountdown)

            tvWrongAnswerCountdown.text = newTime.toString()

            AppLogger.logDebug("QuestionActivity", "Timer futuremillies " + timerDelay + " :: time : " + newTime)

            timerDelay -= 1000

            // Each tick re-posts itself, so the countdown keeps running across questions until
            // something calls removeCallbacks on answerScreenHandler.
            if (newTime > 0) {
                answerScreenHandler.postDelayed(this, 1000)
            } else {
                findViewById<View>(ViewIds.ilWrongAnswer).visibility = View.GONE
                interactive = false
                findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = "متفرج"
                findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs for 6 seconds with a tick every 333 ms, flipping the countdown text and background
     * between the alert and normal look about 18 times. onFinish restores the normal look whatever
     * state the last tick left.
     */
    private var blinkTimer: CountDownTimer = object : CountDownTimer(6000, 333) {
        // Lives in the one timer object, so a later start carries on from the last phase instead
        // of always beginning with the alert look.
        private var state = false

        override fun onTick(millisUntilFinished: Long) {
            if (!state) {
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).setTextColor(resources.getColor(R.color.colorWhite))
                findViewById<AppCompatImageView>(ViewIds.bakRay).setImageResource(R.drawable.ic_counter_back_red)
            } else {
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).setTextColor(resources.getColor(R.color.colorText))
                findViewById<AppCompatImageView>(ViewIds.bakRay).setImageResource(R.drawable.ic_counter_back)
            }
            state = !state
        }

        override fun onFinish() {
            findViewById<AppCompatTextView>(ViewIds.tvCountDown).setTextColor(resources.getColor(R.color.colorText))
            findViewById<AppCompatImageView>(ViewIds.bakRay).setImageResource(R.drawable.ic_counter_back)
        }
    }

    /**
     * Sends the current question's id, or 0 if there is none, together with the chosen answer id
     * over the socket service.
     */
    private fun sendCountdownSocketUpdate() {
        if (selectedAnswerId != 0) {
            socketService?.sendAnswer(currentQuestion?.id ?: 0, selectedAnswerId)
        }
    }

    /**
     * Both conditions are needed: isAwaitingAnswer closes once per question, while interactive
     * stays false for the rest of the game once the player is a spectator.
     */
    override fun isAnsweringAllowed(): Boolean {
        return isAwaitingAnswer && interactive
    }

    /**
     * Starts media downloads only when the cached next-event wrapper has code "1". Exceptions are
     * printed and swallowed so a bad event payload cannot stop the screen from opening.
     */
    private fun loadWrapperEvent() {
        val eventWrapper = NextEventHolder.getInstance().event
        if (eventWrapper?.code == "1") {
            try {
                handleEventData(NextEventHolder.getInstance().event?.data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called with the seconds left and the current player count. The work is wrapped in
     * runOnUiThread because this is a listener callback that touches views.
     */
    override fun onProgress(seconds: Int, playersCount: Int) {
        // Passed every second, but only the value 5 starts the blink timer.
        startBlinkTimer(seconds)

        when (seconds) {
            // At 5 seconds the tick sound starts. The nested runOnUiThread then also writes the
            // seconds and the player count.
            5 -> runOnUiThread {
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).text = "5"
                AudioTimerUtils.getInstance().play(this@QuestionActivity)
                runOnUiThread {
                    findViewById<AppCompatTextView>(ViewIds.tvCountDown).text = seconds.toString()
                    findViewById<AppCompatTextView>(ViewIds.tvPlayersCount).text = playersCount.toString()
                }
            }
            // At 0 seconds isAwaitingAnswer closes, so a late tap in onAnswerSelected is ignored.
            // The player count is not updated on this tick.
            0 -> runOnUiThread {
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).text = "0"
                isAwaitingAnswer = false
            }
            else -> runOnUiThread {
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).text = seconds.toString()
                findViewById<AppCompatTextView>(ViewIds.tvPlayersCount).text = playersCount.toString()
            }
        }
    }

    /**
     * The participant object maps each answer id, as a string key, to its vote count. Missing keys
     * read as 0.
     */
    override fun onRowBound(_participantsCount: Int, participant: JsonObject?) {
        runOnUiThread {
            // Any skip ends here, so the skip label and icon from the previous help are cleared
            // before the stats appear.
            if (isSkipping) {
                isSkipping = false
                findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = ""
                findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.GONE
            }
            val playersCount = findViewById<AppCompatTextView>(ViewIds.tvPlayersCount)
            playersCount.text = _participantsCount.toString()
            var totalAnswers = 0
            // Votes are summed over the four bound answer ids only. Keys for other ids are never
            // counted.
            for (answer in answerViews) {
                totalAnswers += if (participant != null) JsonSafeReader.readIntSafely(participant, answer.answerId.toString(), 0) else 0
            }

            // A null payload plays the error sound and shows every answer with 0 votes and an
            // empty fill.
            if (participant == null) {
                AudioErrorUtils.getInstance().play(this@QuestionActivity)
                for (answer in answerViews) {
                    answer.answersNo = 0
                    answer.updateAnswersNo()
                    answer.showStats()
                    answer.animateFill(0f)
                }
            } else {
                for (answer in answerViews) {
                    answer.answersNo = JsonSafeReader.readIntSafely(participant, answer.answerId.toString(), 0)
                    answer.updateAnswersNo()
                    answer.showStats()
                    // Fill fraction is votes over the total. For counts 3, 1, 0 and 0 the total is
                    // 4, giving fills of 0.75, 0.25, 0 and 0. A total of 0 gives every fill 0
                    // instead of dividing by zero.
                    answer.animateFill(
                        if (totalAnswers > 0) JsonSafeReader.readIntSafely(participant, answer.answerId.toString(), 0)
                            .toFloat() / totalAnswers
                        else
                            0f
                    )
                }
            }
            val handler = Handler()
            // The video or popup starts 1600 ms after the stats appear. playCongratsVideo does
            // nothing for spectators or when the screen is paused.
            handler.postDelayed({ playCongratsVideo() }, 1600)
        }
    }

    /**
     * Entry point for each new question, from the socket or from the starting intent in onCreate.
     * It resets the per-question state, clears leftover media and popups, starts the question
     * audio, binds the answers and checks the question sequence.
     */
    override fun onQuestionSelected(question: Question) {
        AppLogger.logDebug("QuestionActivity", "onQuestionReceived")

        // Only clears isHelpInProgress, so a help answered late no longer blocks requests on the
        // new question.
        cancelAllTimers()
        currentQuestion = question

        selectedAnswerId = 0
        isAwaitingAnswer = true
        selectedAdapter = null

        findViewById<View>(ViewIds.ilQuestionVideo).visibility = View.GONE
        // Stops any congrats video left from the last question. The view ends up VISIBLE inside
        // its container, and that container was just hidden.
        findViewById<VideoView>(ViewIds.vvCongrats).stopPlayback()
        findViewById<VideoView>(ViewIds.vvCongrats).suspend()
        findViewById<VideoView>(ViewIds.vvCongrats).visibility = View.GONE
        findViewById<VideoView>(ViewIds.vvCongrats).visibility = View.VISIBLE
        if (rayAnimator != null) {
            rayAnimator!!.stop()
        }
        val popView = findViewById<View>(ViewIds.ilQuestion1)
        if (popView != null)
            popView.visibility = View.GONE

        // The wrong-answer countdown is cancelled only if its dialog is already hidden. While the
        // dialog is still showing, the countdown carries on into the new question.
        if (findViewById<View>(ViewIds.ilWrongAnswer).visibility == View.GONE) {
            answerScreenHandler.removeCallbacks(wrongAnswerRunnable)
        }
        findViewById<LinearLayout>(ViewIds.pbQuestion).visibility = View.GONE
        findViewById<ScrollView>(ViewIds.svQuestionView).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(ViewIds.tv_question_category).text = question.category.descriptionAr
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).text = question.descriptionAr
        findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text = question.subCategoryNumber

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("live_volume_1"))

        // Audio offsets grow by 30000 ms per question. With LiveSocketService2 the question's
        // gameFile plays from (n - 1) * 30000, so question 3 starts at 60000. Otherwise
        // LiveAudioUtils plays from 345000 + (n - 1) * 30000, so question 1 starts at 345000 and
        // question 12 at 675000. Numbers outside 1 to 12 play nothing.
        if (socketService is LiveSocketService2) {
            val i = Intent("question_live_audio_on")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(i)
            when (question.subCategoryNumbers) {
                1 -> {
                    AnalyticsTracker.logFirebaseEvent("First_Question_Received")
                    LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 0, this)
                }
                2 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 30000, this)
                3 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 60000, this)
                4 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 90000, this)
                5 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 120000, this)
                6 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 150000, this)
                7 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 180000, this)
                8 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 210000, this)
                9 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 240000, this)
                10 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 270000, this)
                11 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 300000, this)
                12 -> LiveAudioPlayer.getInstance().playOnQuestion(question.gameFile, 330000, this)
            }

        } else {
            when (question.subCategoryNumbers) {
                1 -> LiveAudioUtils.getInstance().play(345000, this)
                2 -> LiveAudioUtils.getInstance().play(375000, this)
                3 -> LiveAudioUtils.getInstance().play(405000, this)
                4 -> LiveAudioUtils.getInstance().play(435000, this)
                5 -> LiveAudioUtils.getInstance().play(465000, this)
                6 -> LiveAudioUtils.getInstance().play(495000, this)
                7 -> LiveAudioUtils.getInstance().play(525000, this)
                8 -> LiveAudioUtils.getInstance().play(555000, this)
                9 -> LiveAudioUtils.getInstance().play(585000, this)
                10 -> LiveAudioUtils.getInstance().play(615000, this)
                11 -> LiveAudioUtils.getInstance().play(645000, this)
                12 -> LiveAudioUtils.getInstance().play(675000, this)
            }
        }

        // Any non-empty answer list must hold at least four entries, because indexes 0 to 3 are
        // read. Only the first four are bound, and each view keeps its answer id for vote lookup
        // and selection.
        if (question.answers.isNotEmpty()) {
            for (i in 0..3) {
                val answer = question.answers[i]
                answerViews[i].bindAnswer(answer)
                answerViews[i].answerId = answer.id
            }
        }
        // Hides the question views and starts their entrance animations.
        resetQuestionViews()

        try {
            // Any gap other than 1 makes the player a spectator. For example, a last question of 3
            // and a new one of 5 gives 2, and so does someone who first sees question 3 after
            // lastSubCategoryNumber was 0. This check never turns interactive back on.
            if ((question.subCategoryNumbers - lastSubCategoryNumber) != 1) {
                interactive = false

                findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.spectator)
                findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stored after the check so the next question is compared with this one.
        lastSubCategoryNumber = question.subCategoryNumbers
    }

    /**
     * Hides the question, number, category, countdown and background, then animates them in. The
     * background and the category scale in together. When the category scale ends, the question
     * text and number slide in from the right, and when the question text slide ends the answers
     * scale in one by one.
     */
    private fun resetQuestionViews() {
        // Hide initially
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.cl_activity_question_live_background_animation).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(ViewIds.tv_question_category).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvCountDown).visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(ViewIds.bakRay).visibility = View.INVISIBLE

        // Set answer views to invisible
        for (i in 0..3) {
            answerViews[i].visibility = View.INVISIBLE
        }

        AppUtils.animateScaleX(findViewById<LinearLayout>(ViewIds.cl_activity_question_live_background_animation), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Views are made visible in onAnimationStart so they appear already at scale 0
                // instead of showing at full size before the animation runs.
                findViewById<LinearLayout>(ViewIds.cl_activity_question_live_background_animation).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.tv_question_category).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(ViewIds.bakRay).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Scales the counter background vertically with no listener. The background-width listener
        // handles its visibility.
        AppUtils.animateScaleY(findViewById<AppCompatImageView>(ViewIds.bakRay), 0f, 1f, null)

        AppUtils.animateScaleY(findViewById<AppCompatTextView>(ViewIds.tv_question_category), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

                findViewById<AppCompatTextView>(ViewIds.tv_question_category).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.tvCountDown).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(ViewIds.bakRay).visibility = View.VISIBLE
            }

            // The question text only starts sliding after the category finishes scaling, which
            // keeps the steps in sequence.
            override fun onAnimationEnd(animation: Animation) {
                AppUtils.slideInFromRight(findViewById<AppCompatTextView>(ViewIds.tvQuestion), object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        findViewById<AppCompatTextView>(ViewIds.tvQuestion).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).visibility = View.VISIBLE
                    }

                    // Only the question text's slide triggers the answers. The number's slide has
                    // no listener.
                    override fun onAnimationEnd(animation: Animation) {
                        showAnswersAnimated()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                AppUtils.slideInFromRight(findViewById<AppCompatTextView>(ViewIds.tvQuestionNum), null)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    // Shows the four answers one after another
    private fun showAnswersAnimated() {
        // Each answer's scale-in is started from the previous one's onAnimationEnd, so the answers
        // always appear in layout order 1 to 4. These are the same four views held in answerViews.
        AppUtils.animateScaleX(findViewById<AnswerAdapter>(ViewIds.cl_answer_1), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<AnswerAdapter>(ViewIds.cl_answer_1).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                AppUtils.animateScaleX(findViewById<AnswerAdapter>(ViewIds.cl_answer_2), 0f, 1f, object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        findViewById<AnswerAdapter>(ViewIds.cl_answer_2).visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        AppUtils.animateScaleX(findViewById<AnswerAdapter>(ViewIds.cl_answer_3), 0f, 1f, object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                                findViewById<AnswerAdapter>(ViewIds.cl_answer_3).visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                AppUtils.animateScaleX(findViewById<AnswerAdapter>(ViewIds.cl_answer_4), 0f, 1f, object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {
                                        findViewById<AnswerAdapter>(ViewIds.cl_answer_4).visibility = View.VISIBLE
                                    }

                                    override fun onAnimationEnd(animation: Animation) {}
                                    override fun onAnimationRepeat(animation: Animation) {}
                                })
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Runs once the correct answer is known. It ends each answer's round and marks the correct
     * answer and the player's chosen one. If the player is still interactive, it then decides
     * whether they keep playing, are offered a life or become a spectator.
     */
    private fun revealAnswers() {
        // The value stays true only when skipping or when the chosen view reports isCorrect(). The
        // branch below treats false as the player having lost this question, which includes not
        // answering at all.
        var hasWrongAnswer = true

        if (!isSkipping) {
            hasWrongAnswer = false
            for (answer in answerViews) {
                answer.finishRound()
                // Marks the answer flagged valid by onParticipantReceived and, if different, the
                // player's chosen one.
                if (answer.answer?.isValid == 1 || answer.isSelected) {
                    answer.markAnswer()
                    if (answer.isSelected && answer.isCorrect()) {
                        hasWrongAnswer = true
                    }
                }
            }
        } else {
            // During a skip the answers are only closed, and the flag stays true so the player
            // stays in play.
            for (answerAdapter in answerViews) {
                answerAdapter.finishRound()
            }
        }

        if (interactive) {
            if (!hasWrongAnswer) {
                // With a life left, the wrong-answer dialog opens after 1 s with a fresh 5000 ms
                // countdown. Without one, the spectator label and the continue dialog appear at
                // once.
                if (lifeHelps > 0) {
                    mainHandler.postDelayed(Runnable {
                        findViewById<View>(ViewIds.ilWrongAnswer).visibility = View.VISIBLE
                        timerDelay = 5000
                        answerScreenHandler.post(wrongAnswerRunnable)
                    }, 1000)
                } else {
                    findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = "متفرج"
                    findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.ilContinue).visibility = View.VISIBLE
                }
            }
            // interactive takes the flag's value even when a life is offered. Only a successful
            // life result in onHelpResult sets it back to true.
            interactive = hasWrongAnswer
        }
    }

    private fun startBlinkTimer(i: Int) {
        if (i == 5) {
            blinkTimer.start()
        }
    }

    /**
     * Releases each popup player held in audios. Exceptions are printed and ignored so onStop
     * still completes.
     */
    private fun releaseMediaPlayers() {
        try {
            for (holder in audios.values) {
                holder.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Creates one MediaUrlDownloader, shared by the video and GIF list downloaders. Either list
     * may be null when the event has no data.
     */
    private fun handleEventData(eventData: NextEventModel?) {
        val downloader = MediaUrlDownloader(this)
        val videoListDownloader = VideoListDownloader(downloader)
        val gifListDownloader = GifListDownloader(downloader)

        videoListDownloader.downloadVideos(eventData?.videos)
        gifListDownloader.downloadGifs(eventData?.gifs)
    }

    private fun setHelpInProgress() {
        isHelpInProgress = true
    }

    /**
     * Only clears the help-in-progress flag. It is called on each help result and on each new
     * question.
     */
    private fun cancelAllTimers() {
        isHelpInProgress = false
    }

    /**
     * Runs on the first touch of the use-heart button: a click sound, the countdown stopped and
     * the dialog hidden. The life request (action 2) is sent only if no help is pending and a life
     * remains, and the player stays a spectator until onHelpResult accepts it.
     */
    private fun cancelWrongAnswerTimer() {
        AudioClickUtils.getInstance().play(this)
        answerScreenHandler.removeCallbacks(wrongAnswerRunnable)
        findViewById<View>(ViewIds.ilWrongAnswer).visibility = View.GONE

        if (!isHelpInProgress && lifeHelps > 0) {
            setHelpInProgress()
            socketService?.sendPlayerAction(2)
        }
    }

    // Shows the popup between questions, preferring downloaded media over the bundled defaults
    private fun showQuestionPopup(title: String?, imageRes: Int?, audio: PopupMediaPlayer?, textColor: Int?) {
        findViewById<View>(ViewIds.ilQuestion1).visibility = View.VISIBLE
        var popupTitle = title
        var subTitle: CharSequence = ""
        var playDefaultAudio = true
        var showDefaultImage = true
        // Downloaded GIF entries replace the defaults when the current question label maps to an
        // entry and its files are in the media cache.
        val gifs = NextEventHolder.getInstance().event?.data?.gifs
        if (gifs != null) {
            try {
                // An index of -1 from getGifIndex, or one past the end of the list, throws here.
                // The catch below then falls back to the default title, image and audio.
                val gif = gifs[getGifIndex(findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text.toString())]
                // Falls back to the title passed in when the entry has no short description.
                val shortDescription = gif.shortDescription ?: title
                val longDescription = gif.longDescription
                if (longDescription != null) {
                    subTitle = longDescription
                }
                // getFile returning null for either file leaves the matching default in use, so an
                // entry can supply its image, its audio, both or neither.
                val imageFile = MediaCache.getInstance(this).getFile(gif.mediaFile)
                val audioFile = MediaCache.getInstance(this).getFile(gif.audioFile)
                if (audioFile != null) {
                    val audioUri = Uri.fromFile(audioFile)
                    QuestionLivePlayer.getInstance().play(this, audioUri)
                    playDefaultAudio = false
                }
                if (imageFile != null) {
                    findViewById<AppCompatImageView>(ViewIds.ivCongratsPup).visibility = View.VISIBLE
                    findViewById<GifImageView>(ViewIds.gifImageView).visibility = View.INVISIBLE
                    Glide.with(this).load(imageFile).into(findViewById<AppCompatImageView>(ViewIds.ivCongratsPup))
                    showDefaultImage = false
                }
                popupTitle = shortDescription
            } catch (e: Exception) {
                playDefaultAudio = true
                showDefaultImage = true
            }
        }

        // textColor comes from the color map. Labels missing from it give null, which leaves the
        // popup text in its current color.
        findViewById<AppCompatTextView>(ViewIds.tvTitlePupUp).text = popupTitle
        if (textColor != null) {
            findViewById<AppCompatTextView>(ViewIds.tvTitlePupUp).setTextColor(textColor)
        }
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when it is empty.
        if (subTitle.isEmpty()) {
            findViewById<AppCompatTextView>(ViewIds.tvQuestionSubTitle).visibility = View.INVISIBLE
        } else {
            findViewById<AppCompatTextView>(ViewIds.tvQuestionSubTitle).visibility = View.VISIBLE
        }
        findViewById<AppCompatTextView>(ViewIds.tvQuestionSubTitle).text = subTitle
        if (textColor != null) {
            findViewById<AppCompatTextView>(ViewIds.tvQuestionSubTitle).setTextColor(textColor)
        }
        // The default audio plays through the congrats VideoView only when no cached audio was
        // started.
        if (playDefaultAudio && audio != null) {
            audio.play(this, findViewById<VideoView>(ViewIds.vvCongrats))
        }
        // The default image is a frame slideshow built from imageRes, or from 0 when none was
        // given. It is stored in rayAnimator so the next question can stop it.
        if (showDefaultImage) {
            findViewById<AppCompatImageView>(ViewIds.ivCongratsPup).visibility = View.VISIBLE
            findViewById<GifImageView>(ViewIds.gifImageView).visibility = View.INVISIBLE
            rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivCongratsPup))
            rayAnimator?.addFrames(AppUtils.getFramesForDrawable(imageRes ?: 0), 50)
            rayAnimator?.start()
        }
        // After 4000 ms the popup is hidden and the default audio player passed in is released.
        // The safe call on findViewById guards against the view not being found.
        mainHandler.postDelayed({
            findViewById<View>(ViewIds.ilQuestion1)?.visibility = View.GONE
            audio?.release()
        }, 4000)
    }

    /**
     * Maps a question-number label to an index in the event's GIF list. Nine labels map one-to-one
     * to indexes 0 to 8, and any other label returns -1, which showQuestionPopup treats as no
     * entry.
     */
    fun getGifIndex(question: String): Int {
        return when (question) {
            "السؤال الحادي عشر" -> 8
            "السؤال الاول" -> 0
            "السؤال التاسع" -> 7
            "السؤال الثالث" -> 2
            "السؤال الثامن" -> 6
            "السؤال الثاني" -> 1
            "السؤال الرابع" -> 3
            "السؤال السابع" -> 5
            "السؤال السادس" -> 4
            else -> -1
        }
    }

    /**
     * Result of a help request. The action codes match those sent by sendPlayerAction: 2 is a
     * life, 3 a skip and 4 remove-two, and status 1 means accepted. It runs on the UI thread and
     * first clears the pending-help flag.
     */
    override fun onHelpResult(action: Int, status: Int) {
        runOnUiThread {
            cancelAllTimers()
            when (action) {
                2 -> {
                    answerScreenHandler.removeCallbacks(wrongAnswerRunnable)
                    findViewById<View>(ViewIds.ilWrongAnswer).visibility = View.GONE
                    // An accepted life puts the player back in play and takes one life off. The
                    // life label is set to "0" whatever the count is. A refused life sets the
                    // count to 0 and disables the use-heart button.
                    if (status == 1 && lifeHelps > 0) {
                        findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.GONE
                        lifeHelps -= 1
                        findViewById<AppCompatTextView>(ViewIds.tv_assist_life).text = "0"
                        interactive = true
                        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = ""
                    } else {
                        findViewById<AppCompatTextView>(ViewIds.tvWrongAnswerUseHeart).isEnabled = false
                        lifeHelps = 0
                    }
                }
                3 -> {
                    // An accepted skip needs the player still in play and a skip left. It sets
                    // isSkipping for revealAnswers and stores the correct answer's id as the
                    // selection, but sends nothing here.
                    if (status == 1 && interactive && skipHelps > 0) {
                        AudioCongratsUtils.getInstance().play(this)
                        skipHelps -= 1
                        findViewById<AppCompatTextView>(ViewIds.tv_assist_skip).text = skipHelps.toString()
                        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = "انتظر السؤال التالي"
                        isSkipping = true
                        findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
                        for (adapter in answerViews) {
                            if (adapter.isCorrect()) {
                                selectedAnswerId = adapter.answerId
                            }
                            AudioCongratsUtils.getInstance().play(this)
                        }
                        AudioCongratsUtils.getInstance().play(this)
                    } else {
                        skipHelps = 0
                    }
                    // The skip button is disabled after any skip result, accepted or not, and
                    // nothing here enables it again.
                    findViewById<LinearLayout>(ViewIds.llHelpSkip).isEnabled = false
                }
                4 -> {
                    if (status == 1 && interactive && moveTwoHelps > 0) {
                        AudioCongratsUtils.getInstance().play(this)
                        moveTwoHelps -= 1
                        findViewById<AppCompatTextView>(ViewIds.tv_assist_2_2).text = moveTwoHelps.toString()
                        // When exactly two answers carry the wrongAnswer flag, those two are
                        // removed directly. Otherwise random indexes from 0 to 3 are drawn until
                        // removeIfWrong has reported two removals, so the loop ends only if at
                        // least two views can be removed.
                        if (answerViews.filter { it.answer?.wrongAnswer == 1 }.size == 2) {
                            for (adapter in answerViews.filter { it.answer?.wrongAnswer == 1 }) {
                                adapter.removeIfWrong()
                                AudioCongratsUtils.getInstance().play(this)
                            }
                        } else {
                            var removed = 0
                            while (removed < 2) {
                                val nextInt = Random().nextInt(4)
                                AudioCongratsUtils.getInstance().play(this)
                                if (answerViews[nextInt].removeIfWrong()) {
                                    AudioCongratsUtils.getInstance().play(this)
                                    removed++
                                }
                            }
                        }
                    } else {
                        moveTwoHelps = 0
                    }
                    // The remove-two button is disabled after any result, as with skip.
                    findViewById<LinearLayout>(ViewIds.llHelp_2_2).isEnabled = false
                    AudioCongratsUtils.getInstance().play(this)
                }
            }
        }
    }

    /**
     * The payload must carry a socketError member. Only the value socket_force_stop shows the
     * socket failure screen, and other values are ignored.
     */
    override fun onItemRemoved(participant: JsonObject?) {
        if (participant != null) {
            val errorElement = participant.get("socketError")
            val error = errorElement.asString

            if (error != null && error.isNotEmpty() && error == "socket_force_stop") {
                AppUtils.showSocketFailure(this@QuestionActivity, true)
            }
        }
    }

    override fun onAnswerSelected(answerId: Int, answerAdapter: AnswerAdapter) {
        // Taps count only while answering is open, the player is in play and a question is bound.
        // One accepted tap closes answering, so a second tap cannot change the choice.
        if (isAnsweringAllowed() && currentQuestion != null) {
            selectedAnswerId = answerId
            selectedAdapter = answerAdapter
            selectedAdapter?.markSelected()

            for (answer in answerViews) {
                if (answer.answerId != answerId) {
                    answer.fadeOut()
                }
                // All four views are disabled, including the chosen one, so none of them can be
                // tapped again.
                answer.isEnabled = false
            }

            isAwaitingAnswer = false

            // The answer goes out only when the current question has answers.
            if (currentQuestion?.answers != null && currentQuestion?.answers?.isNotEmpty() == true) {
                sendCountdownSocketUpdate()
            }
        }
    }

    override fun onQuizFinished(participant: JsonObject?) {
        AppLogger.logDebug("QuestionActivity", "onQuizFinished")

        // Both values are null when the payload is null. A null balance takes the celebration
        // branch and shows 0.
        val balance = participant?.let { JsonSafeReader.readIntSafely(it, "value") }
        val eventId = participant?.let { JsonSafeReader.readIntSafely(it, "eventID") }

        // A balance of exactly 0 skips the celebration and opens WinnerActivity after 3800 ms. Any
        // other balance shows the celebration text and frames for the same 3800 ms first. Both
        // paths pass the event id and finish this screen.
        if (balance != null && balance == 0) {
            mainHandler.postDelayed({
                val intent = Intent(this@QuestionActivity, WinnerActivity::class.java)
                intent.putExtra("eventID", eventId)
                startActivity(intent)
                finish()
            }, 3800)
        } else {
            findViewById<View>(ViewIds.llWinnerCelebration).visibility = View.VISIBLE
            val celebrationText = findViewById<AppCompatTextView>(ViewIds.tvWinnerCelebration)
            celebrationText?.text = getString(R.string.winner_text, balance?.toFloat() ?: 0f)

            val slideshow = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivWinnerCelebration))
            slideshow?.addFrames(AppUtils.getFramesForDrawable(R.drawable.mabrook), 50)
            slideshow?.start()

            mainHandler.postDelayed({
                slideshow.stop()
                val intent = Intent(this@QuestionActivity, WinnerActivity::class.java)
                intent.putExtra("eventID", eventId)
                startActivity(intent)
                finish()
            }, 3800)
        }
    }

    /**
     * Chooses the media shown after the stats, keyed on the question-number label text. The first
     * label checked plays the event's first cached video and the second label checked plays its
     * second. The third label checked shows nothing. Every other label shows the popup using the
     * title, image, audio and color maps.
     */
    private fun playCongratsVideo() {

        if (resumed && interactive) {
            val videoViewRunnable = Runnable {
                findViewById<View>(ViewIds.ilQuestionVideo).visibility = View.GONE
                findViewById<VideoView>(ViewIds.vvCongrats).stopPlayback()
                findViewById<VideoView>(ViewIds.vvCongrats).suspend()
                findViewById<VideoView>(ViewIds.vvCongrats).visibility = View.GONE
                findViewById<VideoView>(ViewIds.vvCongrats).visibility = View.VISIBLE
            }
            if (findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text == "السؤال الخامس") {
                findViewById<View>(ViewIds.ilQuestionVideo).visibility = View.VISIBLE
                // A null cache result falls back to a bundled resource URI. A missing video list
                // or index throws, and the catch uses the same fallback.
                val localVideoUrl: Uri? = try {
                    val videoPath = MediaCache.getInstance(this)
                        .getFile(NextEventHolder.getInstance().event?.data?.videos?.get(0)?.mediaFile)
                    if (videoPath == null) {
                        Uri.parse("android.resource://$packageName/2131821048")
                    } else Uri.fromFile(videoPath)
                } catch (e: Exception) {
                    Uri.parse("android.resource://$packageName/2131821048")
                }

                AppLogger.logDebug("QuestionActivity", localVideoUrl?.toString() ?: "")
                findViewById<VideoView>(ViewIds.vvCongrats).setVideoURI(localVideoUrl)
                findViewById<VideoView>(ViewIds.vvCongrats).start()

                // Replaces rayAnimator with a ray slideshow over the video, which the next
                // question stops.
                rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivRayVideo))
                rayAnimator?.addFrames(AppUtils.getRayFrames(), 50)
                rayAnimator?.start()

                // videoViewRunnable hides the video container and stops playback after 4000 ms.
                mainHandler.postDelayed(videoViewRunnable, 4000)
            } else if (findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text == "السؤال العاشر") {
                // This branch stops any running playback before showing the container. The first
                // branch relies on onQuestionSelected having done so.
                findViewById<VideoView>(ViewIds.vvCongrats).suspend()
                findViewById<VideoView>(ViewIds.vvCongrats).stopPlayback()
                findViewById<View>(ViewIds.ilQuestionVideo).visibility = View.VISIBLE

                val localVideoUrl: Uri? = try {
                    val videoPath = MediaCache.getInstance(this)
                        .getFile(NextEventHolder.getInstance().event?.data?.videos?.get(1)?.mediaFile)
                    if (videoPath == null) {
                        Uri.parse("android.resource://$packageName/2131821049")
                    } else Uri.fromFile(videoPath)
                } catch (e: Exception) {
                    Uri.parse("android.resource://$packageName/2131821049")
                }
                AppLogger.logDebug("QuestionActivity", localVideoUrl?.toString() ?: "")
                findViewById<VideoView>(ViewIds.vvCongrats).setVideoURI(localVideoUrl)
                findViewById<VideoView>(ViewIds.vvCongrats).start()

                rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivRayVideo))
                rayAnimator?.addFrames(AppUtils.getRayFrames(), 50)
                rayAnimator?.start()

                mainHandler.postDelayed(videoViewRunnable, 4000)
            } else if (findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text == "السؤال الثاني عشر") {
                return
            } else {
                // Each lookup gives null for a label missing from its map, and showQuestionPopup
                // falls back to its defaults for each null.
                val title = views[findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text.toString()]
                val imageRes = images[findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text.toString()]
                val audio = audios[findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text.toString()]
                showQuestionPopup(title, imageRes, audio, color[findViewById<AppCompatTextView>(ViewIds.tvQuestionNum).text.toString()])
            }
        }
    }

    /**
     * Runs on every onResume. The toast is shown on the UI thread when the request reports
     * success. The other callbacks do nothing, and any exception thrown while starting the request
     * is swallowed.
     */
    fun checkConnectionSpeed() {
        try {
            ApiRequester().fetch(
                "http://speedtest.example/uploads/large-test-image.jpg",
                object : ApiRequester.RequestCallback {
                    override fun onStart() {

                    }

                    override fun onSuccess() {
                        runOnUiThread {
                            AppUtils.showToast(
                                "Slow internet connection",
                                this@QuestionActivity
                            )
                        }
                    }

                    override fun onError() {

                    }

                    override fun onComplete() {

                    }
                })
        } catch (e: Exception) {

        }
    }

    /**
     * Built lazily because resources can only be read once the activity has its context, which is
     * after construction. Labels without an entry give a null color.
     */
    private val color: Map<String, Int> by lazy {
        mapOf(
            "السؤال الاول" to resources.getColor(R.color.pup_up_yellow),
            "السؤال الثاني" to resources.getColor(R.color.pup_up_yellow),
            "السؤال الثالث" to resources.getColor(R.color.pup_up_red),
            "السؤال الرابع" to resources.getColor(R.color.pup_up_yellow),
            "السؤال السادس" to resources.getColor(R.color.pup_up_blue),
            "السؤال السابع" to resources.getColor(R.color.pup_up_blue),
            "السؤال الثامن" to resources.getColor(R.color.pup_up_yellow),
            "السؤال التاسع" to resources.getColor(R.color.pup_up_yellow),
            "السؤال الحادي عشر" to resources.getColor(R.color.pup_up_red)
        )
    }

    /**
     * Popup titles keyed by question-number label. Some join a title and a subtitle with a
     * newline.
     */
    private val views: Map<String, String> by lazy {
        mapOf(
            "السؤال الاول" to getString(R.string.edello_title),
            "السؤال الثاني" to getString(R.string.ahlam_title) + "\n" + getString(R.string.ahlam_sub_title),
            "السؤال الثالث" to getString(R.string.wadee_title) + "\n" + getString(R.string.wadee_sub_title),
            "السؤال الرابع" to getString(R.string.raheeb_title),
            "السؤال السادس" to getString(R.string.enta_maalem_title),
            "السؤال السابع" to getString(R.string.fifi_title) + "\n" + getString(R.string.fifi_sub_title),
            "السؤال الثامن" to getString(R.string.ya_salam_title),
            "السؤال التاسع" to getString(R.string.khateer_title),
            "السؤال الحادي عشر" to getString(R.string.yewazza_title)
        )
    }

    private val images: Map<String, Int> by lazy {
        mapOf<String, Int>()
    }

    private val audios: Map<String, PopupMediaPlayer> by lazy {
        mapOf<String, PopupMediaPlayer>()
    }

    /**
     * Leaves the game: the app is marked as not in the foreground, training is stopped and this
     * listener's socket is released. The profile screen then opens with ReadyAd set. The leave
     * buttons call this too.
     */
    override fun onBackPressed() {
        val application = MyApplication.getInstance()
        application.setInForeground(false)
        socketService?.stopTraining()
        socketService?.releaseSocket(this)
        val intent = Intent(this, QuizProfileActivity::class.java)
        intent.putExtra("ReadyAd", true) // Set ReadyAd to true

        // NEW_TASK with CLEAR_TASK removes this screen and every earlier one from the back stack,
        // so back from the profile screen cannot return to the game.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }


    /**
     * Order matters: answerViews is filled before handleStartIntent and before any starting
     * question is bound, because binding indexes all four views. handleStartIntent also sets
     * spectator mode and the help counts before that first question's sequence check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)
        val application = applicationContext as MyApplication

        trackScreen()

        answerViews.add(findViewById<AnswerAdapter>(ViewIds.cl_answer_1))
        answerViews.add(findViewById<AnswerAdapter>(ViewIds.cl_answer_2))
        answerViews.add(findViewById<AnswerAdapter>(ViewIds.cl_answer_3))
        answerViews.add(findViewById<AnswerAdapter>(ViewIds.cl_answer_4))

        handleStartIntent(intent)

        findViewById<ImageView>(ViewIds.ivStartAudio)?.visibility = View.GONE
        findViewById<ImageView>(ViewIds.ivStopAudio)?.visibility = View.GONE

        // Spectating requires a question extra, while starting a quiz binds one only when present.
        // Other actions bind nothing until the socket sends a question.
        if (intent.action != null && intent.action == "ACTION_SPECTATE_GAME" && intent.extras?.containsKey("question") == true) {
            val question = intent.getSerializableExtra("question") as Question
            onQuestionSelected(question)
        } else if (intent.action != null && intent.action == "ACTION_START_QUIZ") {
            if (intent.extras?.containsKey("question") == true) {
                val question = intent.getSerializableExtra("question") as Question
                onQuestionSelected(question)
            }
        }

        // Leaving from the wrong-answer dialog does what an expired countdown does: the countdown
        // stops, the dialog closes and the player becomes a spectator.
        AppUtils.setOnSafeClickListener(findViewById<AppCompatTextView>(ViewIds.tvWrongAnswerLeaveGame)) {
            answerScreenHandler.removeCallbacks(wrongAnswerRunnable)
            findViewById<View>(ViewIds.ilWrongAnswer).visibility = View.GONE
            interactive = false
            findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.spectator)
            findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
        }

        // The use-heart work happens in the touch listener below, on ACTION_DOWN. That listener
        // returns the view's own onTouchEvent result, so normal click handling still runs.
        AppUtils.setOnSafeClickListener(findViewById<AppCompatTextView>(ViewIds.tvWrongAnswerUseHeart)) { }

        findViewById<AppCompatTextView>(ViewIds.tvWrongAnswerUseHeart).setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                cancelWrongAnswerTimer()
            }
            v?.onTouchEvent(event) ?: true
        }

        // Remove-two is requested only while answering is open, no help is pending and a count
        // remains. The result arrives as action 4 in onHelpResult.
        AppUtils.setOnSafeClickListener(findViewById<LinearLayout>(ViewIds.llHelp_2_2)) {
            if (!isHelpInProgress && isAwaitingAnswer && moveTwoHelps > 0) {
                setHelpInProgress()
                socketService?.sendPlayerAction(4)
            }
        }

        AppUtils.setOnSafeClickListener(findViewById<LinearLayout>(ViewIds.llHelpSkip)) {
            // Skip follows the same guards and arrives as action 3.
            if (!isHelpInProgress && isAwaitingAnswer && skipHelps > 0) {
                setHelpInProgress()
                // onHelpResult checks interactive for the skip.
                socketService?.sendPlayerAction(3)
            }
        }

        AppUtils.setOnSafeClickListener(findViewById<AppCompatTextView>(ViewIds.tvContinue)) {
            findViewById<View>(ViewIds.ilContinue).visibility = View.GONE
        }

        AppUtils.setOnSafeClickListener(findViewById<AppCompatTextView>(ViewIds.tvLeave)) {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(ViewIds.ivActionBar)?.let {
            AppUtils.setOnSafeClickListener(it) {
                onBackPressed()
            }
        }
        // Starts the next-event media downloads after the views and listeners are set up.
        loadWrapperEvent()

        // From API 26, AUDIOFOCUS_NONE stops the congrats VideoView from requesting audio focus
        // when it plays, so the live question audio is not interrupted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<VideoView>(ViewIds.vvCongrats).setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_NONE)
        }
    }

    /**
     * Spectating starts the player as a spectator. Starting a quiz reads the three help counts,
     * each defaulting to 0, and shows them. Any other action changes nothing.
     */
    private fun handleStartIntent(intent: Intent?) {
        when (intent?.action) {
            "ACTION_SPECTATE_GAME" -> {
                interactive = false
                findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.spectator)
                findViewById<AppCompatImageView>(ViewIds.ivSkipping).visibility = View.VISIBLE
            }
            "ACTION_START_QUIZ" -> {
                lifeHelps = intent.getIntExtra("ASSIST_LIVES", 0)
                findViewById<AppCompatTextView>(ViewIds.tv_assist_life).text =
                    lifeHelps.toString()

                moveTwoHelps = intent.getIntExtra("ASSIST_2_2", 0)
                findViewById<AppCompatTextView>(ViewIds.tv_assist_2_2).text =
                    moveTwoHelps.toString()

                skipHelps = intent.getIntExtra("ASSIST_SKIP", 0)
                findViewById<AppCompatTextView>(ViewIds.tv_assist_skip).text =
                    skipHelps.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this activity's hold on the socket service when the screen is destroyed.
        socketService?.releaseSocket(this)
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Clears the service's profile screen, then registers this activity for socket callbacks
        // each time it resumes.
        socketService?.setProfileActivity(null)
        resumed = true
        socketService?.addListener(this)
        checkConnectionSpeed()
    }

    override fun onStop() {
        super.onStop()
        // Popup players are released whenever the screen stops being visible.
        releaseMediaPlayers()
    }

    private fun trackScreen() {
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Live Game Questions Screen", "Live Game Questions Screen")
        AnalyticsTracker.trackScreen("Live Game Questions Screen")
        AnalyticsTracker.trackEvent("Click", "Play_Session Start")
    }

    /**
     * The isValid member carries the correct answer's id. A missing member reads as 0, which
     * matches no answer. For example, isValid 42 marks the view whose answer id is 42 as valid and
     * every other view as not valid, and revealAnswers then runs on the main thread.
     */
    override fun onParticipantReceived(participant: JsonObject?) {
        mainHandler.post {
            val isValidValue = if (participant != null && participant.get("isValid") != null) {
                participant.get("isValid").asInt
            } else {
                0
            }

            AppLogger.logInfo("QuestionActivity", "" + isValidValue)

            for (answerAdapter in answerViews) {
                if (answerAdapter.answer != null && isValidValue == answerAdapter.answer?.id) {
                    answerAdapter.answer?.isValid = 1
                    AppLogger.logInfo("QuestionActivity", answerAdapter.answer?.id.toString() + " " + answerAdapter.answer?.isValid)
                } else {
                    answerAdapter.answer?.isValid = 0
                    AppLogger.logInfo("QuestionActivity", answerAdapter.answer?.id.toString() + " " + answerAdapter.answer?.isValid)
                }
            }

            revealAnswers()
        }
    }

    companion object {
        val instance: QuestionActivity by lazy { QuestionActivity() }
    }
}
