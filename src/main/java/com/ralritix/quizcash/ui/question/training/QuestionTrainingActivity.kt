/*
 * Runs one training quiz screen fed by a socket service: the activity registers as a listener in
 * onResume and reacts to question, timer, answer-count, result, help and finish events pushed to
 * it. A question is bound to four answer cards and shown through an animation chain. Timer ticks
 * update the countdown, start the blink at 5 and send the chosen answer at 0. A result marks the
 * valid answer, and evaluateAnswers then shows, after a delay, either the wrong-answer dialog or a
 * reward popup or video chosen by the question-number label. The flags questionReceived,
 * canShowResult and skipPending, with the three help allowances, decide what the player may still
 * do, while five looping animators run warm-up texts until the first question arrives.
 */
package com.ralritix.quizcash.ui.question.training

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.HelpTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter
import app.quiz.callback.AnswerListener
import app.quiz.callback.QuestionListener
import app.util.AppUtils
import app.util.AppLogger
import app.util.ImageSlideshow
import app.util.AnalyticsTracker
import app.util.JsonSafeReader
import app.audio.AudioCongratsUtils
import app.audio.AudioErrorUtils
import app.audio.AudioTimerUtils
import app.audio.popup.PopupMediaPlayer
import app.prefs.Preferences
import java.util.Random

/**
 * The screen implements both listener interfaces so the socket service can deliver quiz events
 * straight to it. It subscribes in onResume and unsubscribes in onStop, onBackPressed and
 * onDestroy.
 */
class QuestionTrainingActivity : BaseActivity(), QuestionListener, AnswerListener {
    /**
     * Each access calls getTrainingSocket() again, and every use below goes through a safe call,
     * so a null service turns that call into a no-op.
     */
    override val socketService: com.ralritix.quizcash.services.BaseSocketService?
        get() = getTrainingSocket()
    /**
     * Holds the four answer cards in layout order cl_answer_1 to cl_answer_4, filled in onCreate.
     * Index i here is paired with question.answers[i] in onQuestionReceived, and several loops
     * index 0..3 directly.
     */
    private val answerViews = ArrayList<AnswerAdapter>()
    /**
     * Holds the slideshow of the reward popup or video currently shown. It is replaced whenever a
     * new one starts and stopped when the next question arrives.
     */
    var congratsAnimation: ImageSlideshow? = null
    private var trainingDoneAnimation: ImageSlideshow? = null
    /**
     * Is true between onResume and onPause. The delayed block in evaluateAnswers checks it, so no
     * dialog or popup opens while the screen is paused.
     */
    var resumed: Boolean = false
        private set
    private var currentQuestion: Question? = null
    /**
     * Stores the answer id sent to the server when the timer reaches 0. onAnswerSelected sets it,
     * and so does the Skip help, which puts the correct card's id here.
     */
    private var selectedAnswerId: Int = 0
    /**
     * Is true from onQuestionReceived until an answer is picked or the timer reaches 0. It gates
     * answer selection and the 2-2 and skip help buttons.
     */
    private var questionReceived: Boolean = false
    /**
     * Each help allowance starts at 0 and is set to 1 only by handleIntent. It drops by one on
     * each successful help response, and the new value is mirrored into its tv_assist_* label.
     */
    private var lifeCount: Int = 0
    private var assist2Count: Int = 0
    private var skipCount: Int = 0
    /**
     * Set by the Skip help, this makes the next evaluateAnswers treat the round as passed without
     * checking the selection. That call clears it again.
     */
    private var skipPending: Boolean = false
    /**
     * Is false once the player is out of play, after a wrong answer or when the wrong-answer
     * countdown ends or the player leaves. While false, it blocks selection, result popups and the
     * skip and 2-2 helps. A successful Heart help sets it back to true.
     */
    private var canShowResult: Boolean = true
    /**
     * These are per-text step counters for the warm-up animators. Each cycles 0, 1, 2: step 2 sets
     * it to -1 and the following ++ brings it back to 0.
     */
    private var warmUpStep: Int = 0
    private var warmUpOneStep: Int = 0
    private var warmUpTwoStep: Int = 0
    private var warmUpThreeStep: Int = 0
    private var warmUpFourStep: Int = 0
    /**
     * The animators repeat forever, so they are kept here for onDestroy to cancel.
     */
    private val warmUpAnimators = ArrayList<ValueAnimator>()
    private var selectedAnswerView: AnswerAdapter? = null

    /**
     * Holds the time left on the wrong-answer countdown. evaluateAnswers resets it to 5000 each
     * time the dialog opens.
     */
    private var countdownMillis: Long = 5000L
    /**
     * Handler() binds to the Looper of the thread that builds the activity, which for a
     * system-created activity is the main thread, so countdownRunnable touches views on it.
     */
    val countdownHandler = Handler()

    // Counts down the wrong-answer dialog; when it runs out the player becomes a spectator.
    val countdownRunnable: Runnable = object : Runnable {
        // Reads the seconds before decrementing. Starting from 5000 it shows 5, 4, 3, 2, 1, each
        // second, then shows 0 at about 5 s. With time == 0 it stops reposting and takes the else
        // branch.
        override fun run() {
            val millis = 1000L
            val time = (countdownMillis / millis).toInt()
            findViewById<AppCompatTextView>(R.id.tvWrongAnswerCountdown).text = time.toString()
            Log.v("QuestionTrainingActivity", "Timer futuremillies $countdownMillis :: time : $time")
            countdownMillis -= millis
            // The test uses the value computed before the decrement, so the 0 frame is drawn and
            // then replaced by the hidden dialog in the same run.
            if (time > 0) {
                countdownHandler.postDelayed(this, 1000L)
            } else {
                findViewById<View>(R.id.ilWrongAnswer).visibility = View.GONE
                canShowResult = false
                findViewById<AppCompatTextView>(R.id.tvActionBar).text = "\u0645\u062a\u0641\u0631\u062c"
                findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.VISIBLE
            }
        }
    }

