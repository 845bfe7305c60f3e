/*
 * Shows a spectator waiting screen for the grand game. Six text views slide across the screen on
 * endlessly repeating animators, and each one steps through its own words with a fade while the
 * activity waits for game events. onCreate registers a local broadcast receiver for "received" and
 * starts the animators, and onResume adds the activity to gameSocket as its QuestionListener. A
 * broadcast that carries a Question opens QuestionGrandGameActivity in spectate mode and finishes
 * this screen. An onItemUpdated callback opens DecisionActivity instead, and onDestroy cancels the
 * animators, unregisters the receiver and detaches from gameSocket.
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
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.quiz.callback.QuestionListener

import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.ui.gamedecision.DecisionActivity
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.live.QuestionGrandGameActivity
import android.widget.TextView


/**
 * Spectator screen of the grand game. Plays the warm-up text animations
 * until a question arrives, then opens the question screen.
 */

open class GrandGameSpectatorActivity : BaseActivity(), QuestionListener {
    /**
     * Each of these getters calls findViewById on every access, so the views are looked up again
     * each time and never cached. They can be read only after setContentView in onCreate has
     * inflated the layout.
     */
    private val tvWarmUp: TextView get() = findViewById(R.id.tvWarmUp)
    private val tvWarmUpOne: TextView get() = findViewById(R.id.tvWarmUpOne)
    private val tvWarmUpTow: TextView get() = findViewById(R.id.tvWarmUpTow)
    private val tvWarmUpThree: TextView get() = findViewById(R.id.tvWarmUpThree)
    private val tvWarmUpFour: TextView get() = findViewById(R.id.tvWarmUpFour)
    private val tvWarmUpFive: TextView get() = findViewById(R.id.tvWarmUpFive)
    /**
     * Word indexes for each view, advanced by that view's repeat listener. Values 0 to 4 pick an
     * entry, and at 4 the value is set to -1 so the increment after the switch brings it back to
     * 0.
     */
    private var warmUpCounter: Int = 0
    private var warmUpOneCounter: Int = 0
    private var warmUpTwoCounter: Int = 0
    private var warmUpThreeCounter: Int = 0
    private var warmUpFourCounter: Int = 0
    private var warmUpFiveCounter: Int = 0
    private var currentQuestion = Question()
    /**
     * Holds the six animators built in startWarmUpAnimations so that onDestroy can cancel them.
     * They repeat forever, so without this list they would keep calling their listeners after the
     * screen closes.
     */
    private val warmUpAnimators = mutableListOf<ValueAnimator>()



    override fun onItemSelected(participant: JsonObject?) {}
    override fun onProgress(seconds: Int, playersCount: Int) {}
    override fun onItemRemoved(item: JsonObject?) {}
    override fun onQuestionSelected(question: Question) {
    }

    /**
     * The work runs through mHandler rather than directly on the thread that delivered the
     * callback. It hands the participant to DecisionActivity and then closes this screen.
     */
    override fun onItemUpdated(participant: JsonObject?) {
            mHandler.post {
                startActivityForResult(
                    Intent(this, DecisionActivity::class.java).apply {
                        // The participant travels as its JSON string under "data". A null
                        // participant puts a null string.
                        putExtra("data", participant?.toString())
                    },
                    100)
                // Finishing right after the start removes this screen from the back stack, so
                // backing out of DecisionActivity does not land here.
                finish()
            }
    }



    override fun onPageChanged(from: Int, to: Int) {

    }

    override fun onRowBound(playersCount: Int, data: JsonObject?) {
    }

