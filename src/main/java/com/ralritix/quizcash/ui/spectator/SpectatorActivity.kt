/*
 * Shows a spectator waiting screen with six text rows. Each row repeatedly slides in from the
 * right, pauses centred and slides out to the left, and cycles through its own five phrases with a
 * fade on every pass. onCreate inflates the layout, registers a local broadcast receiver and
 * starts the animators, and onResume adds the activity as a socket listener whose callbacks here
 * are empty. When a broadcast carrying a question arrives, control moves to the live question
 * screen in spectator mode and this screen finishes. onDestroy then cancels the animators and
 * removes the receiver and the listener, while back navigation stops training and returns to the
 * profile screen.
 */
package com.ralritix.quizcash.ui.spectator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.ViewIds
import app.quiz.callback.QuestionListener
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.live.QuestionActivity
import com.google.gson.JsonObject

/**
 * Open so a subclass can replace the warm-up animation through startWarmUpAnimations. The listener
 * overrides below are open as well, because Kotlin override members stay open unless they are
 * marked final.
 */
open class SpectatorActivity : BaseActivity(), QuestionListener {
    /**
     * Phrase indices, one per animated TextView. Each is read and advanced only in its own row's
     * onAnimationRepeat. It cycles 0, 1, 2, 3, 4, then back to 0, because step 4 sets it to -1
     * just before the shared increment.
     */
    private var tvWarmUpOneStep = 0
    private var tvWarmUpTowStep = 0
    private var tvWarmUpThreeStep = 0
    private var tvWarmUpFourStep = 0
    private var tvWarmUpFiveStep = 0
    private var tvWarmUpStep = 0
    /**
     * Keeps the six infinitely repeating animators so onDestroy can cancel them. The list is
     * filled only at the end of startWarmUpAnimations.
     */
    private val warmUpAnimators = ArrayList<ValueAnimator>()

    /**
     * Every QuestionListener callback is an empty override, so events the socket delivers while
     * this activity is registered leave the screen unchanged. The move to the question screen
     * comes through the broadcast receiver instead.
     */
    override fun onProgress(seconds: Int, playersCount: Int) {
    }

    override fun onRowBound(playersCount: Int, participant: JsonObject?) {
    }

    override fun onQuestionSelected(question: Question) {
    }

    override fun onItemSelected(participant: JsonObject?) {
    }

    override fun onPageChanged(helpType: Int, status: Int) {
    }

    override fun onItemRemoved(participant: JsonObject?) {
    }

    override fun onItemUpdated(participant: JsonObject?) {
    }