    // Blinks the countdown during the last seconds of a question.
    private val blinkTimer = object : CountDownTimer(6000L, 333L) {
        // The flag persists across runs of the timer, so a later run can begin on either phase.
        private var toggle = false

        // onFinish always leaves the normal colour and drawable, whatever phase the last tick set.
        override fun onFinish() {
            Log.d("blinkingCountDownTimer", "onFinish")
            findViewById<AppCompatTextView>(R.id.tvCountDown).setTextColor(resources.getColor(R.color.colorText))
            findViewById<AppCompatImageView>(R.id.bakRay).setImageResource(R.drawable.ic_counter_back)
        }

        override fun onTick(millisUntilFinished: Long) {
            val view: AppCompatImageView
            val image: Int
            // Each tick picks the text colour and the bakRay drawable together from the current
            // phase, applies them, and then flips the phase.
            if (!toggle) {
                Log.d("blinkingCountDownTimer", "onTick(inside if")
                findViewById<AppCompatTextView>(R.id.tvCountDown).setTextColor(resources.getColor(R.color.colorWhite))
                view = findViewById(R.id.bakRay)
                image = R.drawable.ic_counter_back_red
            } else {
                Log.d("blinkingCountDownTimer", "onTick(inside else")
                findViewById<AppCompatTextView>(R.id.tvCountDown).setTextColor(resources.getColor(R.color.colorText))
                view = findViewById(R.id.bakRay)
                image = R.drawable.ic_counter_back
            }
            view.setImageResource(image)
            toggle = !toggle
        }
    }

    /**
     * Maps a question-number label, as shown in tvQuestionNum, to the popup title colour. It is
     * lazy, so resources are read on first use in evaluateAnswers and not while the activity is
     * still being constructed. It has one key more than the other three maps: the label that
     * evaluateAnswers excludes before any lookup.
     */
    private val color: Map<String, Int> by lazy {
        mapOf(
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0627\u0648\u0644" to resources.getColor(R.color.pup_up_yellow),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a" to resources.getColor(R.color.pup_up_red),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0644\u062b" to resources.getColor(R.color.pup_up_yellow),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0631\u0627\u0628\u0639" to resources.getColor(R.color.pup_up_yellow),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u062f\u0633" to resources.getColor(R.color.pup_up_blue),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u0628\u0639" to resources.getColor(R.color.pup_up_blue),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0645\u0646" to resources.getColor(R.color.pup_up_yellow),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062a\u0627\u0633\u0639" to resources.getColor(R.color.pup_up_yellow),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062d\u0627\u062f\u064a \u0639\u0634\u0631" to resources.getColor(R.color.pup_up_red),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a \u0639\u0634\u0631" to resources.getColor(R.color.pup_up_red)
        )
    }