    /**
     * Leaving by back stops training on gameSocket, detaches this activity from it, opens
     * QuizProfileActivity and finishes. The default back handling runs first.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        gameSocket?.stopTraining()
        gameSocket?.detachActivity(this)
        startActivity(Intent(this,QuizProfileActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grand_game_spectator)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, so text sliding
        // in from off screen is not clipped by the window edges.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // questionReceiver is a property, so it is initialised during construction even though it
        // is declared further down and exists by the time onCreate runs. The same instance must be
        // passed to unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                questionReceiver, IntentFilter("received")
        )
        // The animators are built and started once per creation. If the activity is recreated,
        // onCreate runs again and builds a fresh set.
        startWarmUpAnimations()


    }



    //unregister the receiver and detach from the socket service
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the infinite repeats, so no update or repeat listener touches the views
        // of a destroyed activity. Clearing the list then drops the references.
        warmUpAnimators.forEach { it.cancel() }
        warmUpAnimators.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questionReceiver)
        gameSocket?.detachActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // The listener is added on every resume, while detachActivity is called in onDestroy and
        // onBackPressed.
        gameSocket?.addListener(this)
    }


    /**
     * Receiver that opens the question screen when a new question arrives.
     */
    private val questionReceiver = object : BroadcastReceiver() {
        // Fires for any local broadcast with action "received" while the receiver is registered,
        // that is, between onCreate and onDestroy.
        override fun onReceive(context: Context, intent: Intent) {
            // The intent must carry a Question under "question". If the extra is missing, the
            // non-null cast throws.
            val question = intent.getSerializableExtra("question") as Question
            val activity = this@GrandGameSpectatorActivity
            // The Question is forwarded under the same "question" key. The action tags this launch
            // as a spectate launch for QuestionGrandGameActivity.
            activity.startActivity(
                Intent(
                    activity.applicationContext,
                    QuestionGrandGameActivity::class.java
                ).putExtra("question", question).setAction("ACTION_SPECTATE_GAME")
            )
            // Finishing leads to onDestroy, which cancels the animators and unregisters this
            // receiver.
            activity.finish()
        }
    }
    companion object {

        val instance: GrandGameSpectatorActivity by lazy { GrandGameSpectatorActivity() }
    }