    /**
     * Marks the app as not in the foreground, stops training on the socket and detaches this
     * listener before opening the profile screen. getSocket may return null, in which case the
     * socket steps are skipped.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        MyApplication.getInstance().setInForeground(false)
        getSocket()?.stopTraining()
        getSocket()?.removeListener(this@SpectatorActivity)
        startActivity(Intent(this, QuizProfileActivity::class.java))
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before startWarmUpAnimations runs, since every animator looks its
        // TextView up by id.
        setContentView(R.layout.activity_spectator)
        // Listens for the local "received" action for the lifetime of the activity. This is paired
        // with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                IntentFilter("received"))
        startWarmUpAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the infinite animators, so their update and repeat listeners stop
        // touching this activity's views. Clearing the list then drops the references to them.
        for (animator in warmUpAnimators) animator.cancel()
        warmUpAnimators.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        getSocket()?.removeListener(this@SpectatorActivity)
    }

    override fun onResume() {
        super.onResume()
        // The listener is added on every resume, but it is removed only on back press or destroy,
        // not on pause.
        getSocket()?.addListener(this)
    }

    // Opens the live question screen in spectator mode once a question arrives.
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Expects a Serializable "question" extra. If the extra is absent, casting null to the
        // non-null Question type throws. The question is forwarded unchanged with the
        // ACTION_SPECTATE_GAME action, and finish leads to onDestroy, which cancels the animators
        // and unregisters this receiver.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("ReadyActivity", intent.toString())
            val q = intent.getSerializableExtra("question") as Question
            startActivity(Intent(applicationContext, QuestionActivity::class.java).putExtra("question", q).setAction("ACTION_SPECTATE_GAME"))
            finish()
        }
    }

    /**
     * Builds six ValueAnimators, one per TextView, that differ only in start delay and phrase
     * list. ofInt with four values spaces the keyframes evenly over the 2500 ms linear run, so
     * each third lasts about 833 ms. With screenWidth 1080, a row moves from 1080 to 0 by about
     * 833 ms (540 at about 417 ms), stays at 0 until about 1667 ms, and reaches -1080 at 2500 ms.
     * RESTART then jumps it back to screenWidth.
     */
    protected open fun startWarmUpAnimations() {
        // Places these three rows off the right edge so they are not drawn at rest before their
        // animator's first update. For oneAni and twoAni that first update comes only after a 50
        // or 100 ms delay.
        findViewById<TextView>(ViewIds.tvWarmUp).translationX = screenWidth.toFloat()
        findViewById<TextView>(ViewIds.tvWarmUpOne).translationX = screenWidth.toFloat()
        findViewById<TextView>(ViewIds.tvWarmUpTow).translationX = screenWidth.toFloat()
        // Each fade lasts 1250 ms, so a fade in followed by the fade out posted 1250 ms later
        // spans exactly one 2500 ms pass. The alpha goes from 0.4 to 1 and back to 0.4. Both
        // Animation objects are shared by all six rows.
        val fadeIn = AlphaAnimation(0.4f, 1.0f)
        fadeIn.setDuration(1250)
        val fadeOut = AlphaAnimation(1.0f, 0.4f)
        fadeOut.setDuration(1250)
        val oneAni = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        oneAni.duration = 2500
        // Start delays of 1, 50, 100 and 150 ms stagger ani, oneAni, twoAni and threeAni. fourAni
        // and fiveAni set no delay and so begin immediately.
        oneAni.startDelay = 50
        oneAni.repeatCount = ValueAnimator.INFINITE
        oneAni.repeatMode = ValueAnimator.RESTART
        oneAni.interpolator = LinearInterpolator()
        // Copies the current integer position into translationX on every frame, looking the view
        // up by id each time.
        oneAni.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUpOne).translationX = animProgress.toFloat()
        }
        oneAni.addListener(object : AnimatorListenerAdapter() {
            // Fires at the end of each pass, so the first phrase replaces the layout's own text
            // only after the first 2500 ms plus the start delay. Step n shows phrase n for the
            // following pass.
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (tvWarmUpOneStep) {
                    0 -> {
                        // In this row, each branch starts its own fade in and schedules its own
                        // fade out. The other rows do that once, after their when block.
                        findViewById<TextView>(ViewIds.tvWarmUpOne).text = "هذه المرة"
                        findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeIn)
                        findViewById<TextView>(ViewIds.tvWarmUpOne)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeOut) }, 1250)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpOne).text = "في وضعية"
                        findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeIn)
                        findViewById<TextView>(ViewIds.tvWarmUpOne)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeOut) }, 1250)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpOne).text = "لتكون"
                        findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeIn)
                        findViewById<TextView>(ViewIds.tvWarmUpOne)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeOut) }, 1250)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpOne).text = "على توقيت"
                        findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeIn)
                        findViewById<TextView>(ViewIds.tvWarmUpOne)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeOut) }, 1250)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpOne).text = "بدأت"
                        findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeIn)
                        findViewById<TextView>(ViewIds.tvWarmUpOne)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpOne).startAnimation(fadeOut) }, 1250)
                        tvWarmUpOneStep = -1
                    }
                }
                // Also applies in the reset case: -1 becomes 0, so the pass after step 4 shows the
                // first phrase again.
                tvWarmUpOneStep++
            }
        })
        // Same slide motion as oneAni, applied to tvWarmUpTow.
        val twoAni = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        twoAni.duration = 2500
        twoAni.startDelay = 100
        twoAni.repeatCount = ValueAnimator.INFINITE
        twoAni.repeatMode = ValueAnimator.RESTART
        twoAni.interpolator = LinearInterpolator()
        twoAni.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUpTow).translationX = animProgress.toFloat()
        }
        twoAni.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                // Steps 0 to 3 change only the text. Step 4 also resets the counter before
                // starting the fade.
                when (tvWarmUpTowStep) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpTow).text = "ولا يمكنك"
                        findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpTow).text = "المزهرية"
                        findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpTow).text = " مستعدا في"
                        findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpTow).text = "الربح في"
                        findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpTow).text = "استعد لتبدأ المشاهدة"
                        tvWarmUpTowStep = -1
                        findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                    }
                }
                // Runs for every step after the branch has set the text, so fadeIn is restarted on
                // the same view. The fade out is posted to begin when the fade in ends, halfway
                // through the next pass's motion.
                findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeIn)
                findViewById<TextView>(ViewIds.tvWarmUpTow)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpTow).startAnimation(fadeOut) }, 1250)
                tvWarmUpTowStep++
            }
        })
        // Same pattern for tvWarmUpThree, with the longest start delay, 150 ms.
        val threeAni = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        threeAni.duration = 2500
        threeAni.startDelay = 150
        threeAni.repeatCount = ValueAnimator.INFINITE
        threeAni.repeatMode = ValueAnimator.RESTART
        threeAni.interpolator = LinearInterpolator()
        threeAni.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUpThree).translationX = animProgress.toFloat()
        }
        threeAni.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (tvWarmUpThreeStep) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpThree).text = "الدخول"
                        findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpThree).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpThree).text = "المرة القادمة"
                        findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpThree).text = "المرة القادمة"
                        findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpThree).text = "من السؤال القادم"
                        tvWarmUpThreeStep = -1
                        findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                    }
                }
                findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeIn)
                findViewById<TextView>(ViewIds.tvWarmUpThree)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpThree).startAnimation(fadeOut) }, 1250)
                tvWarmUpThreeStep++
            }
        })
        // fourAni and fiveAni follow the same motion and phrase cycle for tvWarmUpFour and
        // tvWarmUpFive, with no start delay.
        val fourAni = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        fourAni.duration = 2500
        fourAni.repeatCount = ValueAnimator.INFINITE
        fourAni.repeatMode = ValueAnimator.RESTART
        fourAni.interpolator = LinearInterpolator()
        fourAni.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUpFour).translationX = animProgress.toFloat()
        }
        fourAni.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (tvWarmUpFourStep) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFour).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFour).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFour).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFour).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFour).text = ""
                        tvWarmUpFourStep = -1
                        findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                    }
                }
                // As in the other rows, the common fade runs after the branch. Its fade out is
                // posted 1250 ms later through a lookup that is repeated when the posted block
                // runs.
                findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeIn)
                findViewById<TextView>(ViewIds.tvWarmUpFour)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpFour).startAnimation(fadeOut) }, 1250)
                tvWarmUpFourStep++
            }
        })
        val fiveAni = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        fiveAni.duration = 2500
        fiveAni.repeatCount = ValueAnimator.INFINITE
        fiveAni.repeatMode = ValueAnimator.RESTART
        fiveAni.interpolator = LinearInterpolator()
        fiveAni.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUpFive).translationX = animProgress.toFloat()
        }
        fiveAni.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                when (tvWarmUpFiveStep) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFive).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFive).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFive).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFive).text = ""
                        findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUpFive).text = ""
                        tvWarmUpFiveStep = -1
                        findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                    }
                }
                findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeIn)
                findViewById<TextView>(ViewIds.tvWarmUpFive)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUpFive).startAnimation(fadeOut) }, 1250)
                tvWarmUpFiveStep++
            }
        })
        // ani drives tvWarmUp, the first row, with a 1 ms start delay.
        val ani = ValueAnimator.ofInt(*intArrayOf(screenWidth, 0, 0, -screenWidth))
        ani.duration = 2500
        ani.startDelay = 1
        ani.repeatCount = ValueAnimator.INFINITE
        ani.repeatMode = ValueAnimator.RESTART
        ani.interpolator = LinearInterpolator()
        ani.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Int
            findViewById<TextView>(ViewIds.tvWarmUp).translationX = animProgress.toFloat()
        }
        ani.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                // Chooses the phrase shown for the next pass of the first row, using the same 0 to
                // 4 cycle as the other rows.
                when (tvWarmUpStep) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvWarmUp).text = "فاتتك اللعبة"
                        findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvWarmUp).text = "أنت الآن"
                        findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvWarmUp).text = "شاهد المسابقة"
                        findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                    }
                    3 -> {
                        findViewById<TextView>(ViewIds.tvWarmUp).text = "اضبط منبهك"
                        findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                    }
                    4 -> {
                        findViewById<TextView>(ViewIds.tvWarmUp).text = "المنافسة الشرسة"
                        tvWarmUpStep = -1
                        findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                    }
                }
                findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeIn)
                findViewById<TextView>(ViewIds.tvWarmUp)?.postDelayed({ findViewById<TextView>(ViewIds.tvWarmUp).startAnimation(fadeOut) }, 1250)
                tvWarmUpStep++
            }
        })
        // All six animators repeat until onDestroy cancels them.
        warmUpAnimators.addAll(listOf(ani, oneAni, twoAni, threeAni, fourAni, fiveAni))
        // All six animators are started in the same call sequence, so any visible staggering comes
        // only from their startDelay values.
        ani.start()
        oneAni.start()
        twoAni.start()
        threeAni.start()
        fourAni.start()
        fiveAni.start()
    }

    companion object {
        /**
         * Constructs a single SpectatorActivity directly through its constructor on first access.
         * An activity made this way is not started by the system, so its lifecycle methods such as
         * onCreate do not run for it.
         */
        val instance by lazy {
            SpectatorActivity()
        }
    }

    init {
        Question()
    }
}