    /**
     * Maps a label to the popup title, where some titles are a title and a subtitle joined by a
     * newline. A missing label gives null, which showCongratsPopup accepts.
     */
    private val views: Map<String, String> by lazy {
        mapOf(
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0627\u0648\u0644" to resources.getString(R.string.edello_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a" to resources.getString(R.string.ahlam_title) + "\n" + resources.getString(R.string.ahlam_sub_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0644\u062b" to resources.getString(R.string.wadee_title) + "\n" + resources.getString(R.string.wadee_sub_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0631\u0627\u0628\u0639" to resources.getString(R.string.raheeb_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u062f\u0633" to resources.getString(R.string.enta_maalem_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u0628\u0639" to resources.getString(R.string.fifi_title) + "\n" + resources.getString(R.string.fifi_sub_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0645\u0646" to resources.getString(R.string.ya_salam_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062a\u0627\u0633\u0639" to resources.getString(R.string.khateer_title),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062d\u0627\u062f\u064a \u0639\u0634\u0631" to resources.getString(R.string.yewazza_title)
        )
    }

    /**
     * The integers go unchanged to AppUtils.getFramesForDrawable as imageRes. The lookup result is
     * forced with !!, so any label that reaches the popup branch must be a key here.
     */
    private val images: Map<String, Int> by lazy {
        mapOf(
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0627\u0648\u0644" to 0x7f08032f,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a" to 0x7f0801f5,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0644\u062b" to 0x7f0801dd,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0631\u0627\u0628\u0639" to 0x7f080539,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u062f\u0633" to 0x7f0802c3,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u0628\u0639" to 0x7f080561,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0645\u0646" to 0x7f0801ad,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062a\u0627\u0633\u0639" to 0x7f0801ae,
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062d\u0627\u062f\u064a \u0639\u0634\u0631" to 0x7f0801ac
        )
    }

    /**
     * Builds one popup player per label through QuestionTypeMap. Reading audios.values in
     * stopAudios evaluates this lazy map, so the players are created there if no popup has used
     * them yet.
     */
    private val audios: Map<String, PopupMediaPlayer> by lazy {
        mapOf(
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0627\u0648\u0644" to QuestionTypeMap.getQuestion001MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a" to QuestionTypeMap.getQuestion002MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0644\u062b" to QuestionTypeMap.getQuestion003MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0631\u0627\u0628\u0639" to QuestionTypeMap.getQuestion004MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u062f\u0633" to QuestionTypeMap.getQuestion005MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0633\u0627\u0628\u0639" to QuestionTypeMap.getQuestion006MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0645\u0646" to QuestionTypeMap.getQuestion007MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062a\u0627\u0633\u0639" to QuestionTypeMap.getQuestion008MediaPlayer(),
            "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062d\u0627\u062f\u064a \u0639\u0634\u0631" to QuestionTypeMap.getQuestion009MediaPlayer()
        )
    }

    /**
     * Cancels every pending tick of the wrong-answer countdown so it neither advances nor hides
     * the dialog later.
     */
    private fun stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable)
    }

    /**
     * Scales the cards in one after another, starting each card's animation from the previous
     * card's onAnimationEnd in the order 1, 2, 3, 4. Each card becomes visible in its own
     * onAnimationStart, since showQuestionIntro left them invisible.
     */
    private fun animateAnswerCards() {
        AppUtils.animateScaleX(findViewById<AnswerAdapter>(R.id.cl_answer_1), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                AppUtils.animateScaleX(findViewById<AnswerAdapter>(R.id.cl_answer_2), 0f, 1f, object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        AppUtils.animateScaleX(findViewById<AnswerAdapter>(R.id.cl_answer_3), 0f, 1f, object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation?) {
                                AppUtils.animateScaleX(findViewById<AnswerAdapter>(R.id.cl_answer_4), 0f, 1f, object : Animation.AnimationListener {
                                    override fun onAnimationEnd(animation: Animation?) {}
                                    override fun onAnimationRepeat(animation: Animation?) {}
                                    override fun onAnimationStart(animation: Animation?) {
                                        findViewById<AnswerAdapter>(R.id.cl_answer_4).visibility = View.VISIBLE
                                    }
                                })
                            }

                            override fun onAnimationRepeat(animation: Animation?) {}
                            override fun onAnimationStart(animation: Animation?) {
                                findViewById<AnswerAdapter>(R.id.cl_answer_3).visibility = View.VISIBLE
                            }
                        })
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {
                        findViewById<AnswerAdapter>(R.id.cl_answer_2).visibility = View.VISIBLE
                    }
                })
            }

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                findViewById<AnswerAdapter>(R.id.cl_answer_1).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Hides the question views, then runs the intro. The background scales in on X while bakRay
     * and the category scale in on Y at the same time. When the category finishes, the question
     * text and number slide in from the right, and when the question text finishes,
     * animateAnswerCards runs.
     */
    private fun showQuestionIntro() {
        findViewById<AppCompatTextView>(R.id.tvQuestion).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvQuestionNum).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.cl_activity_question_training_background_animation).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tv_question_category).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvCountDown).visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(R.id.bakRay).visibility = View.INVISIBLE
        // Relies on answerViews holding four cards, which onCreate ensures before any question can
        // arrive.
        for (i in 0..3) {
            answerViews[i].visibility = View.INVISIBLE
        }
        AppUtils.animateScaleX(findViewById<LinearLayout>(R.id.cl_activity_question_training_background_animation), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                findViewById<LinearLayout>(R.id.cl_activity_question_training_background_animation).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_question_category).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvCountDown).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.bakRay).visibility = View.VISIBLE
            }
        })
        AppUtils.animateScaleY(findViewById<AppCompatImageView>(R.id.bakRay), 0f, 1f, null)
        AppUtils.animateScaleY(findViewById<AppCompatTextView>(R.id.tv_question_category), 0f, 1f, object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                AppUtils.slideInFromRight(findViewById<AppCompatTextView>(R.id.tvQuestion), object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        animateAnswerCards()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {
                        findViewById<AppCompatTextView>(R.id.tvQuestion).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.tvQuestionNum).visibility = View.VISIBLE
                    }
                })
                AppUtils.slideInFromRight(findViewById<AppCompatTextView>(R.id.tvQuestionNum), null)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                findViewById<AppCompatTextView>(R.id.tv_question_category).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvCountDown).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.bakRay).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Releases every popup player. A single try covers the loop, so if one release throws, the
     * trace is printed and the players after it are left as they are.
     */
    private fun stopAudios() {
        try {
            for (media in audios.values) media.release()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Shows the ilQuestion1 overlay with the given title and colour, attaches the player to
     * vvCongrats when one exists, and starts a new slideshow on ivCongratsPup from the frames for
     * imageRes.
     */
    private fun showCongratsPopup(title: String?, imageRes: Int, media: PopupMediaPlayer?, textColor: Int) {
        findViewById<View>(R.id.ilQuestion1).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvTitlePupUp).text = title
        findViewById<AppCompatTextView>(R.id.tvTitlePupUp).setTextColor(textColor)
        media?.attachToView(this, findViewById<VideoView>(R.id.vvCongrats))
        congratsAnimation = ImageSlideshow.create(findViewById<AppCompatImageView>(R.id.ivCongratsPup))
        congratsAnimation?.addFrames(AppUtils.getFramesForDrawable(imageRes), 50)
        congratsAnimation?.start()
    }

    // Reveals the answers and, after a delay, shows the wrong-answer dialog or the reward popup/video.
    private fun evaluateAnswers() {
        // Starts as true so the skip path, which never inspects the selection, counts as a pass.
        var anyCorrect = true
        // In the normal path every card reveals its result, and the round passes only if the
        // selected card is correct. For example, if the player picked card 2 while card 3 is
        // correct, card 2 fails isCorrect and card 3 is not selected, so anyCorrect stays false.
        if (!skipPending) {
            anyCorrect = false
            for (adapter in answerViews) {
                adapter.showResult()
                if (adapter.isSelected && adapter.isCorrect()) {
                    anyCorrect = true
                }
            }
        } else {
            // The skip path consumes the pending skip, clears the skip indicators and reveals the
            // results while keeping anyCorrect true.
            skipPending = false
            findViewById<AppCompatTextView>(R.id.tvActionBar).text = ""
            findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.GONE
            for (adapter in answerViews) {
                adapter.showResult()
            }
        }
        // If the player is already out, nothing is scheduled and canShowResult stays false.
        if (canShowResult) {
            // Copies the result into a val so the delayed lambda sees the value fixed at this
            // moment.
            val isCorrect = anyCorrect
            // The outcome appears 6800 ms after the reveal, and only if the screen is still
            // resumed by then.
            mainHandler.postDelayed({
                if (resumed) {
                    if (!isCorrect) {
                        // With a life left, the wrong-answer dialog opens and its 5-second
                        // countdown starts from the first tick at once. Without one, the continue
                        // overlay and the skipping indicator appear instead.
                        if (lifeCount > 0) {
                            findViewById<View>(R.id.ilWrongAnswer).visibility = View.VISIBLE
                            countdownMillis = 5000L
                            Log.v("QuestionTrainingActivity", "Timer : 5 :: Future Millies : $countdownMillis")
                            countdownHandler.post(countdownRunnable)
                        } else {
                            findViewById<AppCompatTextView>(R.id.tvActionBar).text = "\u0645\u062a\u0641\u0631\u062c"
                            findViewById<View>(R.id.ilContinue).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.VISIBLE
                        }
                    } else {
                        // Chooses the reward by the label in tvQuestionNum. Two labels play a
                        // bundled video with the back-frame slideshow on ivRayVideo, one label
                        // gets no reward, and every other label reads the four maps.
                        if (findViewById<AppCompatTextView>(R.id.tvQuestionNum).text == "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062e\u0627\u0645\u0633") {
                            findViewById<View>(R.id.ilQuestionVideo).visibility = View.VISIBLE
                            findViewById<VideoView>(R.id.vvCongrats).setVideoURI(Uri.parse("android.resource://" + packageName + "/2131821048"))
                            findViewById<VideoView>(R.id.vvCongrats).start()
                            congratsAnimation = ImageSlideshow.create(findViewById<AppCompatImageView>(R.id.ivRayVideo))
                            congratsAnimation?.addFrames(AppUtils.getBackFrames(), 50)
                            congratsAnimation?.start()
                        } else if (findViewById<AppCompatTextView>(R.id.tvQuestionNum).text == "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0639\u0627\u0634\u0631") {
                            // The previous playback is suspended and stopped before the second
                            // video is loaded into the same VideoView.
                            findViewById<VideoView>(R.id.vvCongrats).suspend()
                            findViewById<VideoView>(R.id.vvCongrats).stopPlayback()
                            findViewById<View>(R.id.ilQuestionVideo).visibility = View.VISIBLE
                            findViewById<VideoView>(R.id.vvCongrats).setVideoURI(Uri.parse("android.resource://" + packageName + "/2131821049"))
                            findViewById<VideoView>(R.id.vvCongrats).start()
                            congratsAnimation = ImageSlideshow.create(findViewById<AppCompatImageView>(R.id.ivRayVideo))
                            congratsAnimation?.addFrames(AppUtils.getBackFrames(), 50)
                            congratsAnimation?.start()
                        } else if (findViewById<AppCompatTextView>(R.id.tvQuestionNum).text != "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a \u0639\u0634\u0631") {
                            val title = views[findViewById<AppCompatTextView>(R.id.tvQuestionNum).text.toString()]
                            val imageRes = images[findViewById<AppCompatTextView>(R.id.tvQuestionNum).text.toString()]!!
                            val media = audios[findViewById<AppCompatTextView>(R.id.tvQuestionNum).text.toString()]
                            val textColor = color[findViewById<AppCompatTextView>(R.id.tvQuestionNum).text.toString()]!!
                            showCongratsPopup(title, imageRes, media, textColor)
                        }
                    }
                }
            }, 6800L)
            // Runs at once, before the delayed block. After a wrong answer, selection and the skip
            // and 2-2 helps stay blocked until a Heart response sets the flag back to true.
            canShowResult = anyCorrect
        }
    }

    /**
     * Closes the wrong-answer dialog and sends player action 2. This method changes neither
     * lifeCount nor canShowResult; the Heart branch of onHelpResponse does that.
     */
    private fun resetWrongAnswer() {
        countdownHandler.removeCallbacks(countdownRunnable)
        findViewById<View>(R.id.ilWrongAnswer).visibility = View.GONE
        socketService?.sendPlayerAction(2)
    }

    /**
     * Wires the overlay buttons. It is called from createWarmUpAnimator while onCreate runs, so
     * the listeners are attached once per activity instance.
     */
    private fun setupDialogButtons() {
        // Leaving from the dialog reaches the same end state as the countdown running out, but
        // takes the text from R.string.spectator.
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvWrongAnswerLeaveGame)) {
            countdownHandler.removeCallbacks(countdownRunnable)
            findViewById<View>(R.id.ilWrongAnswer).visibility = View.GONE
            canShowResult = false
            findViewById<AppCompatTextView>(R.id.tvActionBar).text = getString(R.string.spectator)
            findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.VISIBLE
        }
        // The click action is empty, and the work happens in the touch listener on ACTION_DOWN.
        // Passing the event on to onTouchEvent keeps the view's normal press and click handling.
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvWrongAnswerUseHeart)) { }
        findViewById<AppCompatTextView>(R.id.tvWrongAnswerUseHeart).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) resetWrongAnswer()
                return v?.onTouchEvent(event) ?: true
            }
        })
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvTryAgain)) {
            // The socket is disconnected and this screen finished first. 500 ms later a new
            // training join is requested through socketService, the transport's own service.
            socketService?.releaseSocket()
            // QuizProfileActivity is started only when the stored UserID differs from the default
            // that getString returns when none is stored.
            if (!Preferences.getString("UserID", "").equals("")) {
                startActivity(Intent(this@QuestionTrainingActivity, QuizProfileActivity::class.java))
            }
            finish()
            mainHandler.postDelayed({
                socketService?.handleStartCommand("ACTION_JOIN_TRAINING")
                finish()
            }, 500L)
        }
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvTrainingDoneLeave)) { onBackPressed() }
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvContinue)) {
            findViewById<View>(R.id.ilContinue).visibility = View.GONE
        }
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(R.id.tvLeave)) { onBackPressed() }
        // Action 4 is sent only while questionReceived is true, that is, after a question arrives
        // and before an answer is picked or the timer reaches 0. The reply is handled in the
        // MoveTwo branch.
        AppUtils.setClickWithSoundAction(findViewById<LinearLayout>(R.id.llHelp_2_2)) {
            if (questionReceived) {
                socketService?.sendPlayerAction(4)
            }
        }
        // The same window applies to action 3, and its reply is handled in the Skip branch of
        // onHelpResponse.
        AppUtils.setClickWithSoundAction(findViewById<LinearLayout>(R.id.llHelpSkip)) {
            if (questionReceived) {
                socketService?.sendPlayerAction(3)
            }
        }
    }

    /**
     * The time counts down towards 0. At 5 the blink timer and the timer sound start. At 0 the
     * question is closed to selection and the answer is sent, with selectedAnswerId possibly still
     * at its last value if nothing was picked.
     */
    override fun onTimerTick(time: Int, playersCount: Int) {
        Log.d("blinkingCountDownTimer", "Timer = $time")
        handleTimerTick(time)
        if (time != 0) {
            if (time == 5) {
                findViewById<AppCompatTextView>(R.id.tvCountDown).text = "5"
                AudioTimerUtils.instance.play(this)
            }
            runOnUiThread {
                findViewById<AppCompatTextView>(R.id.tvCountDown).text = time.toString()
                findViewById<AppCompatTextView>(R.id.tvPlayersCountTraining).text = playersCount.toString()
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tvCountDown).text = "0"
            questionReceived = false
            val question = currentQuestion
            // An answer is sent only for a question that carries answers; otherwise time 0 just
            // closes the question.
            if (question != null && !question.answers.isNullOrEmpty()) {
                socketService?.sendAnswer(currentQuestion?.id ?: 0, selectedAnswerId)
            }
        }
    }

    /**
     * Acts only when canSelectAnswer() allows it. It marks the chosen card, marks every other card
     * unselected and disables all four, so later taps do nothing. Clearing questionReceived also
     * closes the help buttons for this question.
     */
    override fun onAnswerSelected(answerId: Int, answerAdapter: AnswerAdapter) {
        if (canSelectAnswer()) {
            if (currentQuestion == null) return
            selectedAnswerId = answerId
            selectedAnswerView = answerAdapter
            selectedAnswerView?.select()
            for (adapter in answerViews) {
                if (adapter.answerId != answerId) {
                    adapter.markUnselected()
                }
                adapter.isEnabled = false
            }
            questionReceived = false
        }
    }

    /**
     * Shows how many players chose each answer, reading the count under the card's answer id as a
     * string key with 0 as the default. For example, data {"17": 3} shows 3 on the card with id 17
     * and 0 on the rest. Null data plays the error sound and zeroes all cards.
     */
    override fun onAnswersCount(playersCount: Int, data: JsonObject?) {
        runOnUiThread {
            findViewById<AppCompatTextView>(R.id.tvPlayersCountTraining).text = playersCount.toString()
            if (data == null) {
                AudioErrorUtils.instance.play(this)
                for (adapter in answerViews) {
                    adapter.setAnswersNo(0)
                }
                // The posted block is empty and only delays by 500 ms.
                mainHandler.postDelayed({ }, 500L)
            } else {
                for (adapter in answerViews) {
                    adapter.setAnswersNo(JsonSafeReader.readIntSafely(data, adapter.answerId.toString(), 0))
                }
            }
        }
    }

    /**
     * Resets the per-question state, stops any pending wrong-answer countdown, tears down the
     * reward video, popup and warm-up overlay, binds the new texts and answers, and then plays the
     * intro.
     */
    override fun onQuestionReceived(question: Question) {
        AudioCongratsUtils.instance.release()
        Log.v("QuestionTrainingActivity", "onQuestionReceived")
        currentQuestion = question
        questionReceived = true
        countdownHandler.removeCallbacks(countdownRunnable)
        selectedAnswerView = null
        findViewById<View>(R.id.ilQuestionVideo)?.visibility = View.GONE
        findViewById<VideoView>(R.id.vvCongrats).stopPlayback()
        findViewById<VideoView>(R.id.vvCongrats).suspend()
        findViewById<VideoView>(R.id.vvCongrats).visibility = View.GONE
        findViewById<VideoView>(R.id.vvCongrats).visibility = View.VISIBLE
        congratsAnimation?.stop()
        findViewById<View>(R.id.ilQuestion1)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlWarmUp).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tv_question_category).text = question.category.descriptionAr
        findViewById<AppCompatTextView>(R.id.tvQuestion).text = question.descriptionAr
        // subCategoryNumber becomes the label that evaluateAnswers later compares and uses as the
        // key into the reward maps.
        findViewById<AppCompatTextView>(R.id.tvQuestionNum).text = question.subCategoryNumber
        // A non-empty answer list is read at indexes 0..3, so it needs at least four entries;
        // extra answers are ignored.
        if (question.answers.isNotEmpty()) {
            for (i in 0..3) {
                val answer = question.answers[i]
                val adapter = answerViews[i]
                adapter.bindAnswer(answer)
                adapter.answerId = answer.id
            }
        }
        showQuestionIntro()
    }

    /**
     * Takes "isValid" as the id of the correct answer, so with isValid 42 only the card whose
     * answer id is 42 gets isValid = 1 and all others get 0. A missing field counts as 0. The
     * flags are set before evaluateAnswers runs on the main handler.
     */
    override fun onAnswerResult(data: JsonObject?) {
        mainHandler.post {
            val validId = data?.get("isValid")?.asInt ?: 0
            AppLogger.logInfo("QuestionActivity", "$validId")
            for (adapter in answerViews) {
                val answer = adapter.answer
                if (answer != null && validId == answer.id) {
                    adapter.answer?.isValid = 1
                } else {
                    adapter.answer?.isValid = 0
                }
                AppLogger.logInfo("QuestionActivity", "${adapter.answer?.id} ${adapter.answer?.isValid}")
            }
            evaluateAnswers()
        }
    }

    /**
     * Applies the server's reply to a help request, with status 1 meaning it was granted.
     */
    override fun onHelpResponse(helpType: Int, status: Int) {
        runOnUiThread {
            when (helpType) {
                // Heart always stops the countdown and closes the dialog. Only a granted reply
                // with a life left spends it, returns the player to play with canShowResult true
                // and clears the action-bar text.
                HelpTypes.Heart -> {
                    Log.d("onMessage message", " ilWrongAnswer.visibility == View.GONE ")
                    countdownHandler.removeCallbacks(countdownRunnable)
                    findViewById<View>(R.id.ilWrongAnswer).visibility = View.GONE
                    if (status == 1 && lifeCount > 0) {
                        findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.GONE
                        lifeCount--
                        findViewById<AppCompatTextView>(R.id.tv_assist_life).text = lifeCount.toString()
                        canShowResult = true
                        findViewById<AppCompatTextView>(R.id.tvActionBar).text = ""
                    }
                }
                // Skip needs a granted reply, a player still in play and an allowance left. It
                // spends one skip and puts the correct card's id into selectedAnswerId, so the
                // answer sent at time 0 is that one; if several cards report correct, the last one
                // wins. skipPending then makes evaluateAnswers count the round as passed.
                HelpTypes.Skip -> {
                    if (status != 1 || !canShowResult || skipCount <= 0) return@runOnUiThread
                    AudioCongratsUtils.instance.release()
                    skipCount--
                    findViewById<AppCompatTextView>(R.id.tv_assist_skip).text = skipCount.toString()
                    findViewById<AppCompatTextView>(R.id.tvActionBar).text = "\u0627\u0646\u062a\u0638\u0631 \u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062a\u0627\u0644\u064a"
                    skipPending = true
                    findViewById<AppCompatImageView>(R.id.ivSkipping).visibility = View.VISIBLE
                    for (adapter in answerViews) {
                        if (adapter.isCorrect()) selectedAnswerId = adapter.answerId
                        AudioCongratsUtils.instance.release()
                    }
                    AudioCongratsUtils.instance.release()
                }
                // MoveTwo disables the two wrong-flagged answers when exactly two cards carry
                // wrongAnswer == 1. Otherwise it picks random indexes 0..3 until two
                // disableAnswer() calls have returned true. Any refused or ineligible reply sets
                // the allowance to 0, and the 2-2 button is disabled in every case.
                HelpTypes.MoveTwo -> {
                    if (status == 1 && canShowResult && assist2Count > 0) {
                        AudioCongratsUtils.instance.release()
                        assist2Count--
                        findViewById<AppCompatTextView>(R.id.tv_assist_2_2).text = assist2Count.toString()
                        if (answerViews.filter { it.answer?.wrongAnswer == 1 }.size == 2) {
                            for (adapter in answerViews.filter { it.answer?.wrongAnswer == 1 }) {
                                adapter.disableAnswer()
                                AudioCongratsUtils.instance.release()
                            }
                        } else {
                            var disabledCount = 0
                            while (disabledCount < 2) {
                                val idx = Random().nextInt(4)
                                AudioCongratsUtils.instance.release()
                                if (answerViews[idx].disableAnswer()) {
                                    AudioCongratsUtils.instance.release()
                                    disabledCount++
                                }
                            }
                        }
                    } else {
                        assist2Count = 0
                    }
                    findViewById<LinearLayout>(R.id.llHelp_2_2).isEnabled = false
                    AudioCongratsUtils.instance.release()
                }
            }
        }
    }

    /**
     * Shows the socket failure screen only when the payload's socketError equals
     * "socket_force_stop"; null data is ignored.
     */
    override fun onCountDownFinished(data: JsonObject?) {
        Log.d("QuestionTrainingActivity", "onCountDownFinished")
        if (data != null) {
            val socketError = data.get("socketError").asString
            if (!socketError.isNullOrEmpty() && socketError == "socket_force_stop") {
                AppUtils.showSocketFailure(this, true)
            }
        }
    }

    /**
     * Opens the training-done overlay with its own slideshow, kept apart from congratsAnimation.
     * Its leave button calls onBackPressed.
     */
    override fun onQuizFinished(data: JsonObject?) {
        Log.v("QuestionTrainingActivity", "onQuizFinished")
        findViewById<View>(R.id.ilTrainingDone).visibility = View.VISIBLE
        trainingDoneAnimation = ImageSlideshow.create(findViewById<AppCompatImageView>(R.id.ivCongrats))
        trainingDoneAnimation?.addFrames(AppUtils.getCongratsTrainingFrames(), 50)
        trainingDoneAnimation?.start()
    }

    /**
     * Detaches from the service and stops training before opening the profile in a new task and
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        socketService?.removeListener(this)
        socketService?.stopTraining()
        val intent = Intent(this, QuizProfileActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The answer cards must be in answerViews before any event can arrive. The warm-up texts start
     * off-screen to the right at screenWidth, and their animators then slide them in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_training)

        answerViews.add(findViewById(R.id.cl_answer_1))
        answerViews.add(findViewById(R.id.cl_answer_2))
        answerViews.add(findViewById(R.id.cl_answer_3))
        answerViews.add(findViewById(R.id.cl_answer_4))

        handleIntent(intent)
        findViewById<AppCompatTextView>(R.id.tvWarmUp).translationX = screenWidth.toFloat()
        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).translationX = screenWidth.toFloat()
        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).translationX = screenWidth.toFloat()

        // Fade-in goes from 0.4 to 1.0 and fade-out from 1.0 to 0.4, each over 1250 ms, and both
        // objects are shared by all five texts. On each repeat the listener starts the fade-in and
        // posts the fade-out 1250 ms later, which fills the 2500 ms pass.
        val animAlphaIn = AlphaAnimation(0.4f, 1.0f).apply {
            duration = 1250L
        }
        val animAlphaOut = AlphaAnimation(1.0f, 0.4f).apply {
            duration = 1250L
        }

        val warmUpAnimator = createWarmUpAnimator(animAlphaIn, animAlphaOut)
        val warmUpOneAnimator = createWarmUpOneAnimator(animAlphaIn, animAlphaOut)
        val warmUpTwoAnimator = createWarmUpTwoAnimator(animAlphaIn, animAlphaOut)
        val warmUpThreeAnimator = createWarmUpThreeAnimator(animAlphaIn, animAlphaOut)
        val warmUpFourAnimator = createWarmUpFourAnimator(animAlphaIn, animAlphaOut)
        // The animators are stored before they start so onDestroy can cancel each one.
        warmUpAnimators.addAll(listOf(warmUpAnimator, warmUpOneAnimator, warmUpTwoAnimator, warmUpThreeAnimator, warmUpFourAnimator))
        warmUpAnimator.start()
        warmUpOneAnimator.start()
        warmUpTwoAnimator.start()
        warmUpThreeAnimator.start()
        warmUpFourAnimator.start()

        findViewById<AppCompatImageView>(R.id.ivActionBar)?.let {
            AppUtils.setClickWithSoundAction(it) { onBackPressed() }
        }
        // VideoView.setAudioFocusRequest exists from API 26, and AudioManager.AUDIOFOCUS_NONE (0)
        // stops the reward videos from requesting audio focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<VideoView>(R.id.vvCongrats).setAudioFocusRequest(0)
        }
    }

    /**
     * The warm-up animators repeat forever, so they are cancelled here to stop their updates from
     * reaching this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (animator in warmUpAnimators) animator.cancel()
        socketService?.removeListener(this)
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * The listener is added on every resume and removed in onStop, so events reach the screen only
     * while it is visible.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("Training Game Questions Screen")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Training Game Questions Screen", "Training Game Questions Screen")
        AnalyticsTracker.trackEvent("Click", "Training_Session Start")
        resumed = true
        socketService?.addListener(this)
    }

    companion object {
        val instance: QuestionTrainingActivity by lazy { QuestionTrainingActivity() }
    }

    /**
     * Detaches from the service, tells it this screen was left and releases the popup players.
     */
    override fun onStop() {
        super.onStop()
        socketService?.removeListener(this)
        socketService?.onActivityLeft(this)
        stopAudios()
    }

    /**
     * Selection is allowed only while a question is open and the player is still in play.
     */
    override fun canSelectAnswer(): Boolean = questionReceived && canShowResult

    /**
     * Starts the 6-second blink when the server timer reports 5.
     */
    private fun handleTimerTick(count: Int) {
        if (count == 5) {
            blinkTimer.start()
        }
    }

    /**
     * Only ACTION_START_QUIZ sets each allowance to 1. With any other action they stay 0, so Heart
     * and Skip responses change nothing and a MoveTwo response only zeroes the allowance and
     * disables its button.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent?.action == "ACTION_START_QUIZ") {
            lifeCount = 1
            findViewById<AppCompatTextView>(R.id.tv_assist_life).text = lifeCount.toString()
            assist2Count = 1
            findViewById<AppCompatTextView>(R.id.tv_assist_2_2).text = assist2Count.toString()
            skipCount = 1
            findViewById<AppCompatTextView>(R.id.tv_assist_skip).text = skipCount.toString()
            stopCountdown()
        }
    }

    /**
     * ofInt(W, 0, 0, -W) with a linear interpolator splits the 2500 ms into three equal parts of
     * about 833 ms: slide in from the right, hold at 0, slide out to the left. With W = 1080, the
     * value at 417 ms is 540. The repeat listener changes the text, so the first pass shows the
     * layout's own text.
     */
    private fun createWarmUpAnimator(animAlphaIn: AlphaAnimation, animAlphaOut: AlphaAnimation): ValueAnimator {
        val W = screenWidth
        val animator = ValueAnimator.ofInt(W, 0, 0, -W)
        animator.duration = 2500L
        // The start delays of 1, 50, 100, 150 and 0 ms stagger the five texts so they do not move
        // in lockstep.
        animator.startDelay = 1L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<AppCompatTextView>(R.id.tvWarmUp).translationX = value.toFloat()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (warmUpStep) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).text = "\u0633\u062a\u0628\u062f\u0623"
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).startAnimation(animAlphaIn)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).text = "\u0627\u0633\u062a\u062e\u062f\u0645"
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).startAnimation(animAlphaIn)
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).text = ""
                        warmUpStep = -1
                        findViewById<AppCompatTextView>(R.id.tvWarmUp).startAnimation(animAlphaIn)
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvWarmUp).startAnimation(animAlphaIn)
                // The fade-out is posted on the view itself 1250 ms after the fade-in starts,
                // matching the fade-in's duration.
                findViewById<AppCompatTextView>(R.id.tvWarmUp).postDelayed({
                    findViewById<AppCompatTextView>(R.id.tvWarmUp).startAnimation(animAlphaOut)
                }, 1250L)
                warmUpStep++
            }
        })
        animator.start()
        // The dialog buttons are wired here, so they exist as soon as onCreate builds this first
        // animator.
        setupDialogButtons()
        return animator
    }

    /**
     * Follows the same slide and step cycle as createWarmUpAnimator but drives tvWarmUpOne with a
     * 50 ms delay and posts the fade-out inside each step.
     */
    private fun createWarmUpOneAnimator(animAlphaIn: AlphaAnimation, animAlphaOut: AlphaAnimation): ValueAnimator {
        val W = screenWidth
        val animator = ValueAnimator.ofInt(W, 0, 0, -W)
        animator.duration = 2500L
        animator.startDelay = 50L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<AppCompatTextView>(R.id.tvWarmUpOne).translationX = value.toFloat()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (warmUpOneStep) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).text = "\u0627\u0644\u0645\u0633\u0627\u0628\u0642\u0629"
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaIn)
                        (findViewById<AppCompatTextView>(R.id.tvWarmUpOne) as AppCompatTextView?)?.postDelayed({
                            findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaOut)
                        }, 1250L)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).text = "\u0648\u0633\u0627\u0626\u0644"
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaIn)
                        (findViewById<AppCompatTextView>(R.id.tvWarmUpOne) as AppCompatTextView?)?.postDelayed({
                            findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaOut)
                        }, 1250L)
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).text = ""
                        warmUpOneStep = -1
                        findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaIn)
                        (findViewById<AppCompatTextView>(R.id.tvWarmUpOne) as AppCompatTextView?)?.postDelayed({
                            findViewById<AppCompatTextView>(R.id.tvWarmUpOne).startAnimation(animAlphaOut)
                        }, 1250L)
                    }
                }
                warmUpOneStep++
            }
        })
        return animator
    }

    /**
     * Follows the same cycle for tvWarmUpTow with a 100 ms start delay and a fade-out after every
     * step.
     */
    private fun createWarmUpTwoAnimator(animAlphaIn: AlphaAnimation, animAlphaOut: AlphaAnimation): ValueAnimator {
        val W = screenWidth
        val animator = ValueAnimator.ofInt(W, 0, 0, -W)
        animator.duration = 2500L
        animator.startDelay = 100L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<AppCompatTextView>(R.id.tvWarmUpTow).translationX = value.toFloat()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (warmUpTwoStep) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).text = "\u0627\u0644\u0622\u0646"
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).startAnimation(animAlphaIn)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).text = "\u0627\u0644\u0645\u0633\u0627\u0639\u062f\u0629"
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).startAnimation(animAlphaIn)
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).text = ""
                        warmUpTwoStep = -1
                        findViewById<AppCompatTextView>(R.id.tvWarmUpTow).startAnimation(animAlphaIn)
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvWarmUpTow).startAnimation(animAlphaIn)
                (findViewById<AppCompatTextView>(R.id.tvWarmUpTow) as AppCompatTextView?)?.postDelayed({
                    findViewById<AppCompatTextView>(R.id.tvWarmUpTow).startAnimation(animAlphaOut)
                }, 1250L)
                warmUpTwoStep++
            }
        })
        return animator
    }

    /**
     * Follows the same cycle for tvWarmUpThree with a 150 ms start delay, and its first step
     * leaves the text blank.
     */
    private fun createWarmUpThreeAnimator(animAlphaIn: AlphaAnimation, animAlphaOut: AlphaAnimation): ValueAnimator {
        val W = screenWidth
        val animator = ValueAnimator.ofInt(W, 0, 0, -W)
        animator.duration = 2500L
        animator.startDelay = 150L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<AppCompatTextView>(R.id.tvWarmUpThree).translationX = value.toFloat()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (warmUpThreeStep) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).text = ""
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).startAnimation(animAlphaIn)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).text = "\u0628\u0630\u0643\u0627\u0621"
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).startAnimation(animAlphaIn)
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).text = ""
                        warmUpThreeStep = -1
                        findViewById<AppCompatTextView>(R.id.tvWarmUpThree).startAnimation(animAlphaIn)
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvWarmUpThree).startAnimation(animAlphaIn)
                (findViewById<AppCompatTextView>(R.id.tvWarmUpThree) as AppCompatTextView?)?.postDelayed({
                    findViewById<AppCompatTextView>(R.id.tvWarmUpThree).startAnimation(animAlphaOut)
                }, 1250L)
                warmUpThreeStep++
            }
        })
        return animator
    }

    /**
     * Follows the same cycle for tvWarmUpFour with no start delay. Steps 0 and 1 leave it blank
     * and only step 2 shows text before the counter wraps to 0.
     */
    private fun createWarmUpFourAnimator(animAlphaIn: AlphaAnimation, animAlphaOut: AlphaAnimation): ValueAnimator {
        val W = screenWidth
        val animator = ValueAnimator.ofInt(W, 0, 0, -W)
        animator.duration = 2500L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<AppCompatTextView>(R.id.tvWarmUpFour).translationX = value.toFloat()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (warmUpFourStep) {
                    0, 1 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpFour).text = ""
                        findViewById<AppCompatTextView>(R.id.tvWarmUpFour).startAnimation(animAlphaIn)
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvWarmUpFour).text = "\u0627\u0633\u062a\u0639\u062f"
                        warmUpFourStep = -1
                        findViewById<AppCompatTextView>(R.id.tvWarmUpFour).startAnimation(animAlphaIn)
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvWarmUpFour).startAnimation(animAlphaIn)
                (findViewById<AppCompatTextView>(R.id.tvWarmUpFour) as AppCompatTextView?)?.postDelayed({
                    findViewById<AppCompatTextView>(R.id.tvWarmUpFour).startAnimation(animAlphaOut)
                }, 1250L)
                warmUpFourStep++
            }
        })
        return animator
    }
}