    /**
     * Builds six ValueAnimators that share one slide-and-fade pattern, one per text view, then
     * registers all six in warmUpAnimators and starts them. On each repeat, an animator's listener
     * sets its view's next word and fades it in and out. The method is open, so a subclass can
     * replace the whole warm-up.
     */
    protected open fun startWarmUpAnimations() {
        // Every slide starts one full width off the right edge and ends one full width off the
        // left.
        // The views are placed off screen before the animators start, so nothing shows in place
        // during each start delay.
        tvWarmUp.translationX = (screenWidth).toFloat()
        tvWarmUpOne.translationX = (screenWidth).toFloat()
        tvWarmUpTow.translationX = (screenWidth).toFloat()

        // Both fades are shared by all six views. Each lasts half of one 2500 ms pass, so a
        // fade-in followed by the fade-out 1250 ms later covers exactly one pass.
        val fadeIn = AlphaAnimation(0.4f, 1f)
        fadeIn.duration = 1250
        val fadeOut = AlphaAnimation(1f, 0.4f)
        fadeOut.duration = 1250
        // first text animations
        val warmUpAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        warmUpAnim.duration =    2500
        // The start delays of 1, 50, 100 and 150 ms stagger the first four views slightly. The
        // last two animators have no delay.
        warmUpAnim.startDelay = 1
        warmUpAnim.repeatCount = ValueAnimator.INFINITE
        warmUpAnim.repeatMode = ValueAnimator.RESTART
        warmUpAnim.interpolator = LinearInterpolator()
        // ofInt yields Int values, so each one is converted to Float for translationX.
        warmUpAnim.addUpdateListener { animation -> tvWarmUp.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUp.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        // onAnimationRepeat fires only when a pass completes. The first pass therefore shows the
        // text the layout gave the view, and the first word from the list appears on the second
        // pass.
        warmUpAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                // The array is rebuilt on every repeat. Entry i is shown when the counter is i.
                val warmUpTextList = arrayOf(
                    "فاتتك اللعبة",
                    "أنت الآن",
                    "شاهد المسابقة",
                    "اضبط منبهك",
                    "المنافسة الشرسة"
                )

                // The counter selects the word. Branch 4 shows the last entry and resets to -1, so
                // the words run 0, 1, 2, 3, 4, 0 and one full cycle takes five passes, or 12500
                // ms.
                when (warmUpCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUp.text = warmUpTextList[4]
                        warmUpCounter = -1
                        tvWarmUp.startAnimation(fadeIn)
                    }
                    3 -> {
                        tvWarmUp.text = warmUpTextList[3]
                        tvWarmUp.startAnimation(fadeIn)
                    }
                    2 -> {
                        tvWarmUp.text = warmUpTextList[2]
                        tvWarmUp.startAnimation(fadeIn)
                    }
                    1 -> {
                        tvWarmUp.text = warmUpTextList[1]
                        tvWarmUp.startAnimation(fadeIn)
                    }
                    0 ->{
                        tvWarmUp.text = warmUpTextList[0]
                        tvWarmUp.startAnimation(fadeIn)
                    }
                }
                // This fade-in restarts whichever one a branch above began. The fade-out posted
                // 1250 ms later lands in the middle of the pass, while the view holds at 0.
                tvWarmUp.startAnimation(fadeIn)
                tvWarmUp?.postDelayed(
                    { tvWarmUp.startAnimation(fadeOut) }, 1250
                )
                // Incrementing after the switch is what moves on to the next word. The -1 set in
                // branch 4 makes it wrap to 0.
                warmUpCounter++
            }
        })
        // end of  first text animation

        // second text animations
        val warmUpOAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        warmUpOAnim.duration =    2500
        // The second view uses the same timing and starts 50 ms after the animator is started.
        warmUpOAnim.startDelay = 50
        warmUpOAnim.repeatCount = ValueAnimator.INFINITE
        warmUpOAnim.repeatMode = ValueAnimator.RESTART
        warmUpOAnim.interpolator = LinearInterpolator()
        warmUpOAnim.addUpdateListener { animation -> tvWarmUpOne.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUpOne.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        warmUpOAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                val warmUpTextList = arrayOf(
                    "هذه المرة",
                    "في وضعية",
                    "لتكون",
                    "على توقيت",
                    "بدأت"
                )

                // Unlike the other animators, this listener posts its fade-out inside each branch
                // instead of after the when. The fade pair still runs once per pass.
                when (warmUpOneCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUpOne.text = warmUpTextList[4]
                        // The reset works as it does for the first view, so this view also steps
                        // through five words.
                        warmUpOneCounter = -1
                        tvWarmUpOne.startAnimation(fadeIn)
                        tvWarmUpOne?.postDelayed(
                            { tvWarmUpOne.startAnimation(fadeOut) },
                            1250
                        )
                    }
                    3 -> {
                        tvWarmUpOne.text = warmUpTextList[3]
                        tvWarmUpOne.startAnimation(fadeIn)
                        tvWarmUpOne?.postDelayed(
                            {  tvWarmUpOne.startAnimation(fadeOut) },
                            1250
                        )
                    }
                    2 -> {
                        tvWarmUpOne.text = warmUpTextList[2]
                        tvWarmUpOne.startAnimation(fadeIn)
                        tvWarmUpOne?.postDelayed(
                            {  tvWarmUpOne.startAnimation(fadeOut) },
                            1250
                        )
                    }
                    1 -> {
                        tvWarmUpOne.text = warmUpTextList[1]
                        tvWarmUpOne.startAnimation(fadeIn)
                        tvWarmUpOne?.postDelayed(
                            {  tvWarmUpOne.startAnimation(fadeOut) },
                            1250
                        )
                    }
                    0 ->{
                        tvWarmUpOne.text = warmUpTextList[0]
                        tvWarmUpOne.startAnimation(fadeIn)
                        tvWarmUpOne?.postDelayed(
                            {  tvWarmUpOne.startAnimation(fadeOut) },
                            1250
                        )

                    }
                }
                // The increment follows the same wrap rule, taking the counter from -1 back to 0
                // after the last word.
                warmUpOneCounter++
            }
        })
        // end of  second text animation

        // third text animations
        val warmUpTAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        warmUpTAnim.duration =    2500
        // The third view starts 100 ms after the animator is started and takes its words from
        // warmUpTwoCounter.
        warmUpTAnim.startDelay = 100
        warmUpTAnim.repeatCount = ValueAnimator.INFINITE
        warmUpTAnim.repeatMode = ValueAnimator.RESTART
        warmUpTAnim.interpolator = LinearInterpolator()
        warmUpTAnim.addUpdateListener { animation -> tvWarmUpTow.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUpTow.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        warmUpTAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                val warmUpTextList = arrayOf(
                    "ولا يمكنك",
                    "المزهرية",
                    " مستعدا في",
                    "الربح في",
                    "استعد لتبدأ المشاهدة"
                )

                when (warmUpTwoCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUpTow.text = warmUpTextList[4]
                        // Same wrap as the other counters: the last word resets to -1, and the
                        // increment below brings it back to 0.
                        warmUpTwoCounter = -1
                        tvWarmUpTow.startAnimation(fadeIn)
                    }
                    3 -> {
                        tvWarmUpTow.text = warmUpTextList[3]
                        tvWarmUpTow.startAnimation(fadeIn)
                    }
                    2 -> {
                        tvWarmUpTow.text = warmUpTextList[2]
                        tvWarmUpTow.startAnimation(fadeIn)
                    }
                    1 -> {
                        tvWarmUpTow.text = warmUpTextList[1]
                        tvWarmUpTow.startAnimation(fadeIn)
                    }
                    0 ->{
                        tvWarmUpTow.text = warmUpTextList[0]
                        tvWarmUpTow.startAnimation(fadeIn)

                    }
                }
                tvWarmUpTow.startAnimation(fadeIn)
                tvWarmUpTow?.postDelayed(
                    { tvWarmUpTow.startAnimation(fadeOut) }, 1250
                )
                warmUpTwoCounter++
            }
        })

        // end of  third text animation

        // fourth text animations
        val warmUpFAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        warmUpFAnim.duration =    2500
        // The fourth animator starts after 150 ms and drives tvWarmUpThree from
        // warmUpThreeCounter, so each animator's number is one ahead of its view's name.
        warmUpFAnim.startDelay = 150
        warmUpFAnim.repeatCount = ValueAnimator.INFINITE
        warmUpFAnim.repeatMode = ValueAnimator.RESTART
        warmUpFAnim.interpolator = LinearInterpolator()
        warmUpFAnim.addUpdateListener { animation -> tvWarmUpThree.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUpThree.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        warmUpFAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                val warmUpTextList = arrayOf(
                    "الدخول",
                    "",
                    "المرة القادمة",
                    "المرة القادمة",
                    "من السؤال القادم"
                )

                when (warmUpThreeCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUpThree.text = warmUpTextList[4]
                        // The counter resets here, so the list of five entries repeats every five
                        // passes.
                        warmUpThreeCounter = -1
                        tvWarmUpThree.startAnimation(fadeIn)
                    }
                    3 -> {
                        tvWarmUpThree.text = warmUpTextList[3]
                        tvWarmUpThree.startAnimation(fadeIn)
                    }
                    2 -> {
                        tvWarmUpThree.text = warmUpTextList[2]
                        tvWarmUpThree.startAnimation(fadeIn)
                    }
                    1 -> {
                        tvWarmUpThree.text = warmUpTextList[1]
                        tvWarmUpThree.startAnimation(fadeIn)
                    }
                    0 ->{
                        tvWarmUpThree.text = warmUpTextList[0]
                        tvWarmUpThree.startAnimation(fadeIn)

                    }
                }
                tvWarmUpThree.startAnimation(fadeIn)
                tvWarmUpThree?.postDelayed(
                    { tvWarmUpThree.startAnimation(fadeOut) }, 1250
                )
                warmUpThreeCounter++
            }
        })

        // end of  fourth text animation

        // fifth text animations
        val warmUpFiveAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        // The fifth animator has no start delay and drives tvWarmUpFour.
        warmUpFiveAnim.duration =    2500
        warmUpFiveAnim.repeatCount = ValueAnimator.INFINITE
        warmUpFiveAnim.repeatMode = ValueAnimator.RESTART
        warmUpFiveAnim.interpolator = LinearInterpolator()
        warmUpFiveAnim.addUpdateListener { animation -> tvWarmUpFour.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUpFour.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        warmUpFiveAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)

                // The counter cycles 0 to 4 as in the others. Every branch assigns the same text,
                // so only the slide and the fade change from pass to pass.
                when (warmUpFourCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUpFour.text =  ""
                        warmUpFourCounter = -1
                        tvWarmUpFour.startAnimation(fadeIn)
                    }
                    3 -> {
                        tvWarmUpFour.text =  ""
                        tvWarmUpFour.startAnimation(fadeIn)
                    }
                    2 -> {
                        tvWarmUpFour.text =  ""
                        tvWarmUpFour.startAnimation(fadeIn)
                    }
                    1 -> {
                        tvWarmUpFour.text =  ""
                        tvWarmUpFour.startAnimation(fadeIn)
                    }
                    0 ->{
                        tvWarmUpFour.text =  ""
                        tvWarmUpFour.startAnimation(fadeIn)

                    }
                }
                tvWarmUpFour.startAnimation(fadeIn)
                tvWarmUpFour?.postDelayed(
                    { tvWarmUpFour.startAnimation(fadeOut) }, 1250
                )
                warmUpFourCounter++
            }
        })

        // end of  fifth text animation

        // sixth text animations
        val warmUpSixAnim = ValueAnimator.ofInt(screenWidth, 0, 0, -screenWidth)
        // The sixth animator has no start delay and drives tvWarmUpFive from warmUpFiveCounter.
        warmUpSixAnim.duration =    2500
        warmUpSixAnim.repeatCount = ValueAnimator.INFINITE
        warmUpSixAnim.repeatMode = ValueAnimator.RESTART
        warmUpSixAnim.interpolator = LinearInterpolator()
        warmUpSixAnim.addUpdateListener { animation -> tvWarmUpFive.translationX = (animation.animatedValue as Int).toFloat() }
        tvWarmUpFive.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        warmUpSixAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)

                // The branches follow the same five-step cycle as the fifth view, resetting at 4.
                when (warmUpFiveCounter) {
                    5 -> {
                    }
                    4 -> {
                        tvWarmUpFive.text =  ""
                        warmUpFiveCounter = -1
                        tvWarmUpFive.startAnimation(fadeIn)
                    }
                    3 -> {
                        tvWarmUpFive.text =  ""
                        tvWarmUpFive.startAnimation(fadeIn)
                    }
                    2 -> {
                        tvWarmUpFive.text =  ""
                        tvWarmUpFive.startAnimation(fadeIn)
                    }
                    1 -> {
                        tvWarmUpFive.text =  ""
                        tvWarmUpFive.startAnimation(fadeIn)
                    }
                    0 ->{
                        tvWarmUpFive.text =  ""
                        tvWarmUpFive.startAnimation(fadeIn)

                    }
                }
                tvWarmUpFive.startAnimation(fadeIn)
                tvWarmUpFive?.postDelayed(
                    { tvWarmUpFive.startAnimation(fadeOut) }, 1250
                )
                // The increment after the switch completes the wrap from -1 back to 0.
                warmUpFiveCounter++
            }
        })

        // end of  sixth text animation

        //start warmup animations
        warmUpAnimators.addAll(listOf(warmUpAnim, warmUpOAnim, warmUpTAnim, warmUpFAnim, warmUpFiveAnim, warmUpSixAnim))
        // Each start honours its startDelay. The first four views begin between 1 and 150 ms after
        // these calls, and the last two begin at once.
        warmUpAnim.start()
        warmUpOAnim.start()
        warmUpTAnim.start()
        warmUpFAnim.start()
        warmUpFiveAnim.start()
        warmUpSixAnim.start()
    }
}
