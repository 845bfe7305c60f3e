/*
 * Runs the live grand-game question screen and drives its UI and audio from the game socket's
 * listener callbacks: new questions, countdown ticks, answer statistics, the correct answer, help
 * results and the end of the quiz. onQuestionSelected binds four answers and animates them in,
 * onAnswerSelected sends the choice, and onItemSelected marks the correct answer so
 * resolveAnswerState can keep the player answering, offer a life, or switch to spectator mode.
 * onRowBound then shows per-answer fill bars and, 1.6 s later, playStageMedia shows a video or
 * popup chosen by questionIndex. The shared flags questionActive, acceptingAnswers, spectating and
 * inputLocked decide which taps count, and each help button locks input until onHelpResult
 * answers. onItemUpdated opens DecisionActivity, and its result either leaves the game or resets
 * the stage counters for another round.
 */
package com.ralritix.quizcash.ui.question.live

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import androidx.annotation.DrawableRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.media.cache.MediaCache as UrlToFileUtils
import app.quiz.callback.AnswerListener
import app.quiz.callback.QuestionListener
import app.util.AnalyticsTracker
import app.util.ApiRequester
import app.util.AppLogger
import app.util.AppUtils
import app.util.ImageSlideshow
import app.util.JsonSafeReader
import app.audio.AudioClickUtils
import app.audio.AudioErrorUtils
import app.audio.AudioCongratsUtils as AudioHelpUtils
import app.audio.AudioTimerUtils
import app.audio.DynamicAudioUtils
import app.audio.popup.PopupMediaPlayer
import app.audio.popup.QuestionLivePlayer
import app.audio.popup.QuestionTwelveAudio
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.HelpTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.model.nextevent.NextEventModel
import com.ralritix.quizcash.services.GameSocketManager
import com.ralritix.quizcash.ui.gamedecision.DecisionActivity
import com.ralritix.quizcash.ui.main.NextEventHolder
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter
import java.util.Random
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ralritix.quizcash.common.GifImageView

class QuestionGrandGameActivity : BaseActivity(), QuestionListener, AnswerListener {
    /**
     * Each view property calls findViewById again on every read, so none is usable before
     * setContentView in onCreate, and each read does a fresh lookup.
     */
    private val ilQuestionVideo: FrameLayout get() = findViewById(R.id.ilQuestionVideo)
    private val vvCongrats: VideoView get() = findViewById(R.id.vvCongrats)
    private val ivRayVideo: AppCompatImageView get() = findViewById(R.id.ivRayVideo)
    private val ilQuestion1: LinearLayout get() = findViewById(R.id.ilQuestion1)
    private val tvQuestionSubTitle: AppCompatTextView get() = findViewById(R.id.tvQuestionSubTitle)
    private val tvTitlePupUp: AppCompatTextView get() = findViewById(R.id.tvTitlePupUp)
    private val ivCongratsPup: AppCompatImageView get() = findViewById(R.id.ivCongratsPup)
    private val tvCountDown: AppCompatTextView get() = findViewById(R.id.tvCountDown)
    private val bakRay: AppCompatImageView get() = findViewById(R.id.bakRay)
    private val tvQuestion: AppCompatTextView get() = findViewById(R.id.tvQuestion)
    private val tvQuestionNum: AppCompatTextView get() = findViewById(R.id.tvQuestionNum)
    private val cl_activity_question_live_background_animation: LinearLayout get() = findViewById(R.id.cl_activity_question_live_background_animation)
    private val tv_question_category: AppCompatTextView get() = findViewById(R.id.tv_question_category)
    /**
     * The four answer rows; onCreate adds them to answerAdapters in this order, and
     * question.answers[0..3] are bound to them by that position.
     */
    private val cl_answer_1: AnswerAdapter get() = findViewById(R.id.cl_answer_1)
    private val cl_answer_2: AnswerAdapter get() = findViewById(R.id.cl_answer_2)
    private val cl_answer_3: AnswerAdapter get() = findViewById(R.id.cl_answer_3)
    private val cl_answer_4: AnswerAdapter get() = findViewById(R.id.cl_answer_4)
    private val gifImageView: GifImageView get() = findViewById(R.id.gifImageView)
    private val tv_assist_life: AppCompatTextView get() = findViewById(R.id.tv_assist_life)
    private val tv_assist_2_2: AppCompatTextView get() = findViewById(R.id.tv_assist_2_2)
    private val tv_assist_skip: AppCompatTextView get() = findViewById(R.id.tv_assist_skip)
    private val tvActionBar: AppCompatTextView get() = findViewById(R.id.tvActionBar)
    private val ivTitle: AppCompatImageView get() = findViewById(R.id.ivTitle)
    private val ivSkipping: AppCompatImageView get() = findViewById(R.id.ivSkipping)
    private val ilWrongAnswer: LinearLayout get() = findViewById(R.id.ilWrongAnswer)
    private val ilContinue: LinearLayout get() = findViewById(R.id.ilContinue)
    private val tvWrongAnswerCountdown: AppCompatTextView get() = findViewById(R.id.tvWrongAnswerCountdown)
    private val tvPlayersCount: AppCompatTextView get() = findViewById(R.id.tvPlayersCount)
    private val tvWrongAnswerUseHeart: AppCompatTextView get() = findViewById(R.id.tvWrongAnswerUseHeart)
    private val llHelpSkip: LinearLayout get() = findViewById(R.id.llHelpSkip)
    private val llHelp_2_2: LinearLayout get() = findViewById(R.id.llHelp_2_2)
    private val pbQuestion: ProgressBar get() = findViewById(R.id.pbQuestion)
    private val svQuestionView: ScrollView get() = findViewById(R.id.svQuestionView)
    private val txtTotalUsers: AppCompatTextView get() = findViewById(R.id.txtTotalUsers)
    private val tvWrongAnswerLeaveGame: AppCompatTextView get() = findViewById(R.id.tvWrongAnswerLeaveGame)
    private val tvContinue: AppCompatTextView get() = findViewById(R.id.tvContinue)
    private val tvLeave: AppCompatTextView get() = findViewById(R.id.tvLeave)
    private val ivActionBar: AppCompatImageView get() = findViewById(R.id.ivActionBar)
    private val recyclerViewUser: RecyclerView get() = findViewById(R.id.recyclerViewUser)
    /**
     * Created at the end of onCreate, so a question handled inside onCreate reaches updateUsers
     * through a null safe call and the user list is not filled for it.
     */
    private var userAdapter: UserListAdapter? = null
    /**
     * The subCategoryNumbers of the previous question. onQuestionSelected expects each new number
     * to be exactly one higher; -1 makes that check fail, which forces spectator mode.
     */
    private var lastQuestionNumber: Int = 0
    private var currentQuestion: Question? = null
    /**
     * Id of the chosen answer; 0 means none chosen, and sendAnswerToServer sends nothing then.
     */
    private var selectedAnswerId = 0
    /**
     * True from the arrival of a question until an answer is picked or the countdown reaches 0;
     * both answer taps and help buttons need it.
     */
    private var questionActive = false
    private var lifeCount: Int = 0
    private var assistTwoCount: Int = 0
    private var skipCount: Int = 0
    private var spectating: Boolean = false
    /**
     * Whether the player is still competing; false means spectator mode, where answers are ignored
     * and a wrong result costs nothing.
     */
    private var acceptingAnswers = true
    /**
     * Holds acceptingAnswers from just before a skip request, so a refused skip can put it back.
     */
    private var acceptingBeforeSkip = false
    /**
     * Set when a help request goes to the server and cleared by onHelpResult or a new question, so
     * a second request cannot be sent while one is pending.
     */
    private var inputLocked: Boolean = false
    /**
     * Kept by onResume and onPause; playStageMedia does nothing while the screen is not resumed.
     */
    private var resumed = false

    private var selectedAdapter: AnswerAdapter? = null
    /**
     * Plays the current question's audio. nextAudioPlayer is prepared one question ahead and
     * becomes the current player when the next question arrives.
     */
    private var currentAudioPlayer: DynamicAudioUtils? = null
    private var nextAudioPlayer: DynamicAudioUtils? = null

    /**
     * Sends the current question id (0 when there is none) with the chosen answer id, unless no
     * answer was chosen.
     */
    private fun sendAnswerToServer() {
        if (selectedAnswerId == 0) return
        getGameSocket()?.sendTrainingResult(currentQuestion?.id ?: 0, selectedAnswerId)
    }

    /**
     * The frame animation running on the video glow or the popup image; onQuestionSelected stops
     * it.
     */
    private var ringAnimator: ImageSlideshow? = null

    /**
     * Counts the questions received since the last reset; onQuestionSelected increments it and
     * playStageMedia picks the between-question media from it.
     */
    private var questionIndex = 0

    /**
     * Set once the first stage video has played, so it plays only once per cycle; cleared when the
     * cycle resets at 12.
     */
    private var videoStarted = false

    /**
     * True between the end of the quiz and the next question; onProgress and onRowBound ignore
     * updates while it is set.
     */
    private var eventClosed: Boolean = false

    /**
     * Starts caching the next event's media only when the held event's code is "1"; any exception
     * is printed and ignored.
     */
    private fun loadNextEvent() {
        if (NextEventHolder.instance.getEvent()?.code == "1") {
            try {
                playEventMedia(NextEventHolder.instance.getEvent()?.data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs after each answer-statistics update. With questionIndex 5 the first video plays, with
     * 10 the second, with 12 a fixed popup appears and the counters reset, and any other index
     * shows the popup for that index. Example: after the fifth question 5 % 5 == 0 and 5 <= 5, so
     * videos[0] plays once.
     */
    private fun playStageMedia() {
        if (!resumed) {
            return
        }
        if (!acceptingAnswers) return
        when {
            (questionIndex % 5 == 0 && questionIndex <= 5 && !videoStarted) -> {
                videoStarted = true
                ilQuestionVideo.visibility = View.VISIBLE
                // Uses the cached file for the event's first video; if there is no cached file, or
                // the lookup throws, the bundled raw video is played instead.
                val uri: Uri = try {
                    UrlToFileUtils.getInstance(this)
                        .getFile(NextEventHolder.instance.getEvent()?.data?.videos?.get(0)?.mediaFile)
                        ?.let { Uri.fromFile(it) }
                        ?: Uri.parse("android.resource://$packageName/${R.raw.ahlam_bens_nasba}")
                } catch (e: Exception) {
                    Uri.parse("android.resource://$packageName/${R.raw.ahlam_bens_nasba}")
                }
                AppLogger.instance.logDebug(TAG, uri.toString())
                vvCongrats.setVideoURI(uri)
                vvCongrats.start()
                ringAnimator = ImageSlideshow.create(ivRayVideo)
                ringAnimator?.addFrames(AppUtils.getBackFrames(), 50)
                ringAnimator?.start()

                // After 4 s the video overlay hides and playback stops. The VideoView is set to
                // GONE and then back to VISIBLE, so it stays visible inside the hidden container.
                mainHandler.postDelayed(Runnable {
                    ilQuestionVideo.visibility = View.GONE
                    vvCongrats.stopPlayback()
                    vvCongrats.suspend()
                    vvCongrats.visibility = View.GONE
                    vvCongrats.visibility = View.VISIBLE
                }, 4000)
            }
            ((questionIndex % 10 == 0) && (questionIndex <= 10) && (!pendingVideo)) -> {
                pendingVideo = true
                // Stops any earlier playback before the second video is loaded into the same
                // VideoView.
                vvCongrats.suspend()
                vvCongrats.stopPlayback()
                ilQuestionVideo.visibility = View.VISIBLE
                val uri: Uri = try {
                    UrlToFileUtils.getInstance(this)
                        .getFile(NextEventHolder.instance.getEvent()?.data?.videos?.get(1)?.mediaFile)
                        ?.let { Uri.fromFile(it) }
                        ?: Uri.parse("android.resource://$packageName/${R.raw.qus2}")
                } catch (e: Exception) {
                    // Same fallback as the first video, using the event's second video and a
                    // different bundled clip.
                    Uri.parse("android.resource://$packageName/${R.raw.qus2}")
                }
                AppLogger.instance.logDebug(TAG, uri.toString())
                vvCongrats.setVideoURI(uri)
                vvCongrats.start()
                ringAnimator = ImageSlideshow.create(ivRayVideo)
                ringAnimator?.addFrames(AppUtils.getBackFrames(), 50)
                ringAnimator?.start()

                mainHandler.postDelayed(Runnable {
                    ilQuestionVideo.visibility = View.GONE
                    vvCongrats.stopPlayback()
                    vvCongrats.suspend()
                    vvCongrats.visibility = View.GONE
                    vvCongrats.visibility = View.VISIBLE
                }, 4000)
            }
            (questionIndex % 12 == 0) -> {
                ilQuestion1.visibility = View.VISIBLE
                tvQuestionSubTitle.visibility = View.GONE
                tvTitlePupUp.text = "${getString(R.string.stevjobs_title)}\n${getString(R.string.stevjobs_sub_title)}"
                QuestionTwelveAudio.getInstance().attach(this)
                ivCongratsPup.setImageResource(R.mipmap.ic_stevjobs)
                mainHandler.postDelayed(Runnable {
                    ilQuestion1.visibility = View.GONE
                }, 3500)
                videoStarted = false
                pendingVideo = false
                questionIndex = 0
            }
            else -> {
                // The maps have entries only for indices 1-4, 6-9 and 11; Map lookup gives null
                // for any other key, and showQuestionPopup accepts nulls.
                showQuestionPopup(viewsForGrandGame[questionIndex], imagesForGrandGame[questionIndex],
                    grandGameAudios[questionIndex], colorForGrandGame[questionIndex])
            }
        }
    }

    /**
     * Runs for 6 s with a tick every 333 ms, so the counter swaps between red and normal styling
     * about 18 times. onFinish always ends on the normal style, whatever state the last tick left.
     */
    private val countdownTimer = object : CountDownTimer(6000, 333) {
        var isRed = false
        override fun onFinish() {
            tvCountDown.setTextColor(resources.getColor(R.color.colorText))
            bakRay.setImageResource(R.drawable.ic_counter_back)
        }
        override fun onTick(l: Long) {
            when {
                !isRed -> {
                    tvCountDown.setTextColor(resources.getColor(R.color.colorWhite))
                    bakRay.setImageResource(R.drawable.ic_counter_back_red)
                }
                else -> {
                    tvCountDown.setTextColor(resources.getColor(R.color.colorText))
                    bakRay.setImageResource(R.drawable.ic_counter_back)
                }
            }
            isRed = !isRed
        }
    }

    /**
     * Set once the second stage video has played in the current cycle; cleared at index 12 and on
     * a new round.
     */
    private var pendingVideo = false

    /**
     * Hides the question and answers, then reveals them in a chain: the background and category
     * scale in, the question text slides in when the category finishes, and animateAnswerButtons
     * starts when the question text finishes.
     */
    private fun prepareQuestionViews() {
        tvQuestion.visibility = View.INVISIBLE
        tvQuestionNum.visibility = View.INVISIBLE
        cl_activity_question_live_background_animation.visibility = View.INVISIBLE
        tv_question_category.visibility = View.INVISIBLE
        tvCountDown.visibility = View.INVISIBLE
        bakRay.visibility = View.INVISIBLE
        // Assumes exactly four answer rows are registered in answerAdapters.
        for (i in 0 ..3) {
            answerAdapters[i].visibility=View.INVISIBLE
        }
        AppUtils.animateScaleX(cl_activity_question_live_background_animation,0f,1f,object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            // Views are made visible at animation start, so they scale in from zero instead of
            // popping in at full size.
            override fun onAnimationStart(animation: Animation?) {
                cl_activity_question_live_background_animation.visibility = View.VISIBLE
                tv_question_category.visibility = View.VISIBLE
                tvCountDown.visibility = View.VISIBLE
                bakRay.visibility = View.VISIBLE
            }
        })
        AppUtils.animateScaleY(bakRay,0f,1f, null)
        AppUtils.animateScaleY(tv_question_category,0f,1f,object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The answer buttons wait until this slide finishes, so they never appear before
                // the question text.
                AppUtils.slideInFromRight(tvQuestion,object: Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animateAnswerButtons()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        tvQuestion.visibility = View.VISIBLE
                        tvQuestionNum.visibility = View.VISIBLE
                    }
                })
                AppUtils.slideInFromRight(tvQuestionNum, null)
            }

            override fun onAnimationStart(animation: Animation?) {
                tv_question_category.visibility = View.VISIBLE
                tvCountDown.visibility = View.VISIBLE
                bakRay.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Scales the four answer rows in one after another, each starting when the previous one ends;
     * each row is made visible as its own animation starts.
     */
    private fun animateAnswerButtons() {
        AppUtils.animateScaleX(cl_answer_1,0f,1f,object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                AppUtils.animateScaleX(cl_answer_2,0f,1f,object: Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        AppUtils.animateScaleX(cl_answer_3,0f,1f,object: Animation.AnimationListener{
                            override fun onAnimationRepeat(animation: Animation?) {

                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                AppUtils.animateScaleX(cl_answer_4,0f,1f,object: Animation.AnimationListener{
                                    override fun onAnimationRepeat(animation: Animation?) {

                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                    }

                                    override fun onAnimationStart(animation: Animation?) {
                                        cl_answer_4.visibility = View.VISIBLE
                                    }
                                })
                            }

                            override fun onAnimationStart(animation: Animation?) {
                                cl_answer_3.visibility = View.VISIBLE
                            }
                        })
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        cl_answer_2.visibility = View.VISIBLE
                    }
                })
            }

            override fun onAnimationStart(animation: Animation?) {
                cl_answer_1.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Releases every bundled popup player; any exception is printed and ignored.
     */
    private fun releaseGrandGameAudios() {
        try {
            grandGameAudios.forEach { (_, audio) ->
                audio.release()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Popup text colour keyed by questionIndex. The keys match the index branches of
     * playStageMedia, with no entry for 5, 10 or 12 because those indices show videos or the fixed
     * popup.
     */
    private val colorForGrandGame by lazy {
        mapOf(
            1 to resources.getColor(R.color.pup_up_yellow),
            2 to resources.getColor(R.color.pup_up_yellow),
            3 to resources.getColor(R.color.pup_up_red),
            4 to resources.getColor(R.color.pup_up_yellow),
            6 to resources.getColor(R.color.pup_up_blue),
            7 to resources.getColor(R.color.pup_up_blue),
            8 to resources.getColor(R.color.pup_up_yellow),
            9 to resources.getColor(R.color.pup_up_yellow),
            11 to resources.getColor(R.color.pup_up_red)
        )
    }

    /**
     * Popup title keyed by questionIndex; two-line entries join a title and a subtitle string with
     * a newline.
     */
    private val viewsForGrandGame by lazy {
        mapOf(
            1 to resources.getString(R.string.edello_title),
            2 to "${resources.getString(R.string.ahlam_title)}\n${resources.getString(R.string.ahlam_sub_title)}",
            3 to "${resources.getString(R.string.wadee_title)}\n${resources.getString(R.string.wadee_sub_title)}",
            4 to  resources.getString(R.string.raheeb_title),
            6 to resources.getString(R.string.enta_maalem_title),
            7 to "${resources.getString(R.string.fifi_title)}\n${resources.getString(R.string.fifi_sub_title)}",
            8 to resources.getString(R.string.ya_salam_title),
            9 to resources.getString(R.string.khateer_title),
            11 to resources.getString(R.string.yewazza_title)
        )
    }

    /**
     * The same colours keyed by question-label text instead of by index.
     */
    private val color  by lazy {
        mapOf(
            "السؤال الأول" to resources.getColor(R.color.pup_up_yellow),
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
     * The same titles keyed by question-label text instead of by index.
     */
    private val views  by lazy {
        mapOf(
            "السؤال الأول" to resources.getString(R.string.edello_title),
            "السؤال الثاني" to "${resources.getString(R.string.ahlam_title)}\n${resources.getString(R.string.ahlam_sub_title)}",
            "السؤال الثالث" to "${resources.getString(R.string.wadee_title)}\n${resources.getString(R.string.wadee_sub_title)}",
            "السؤال الرابع" to  resources.getString(R.string.raheeb_title),
            "السؤال السادس" to resources.getString(R.string.enta_maalem_title),
            "السؤال السابع" to "${resources.getString(R.string.fifi_title)}\n${resources.getString(R.string.fifi_sub_title)}",
            "السؤال الثامن" to resources.getString(R.string.ya_salam_title),
            "السؤال التاسع" to resources.getString(R.string.khateer_title),
            "السؤال الحادي عشر" to resources.getString(R.string.yewazza_title)
        )
    }

    private val images by lazy {
        questionTitleDrawableMap()
    }
    private val audios by lazy {
        questionTitleHandlerMap()
    }

    /**
     * Drawable resources for the popup frame animation, keyed by questionIndex like the maps
     * above.
     */
    private val imagesForGrandGame by lazy {
        questionNumberDrawableMap()
    }

    /**
     * Bundled popup players keyed by questionIndex; releaseGrandGameAudios releases them all in
     * onStop.
     */
    private val grandGameAudios by lazy {
        questionNumberHandlerMap()
    }

    /**
     * Shows the between-question popup for 4 s. If the next event holds a gif entry for this
     * index, its description, subtitle, cached image and cached audio replace the bundled title,
     * frames and audio; otherwise the bundled values are used.
     */
    private fun showQuestionPopup(title : String?, @DrawableRes drawable : Int?,
                                  audio : PopupMediaPlayer?, color : Int?) {
        ilQuestion1.visibility = View.VISIBLE
        var sub_title  : String? ="" // get sub title
        var showGif = false
        var playMp3 = true
        var actualTitle: String? = title
        NextEventHolder.instance.getEvent()?.data?.gifs?.also { gifs ->
            try {
                val num = tvQuestionNum.text.toString()
                // Converts the stage index into a position in the event's gif list; toAnswerIndex
                // returns -1 for indices without a popup.
                val number = toAnswerIndex(questionIndex)
                gifs[number].also { gif ->
                    if(questionIndex % 12 == 0){
                        questionIndex = 0
                    }
                    // Uses the gif's short description when it has one, otherwise the bundled
                    // title.
                    val shortDescription = gif.shortDescription ?: title
                    gif.longDescription?.let { sub_title = it }
                    val file =  UrlToFileUtils.getInstance(this).getFile(gif.mediaFile)
                    val audioFile =  UrlToFileUtils.getInstance(this).getFile(gif.audioFile)
                    // Cached event audio takes the place of the bundled player; playMp3 false
                    // keeps the bundled audio from playing as well.
                    if(audioFile != null) {
                        playMp3 = false
                        val uri = Uri.fromFile(audioFile)
                        QuestionLivePlayer.getInstance().playUri(this@QuestionGrandGameActivity,uri)

                    }
                    // A cached gif is loaded into the popup image with Glide, and showGif keeps
                    // the frame animation below from replacing it.
                    if (file != null) {
                        showGif = true
                        ivCongratsPup.visibility = View.VISIBLE
                        gifImageView.visibility = View.INVISIBLE
                        Glide.with(this).load(file).into(ivCongratsPup)
                    }
                    actualTitle = shortDescription
                }
            } catch (e : Exception) {
                playMp3 = true
                showGif = false
            }
        }

        tvTitlePupUp.text = actualTitle
        if(color != null) {
            tvTitlePupUp.setTextColor(color)
        }

        // An empty subtitle hides the subtitle view but keeps its space in the layout.
        if((sub_title?.isEmpty()) == true)
            tvQuestionSubTitle.visibility = View.INVISIBLE
        else
            tvQuestionSubTitle.visibility = View.VISIBLE
        tvQuestionSubTitle.text = sub_title
        if(color != null) {
                tvQuestionSubTitle.setTextColor(color)
        }
        if(playMp3)
        audio?.attachToView(this, vvCongrats)

        // The fallback frame animation uses the given drawable, or resource 0 when none is mapped.
        if(!showGif) {
            ivCongratsPup.visibility = View.VISIBLE
            gifImageView.visibility =View.INVISIBLE
            ringAnimator =  ImageSlideshow.create(ivCongratsPup)
            ringAnimator?.addFrames(AppUtils.getFramesForDrawable(drawable ?: 0), 50)
            ringAnimator?.start()
        }
        // Closes the popup after 4 s and releases the bundled player passed in for it.
        mainHandler.postDelayed(Runnable {
            ilQuestion1?.visibility = View.GONE
            audio?.release()
        },4000)
    }

    /**
     * Maps a stage index to its gif position by skipping the video stages. Example: 4 maps to 3, 6
     * maps to 4, 11 maps to 8, and 5, 10 or 12 map to -1.
     */
    fun toAnswerIndex(qus_index: Int): Int {
        return when (qus_index) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            6 -> 4
            7 -> 5
            8 -> 6
            9 -> 7
            11 -> 8
            else -> -1
        }
    }

    /**
     * The 6 s blinking countdown starts when the server's remaining time reaches 5.
     */
    private fun onCountdownTick(time: Int) {
        if (time == 5) {
            countdownTimer.start()
        }
    }

    /**
     * Answers count only while a question is open and the player is not a spectator.
     */
    fun isActiveAndAccepting(): Boolean = questionActive && acceptingAnswers

    private fun lockInput() { inputLocked = true  }

    private fun unlockInput() { inputLocked = false }
    /**
     * ACTION_START_QUIZ loads the help counts from the intent extras, with 0 for a missing extra.
     * ACTION_SPECTATE_GAME turns on spectator mode at once and sets lastQuestionNumber to -1 so
     * the next question also stays in spectator mode.
     */
    private fun handleLaunchIntent(intent : Intent?) {
        intent ?: return
        when(intent.action) {
            "ACTION_START_QUIZ" -> {
                lifeCount = intent.getIntExtra("ASSIST_LIVES", 0)
                tv_assist_life.text = lifeCount.toString()

                assistTwoCount = intent.getIntExtra("ASSIST_2_2", 0)
                tv_assist_2_2.text = assistTwoCount.toString()

                skipCount = intent.getIntExtra("ASSIST_SKIP", 0)
                tv_assist_skip.text = skipCount.toString()
            }
            "ACTION_SPECTATE_GAME" -> {
                lastQuestionNumber = -1
                acceptingAnswers = false
                tvActionBar.text = getString(R.string.spectator)
                ivTitle.visibility = View.GONE
                ivSkipping.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs after the correct answer is marked. A spectator is treated as correct. Otherwise every
     * row shows its result, the correct and selected rows get white text, and the player is
     * correct only if the selected row is the correct one. A wrong competing player gets the life
     * countdown when lives remain, or spectator mode with the continue panel when none remain.
     */
    private fun resolveAnswerState() {
        var isCorrect = true
        if (spectating) {
            answerAdapters.forEach { a -> a.showResult() }
        } else {
            isCorrect = false
            for (adapter in answerAdapters) {
                adapter.showResult()
                if (adapter.answer?.isValid == 1 || adapter.isSelected()) {
                    adapter.setTextWhite()
                }
                // Once isCorrect is true it stays true for the rest of the loop.
                if (isCorrect || (adapter.isSelected() && adapter.isCorrect())) {
                    isCorrect = true
                }
            }
        }
        if (acceptingAnswers) {
            if (!isCorrect) {
                if (lifeCount > 0) {
                    // The wrong-answer panel opens 1 s after the result, so the result styling is
                    // visible first, and the 5 s countdown restarts from full.
                    mainHandler.postDelayed(Runnable {
                        ilWrongAnswer.visibility = View.VISIBLE
                        countdownMillis = 5000
                        handler.post(wrongAnswerRunnable)
                    }, 1000)
                } else {
                    // With no lives left this applies the same spectator UI as elsewhere, but with
                    // a fixed label instead of the spectator string resource.
                    tvActionBar.text = "متفرج"
                    ivTitle.visibility = View.GONE
                    ivSkipping.visibility = View.VISIBLE
                    ilContinue.visibility = View.VISIBLE
                }
            }
            // A wrong answer sets acceptingAnswers to false here even when a life is offered;
            // using the heart sets it back to true in onHelpResult.
            acceptingAnswers = isCorrect
        }
    }

    /**
     * Milliseconds left on the wrong-answer countdown; it drops by 1000 on each run of
     * wrongAnswerRunnable.
     */
    private var countdownMillis: Long = 5000
    /**
     * A separate handler for the wrong-answer countdown; removeCallbacks only cancels runnables
     * posted on this same handler.
     */
    val handler = Handler()
    /**
     * Each run shows whole seconds left and reschedules itself every second. Starting from 5000 it
     * shows 5, 4, 3, 2, 1 and then 0; on 0 it hides the panel and switches the player to spectator
     * mode, since no life was used.
     */
    val wrongAnswerRunnable = object : Runnable {
        override fun run() {
            val timeRemaining = (countdownMillis / 1000).toInt()
            tvWrongAnswerCountdown.text = timeRemaining.toString()
            AppLogger.instance.logDebug(TAG, "Timer futuremillies $countdownMillis :: time : $timeRemaining")
            countdownMillis -= 1000

            if (timeRemaining > 0) {
                handler.postDelayed(this, 1000)
            } else {
                ilWrongAnswer.visibility = View.GONE
                acceptingAnswers = false
                tvActionBar.text = "متفرج"
                ivTitle.visibility = View.GONE
                ivSkipping.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called when the heart button is pressed down. It stops the countdown and hides the panel,
     * and sends the life request (action 2) only when no help request is pending and a life
     * remains. The player stays out until onHelpResult confirms.
     */
    private fun resetWrongAnswerState() {
        AudioClickUtils.getInstance().play(this)
        handler.removeCallbacks(wrongAnswerRunnable)
        ilWrongAnswer.visibility = View.GONE
        if (!inputLocked && lifeCount > 0) {
            lockInput()
            getGameSocket()?.sendPlayerAction(2)
        }
    }

    /**
     * The answer rows in display order; filled in onCreate before any question is bound.
     */
    private val answerAdapters = ArrayList<AnswerAdapter>()
    /**
     * Ignored unless a question is open, the player is competing and a question is loaded. The
     * chosen row is marked, every other row is cleared, and all rows are disabled so only one
     * answer per question can be sent.
     */
    override fun onAnswerSelected(id: Int, answerAdapter : AnswerAdapter) {
        if (!isActiveAndAccepting()) return
        currentQuestion ?: return

        selectedAnswerId = id
        selectedAdapter = answerAdapter
        selectedAdapter?.markSelected()

        for (a in answerAdapters) {
            if (a.answerId != id) {
                a.clearSelection()
            }
            a.isEnabled = false
        }

        questionActive = false
        // Nothing is sent for a question without answers.
        if ( currentQuestion?.answers?.isNotEmpty() == true) {
            sendAnswerToServer()
        }
    }

    /**
     * Server tick with the seconds left and the player count, called off the UI thread, which is
     * why the view updates go through runOnUiThread. At 5 s the blink timer and the timer sound
     * start, and at 0 the question closes to answers and help.
     */
    override fun onProgress(time : Int, playersCount: Int) {
        if (eventClosed) return
        onCountdownTick(time)
        if(time !=0) {
            when(time) {
                5-> {

                    runOnUiThread { tvCountDown.text = 5.toString() }
                    AudioTimerUtils.getInstance().prepareAndPlay(this@QuestionGrandGameActivity)
                }
                else -> {

                }
            }
            runOnUiThread {
                tvCountDown.text = time.toString()
                tvPlayersCount.text = playersCount.toString()
            }
        }
        else {
            runOnUiThread { tvCountDown.text = 0.toString() }
            questionActive = false
        }
    }

    /**
     * The server's reply to a help request. It always unlocks input, and status 1 means the
     * request was granted. The local count and the shared counter on QuizProfileActivity both drop
     * only on a granted request that passes the local checks.
     */
    override fun onHelpResult(helpType: Int, status: Int) {
        runOnUiThread {
            unlockInput()
            var removed = 0
            when (helpType) {
                // A granted life brings the player back into answering. A refused one, or one with
                // no lives left, disables the heart button and sets lives to 0.
                HelpTypes.Heart -> {
                    handler.removeCallbacks(wrongAnswerRunnable)
                    ilWrongAnswer.visibility = View.GONE
                    if (status == 1 && lifeCount > 0) {
                        ivSkipping.visibility = View.GONE
                        QuizProfileActivity.assistLives = QuizProfileActivity.assistLives - 1
                        lifeCount -= 1
                        tv_assist_life.text = lifeCount.toString()
                        acceptingAnswers = true
                        tvActionBar.text = ""
                        ivTitle.visibility = View.VISIBLE
                    } else {
                        tvWrongAnswerUseHeart.isEnabled = false
                        lifeCount = 0
                    }
                }
                // A refused skip, a skip while not competing, or a skip with none left disables
                // the skip button. acceptingAnswers then stays true only if it was true before the
                // skip was requested. Example: a spectator who tapped skip goes back to false.
                HelpTypes.Skip -> {
                    if (status != 1 || !acceptingAnswers || skipCount <= 0) {
                        acceptingAnswers = acceptingBeforeSkip && acceptingAnswers
                        skipCount = 0
                        llHelpSkip.isEnabled = false
                        return@runOnUiThread
                    }
                    AudioHelpUtils.getInstance().play(this)
                    QuizProfileActivity.assistSkip = QuizProfileActivity.assistSkip - 1
                    skipCount -= 1
                    tv_assist_skip.text = skipCount.toString()
                    tvActionBar.text = "انتظر السؤال التالي"
                    ivTitle.visibility = View.GONE
                    // spectating makes resolveAnswerState count this question as correct;
                    // onRowBound clears it when the statistics arrive.
                    spectating = true
                    ivSkipping.visibility = View.VISIBLE
                    for (a in answerAdapters) {
                        if (a.isCorrect()) {
                            // The correct answer's id is stored only locally; nothing is sent to
                            // the server here.
                            selectedAnswerId = a.answerId
                        }
                        AudioHelpUtils.getInstance().play(this)
                    }
                    AudioHelpUtils.getInstance().play(this)
                }
                // Removes two answers when the request is granted and the player is competing with
                // uses left; otherwise the button is disabled and the count is set to 0.
                HelpTypes.MoveTwo -> {
                    if (status == 1 && acceptingAnswers && assistTwoCount > 0) {
                        AudioHelpUtils.getInstance().play(this)
                        QuizProfileActivity.assistRemoveTwo = QuizProfileActivity.assistRemoveTwo - 1
                        Log.e("== Remove 2 On Use Help", QuizProfileActivity.assistRemoveTwo.toString())
                        assistTwoCount -= 1
                        tv_assist_2_2.text = assistTwoCount.toString()
                        // When exactly two rows are flagged as wrong answers, exactly those two
                        // are removed.
                        val wrongAnswers = answerAdapters.filter { it.answer?.wrongAnswer == 1 }
                        if (wrongAnswers.size == 2) {
                            answerAdapters.filter { it.answer?.wrongAnswer == 1 }.forEach {
                                it.removeAnswer()
                                AudioHelpUtils.getInstance().play(this)
                            }
                        } else {
                            // pick random answers until two of them were removed
                            while (removed < 2) {
                                val nextInt = Random().nextInt(4)
                                AudioHelpUtils.getInstance().play(this)
                                if (answerAdapters[nextInt].removeAnswer()) {
                                    AudioHelpUtils.getInstance().play(this)
                                    removed++
                                }
                            }
                        }
                    } else {
                        assistTwoCount = 0
                        llHelp_2_2.isEnabled = false
                    }
                    AudioHelpUtils.getInstance().play(this)
                }
            }
        }
    }

    /**
     * Shows how many players chose each answer. The item maps answer id strings to counts, and
     * each row's fill is its share of the total. Example: counts 3, 1, 0 and 0 give a total of 4
     * and fills of 0.75, 0.25, 0 and 0. A null item plays the error sound and empties every bar.
     */
    override fun onRowBound(playersCount: Int, item: JsonObject?) {
        runOnUiThread {
            if (eventClosed) {
                return@runOnUiThread
            }
            // Ends a granted skip: the statistics close that question, so the normal title comes
            // back.
            if (spectating) {
                spectating = false
                tvActionBar.text = ""
                ivTitle.visibility = View.VISIBLE
                ivSkipping.visibility = View.GONE
            }
            tvPlayersCount.text = playersCount.toString()
            var totalAnswers = 0
            for (a in answerAdapters) {
                // Answer ids missing from the item count as 0.
                totalAnswers += item?.let { JsonSafeReader.readIntSafely(it, a.answerId.toString(), 0) } ?: 0
            }
            if (item == null) {
                AudioErrorUtils.getInstance().play(this)
                for (a in answerAdapters) {
                    a.answersNo = 0
                    a.resetAppearance()
                    a.markDisabled()
                    a.animateFill(0.0f)
                }
            } else {
                for (a in answerAdapters) {
                    a.answersNo = JsonSafeReader.readIntSafely(item, a.answerId.toString(), 0)
                    a.resetAppearance()
                    a.markDisabled()
                    // A total of 0 gives empty bars and avoids dividing by zero.
                    a.animateFill(
                        if (totalAnswers <= 0) 0.0f
                        else JsonSafeReader.readIntSafely(item, a.answerId.toString(), 0).toFloat() / totalAnswers
                    )
                }
            }
            // After the volume broadcast, the stage media starts 1.6 s later, after the fill
            // animations.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("grandgame_volume_1"))
            Handler().postDelayed(Runnable {
                playStageMedia()
            },1600)


        }

    }
    /**
     * The item's isValid field holds the correct answer id, with 0 when it is missing. Each row's
     * answer is flagged 1 or 0 to match, and then resolveAnswerState applies the outcome on the
     * main thread.
     */
    override fun onItemSelected(item: JsonObject?) {
        mainHandler.post {
            val correctId: Int =
                item?.get("isValid")?.asInt ?: 0
            AppLogger.instance.logInfo(TAG, "$correctId")
            for (a in answerAdapters) {
                if (a.answer != null && correctId == a.answer!!.id) {
                    a.answer?.isValid = 1
                    AppLogger.instance.logInfo("QuestionActivity", "${a.answer?.id} ${a.answer?.isValid}")
                } else {
                    a.answer?.isValid = 0
                    AppLogger.instance.logInfo("QuestionActivity", "${a.answer?.id} ${a.answer?.isValid}")
                }
            }
            resolveAnswerState()
        }
    }

    /**
     * Starts a fetch of a large remote image and shows a toast when it succeeds; errors and thrown
     * exceptions are ignored.
     */
    fun checkSlowInternet() {
        try {
            ApiRequester().fetch(
                "http://photos.example/wp-content/uploads/2014/08/Big-jpeg-at-49-percent.jpg",
                object : ApiRequester.RequestCallback {
                    override fun onStart() {}
                    override fun onSuccess() {
                        runOnUiThread { AppUtils.showToast("Slow internet connection", this@QuestionGrandGameActivity) }
                    }

                    override fun onError() {}

                    override fun onComplete() {}
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Handles the result of DecisionActivity (request 100). RESULT_OK leaves the game through
     * onBackPressed. RESULT_CANCELED starts a new round: the stage counters reset, the loader
     * shows until the next question, and the help counts come from the returned extras, with 0
     * when there is no data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onBackPressed()
        } else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            eventClosed = true
            questionIndex = 0
            lastQuestionNumber = 0
            videoStarted = false
            pendingVideo = false
            pbQuestion.visibility = View.VISIBLE
            svQuestionView.visibility = View.GONE
            lifeCount = data?.getIntExtra("ASSIST_LIVES", 0)  ?: 0
            tv_assist_life.text = lifeCount.toString()

            assistTwoCount = data?.getIntExtra("ASSIST_2_2", 0)  ?: 0
            tv_assist_2_2.text = assistTwoCount.toString()

            skipCount = data?.getIntExtra("ASSIST_SKIP", 0)  ?: 0
            tv_assist_skip.text = skipCount.toString()
            val isWinner = data?.getIntExtra("isWinner", 0)  ?: 0
            // A player who did not win enters the next round as a spectator; lastQuestionNumber -1
            // keeps them one through the next question as well.
            if (isWinner == 0) {
                lastQuestionNumber = -1
                acceptingAnswers = false
                tvActionBar.text = "متفرج"
                ivTitle.visibility = View.GONE
                ivSkipping.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Binds a new question. It advances questionIndex, passes the audio players along, clears all
     * per-question state and stops any leftover media. It then binds the first four answers, runs
     * the reveal animations and checks the question sequence to decide whether the player may
     * answer.
     */
    override fun onQuestionSelected(question: Question) {
        AppLogger.instance.logDebug(TAG, "onQuestionReceived")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("grandgame_volume_0_5"))
        questionIndex++
        eventClosed = false
        currentQuestion = question
        userAdapter?.updateUsers(ArrayList(question.winnerImageList))
        txtTotalUsers.text = question.winnerCount.toString()
        // On the first question the socket's preloaded player becomes the current player, and the
        // socket's reference is cleared so this screen owns and releases it. Later questions use
        // the player prepared during the previous question.
        val socketClient = (getGameSocket() as GameSocketManager?)?.socketClient
        if (socketClient != null) {
            if (question.subCategoryNumbers == 1) {
                currentAudioPlayer = socketClient
                (getGameSocket() as GameSocketManager?)?.socketClient = null
            } else {
                currentAudioPlayer = nextAudioPlayer
            }
        }
        if (question.subCategoryNumbers > 1) {
            currentAudioPlayer = nextAudioPlayer
        }
        // The next question's audio is prepared now, so it is ready when that question arrives.
        nextAudioPlayer = DynamicAudioUtils()
        nextAudioPlayer?.prepare(question.nextAudioFile)
        currentAudioPlayer?.play(question.audioFile, 0, this)


        unlockInput()
        selectedAnswerId = 0
        questionActive = true
        selectedAdapter = null
        ilQuestionVideo.visibility = View.GONE
        vvCongrats.stopPlayback()
        vvCongrats.suspend()
        vvCongrats.visibility = View.GONE
        vvCongrats.visibility = View.VISIBLE
        ringAnimator?.stop()
        ilQuestion1?.visibility = View.GONE
        // The wrong-answer countdown is cancelled only if its panel is hidden; a countdown still
        // on screen keeps running into the new question.
        if (ilWrongAnswer.visibility == View.GONE) {
            handler.removeCallbacks(wrongAnswerRunnable)
        }
        pbQuestion.visibility = View.GONE
        svQuestionView.visibility = View.VISIBLE
        tv_question_category.text = question.category.descriptionAr
        tvQuestion.text = question.descriptionAr
        tvQuestionNum.text = question.subCategoryNumber
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("live_volume_0"))
        if (question.subCategoryNumbers == 1) {
            AnalyticsTracker.logFirebaseEvent("First_Question_Received")
        }
        // A non-empty answer list is read at indices 0 to 3, so it must hold at least four
        // answers.
        if (question.answers.isNotEmpty()) {
            for (i in 0..3) {
                val answer = question.answers[i]
                val answerAdapter = answerAdapters[i]
                answerAdapter.bindAnswer(answer)
                answerAdapter.answerId = answer.id
            }
        }
        prepareQuestionViews()
        try {
            // Any gap in numbering makes the player a spectator. Example: previous 3 and new 4
            // gives 1, so play goes on; previous -1 and new 3 gives 4, so spectator. A new quiz
            // starts at 0, so question 1 is accepted.
            if (question.subCategoryNumbers - lastQuestionNumber != 1) {
                acceptingAnswers = false
                tvActionBar.text = getString(R.string.spectator)
                ivTitle.visibility = View.GONE
                ivSkipping.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        lastQuestionNumber = question.subCategoryNumbers

    }

    /**
     * Reads the socketError field, and only the value socket_force_stop shows the socket failure
     * screen.
     */
    override fun onItemRemoved(item: JsonObject?) {
        if (item != null) {
            val error = item.get("socketError").asString
            if (error != null && error.isNotEmpty()) {
                if (error == "socket_force_stop") {
                    AppUtils.showSocketFailure(this, true)
                }
            }
        }
    }

    /**
     * Marks the end of the quiz and opens DecisionActivity with the raw result JSON; its answer
     * returns through onActivityResult with request code 100.
     */
    override fun onItemUpdated(item: JsonObject?) {
        AppLogger.instance.logDebug(TAG, "onQuizFinished $item")
        mainHandler.post(Runnable {
            questionIndex = 0
            eventClosed = true
            val intent = Intent(this, DecisionActivity::class.java)
            intent.putExtra("data", item?.toString())
            startActivityForResult(intent, 100)
        })
    }


    /**
     * Stops the training session, stops listening to the socket, and reopens the profile screen as
     * the only task.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        getGameSocket()?.stopTraining()
        getGameSocket()?.removeListener(this)
        val intent = Intent(this, QuizProfileActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The answer rows must be registered before any question is handled, because
     * onQuestionSelected indexes answerAdapters. A question passed in the launch intent is shown
     * at once, as a spectator for ACTION_SPECTATE_GAME or with fresh stage counters for
     * ACTION_START_QUIZ.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_grand_game)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        val app = applicationContext as MyApplication
        answerAdapters.add(cl_answer_1)
        answerAdapters.add(cl_answer_2)
        answerAdapters.add(cl_answer_3)
        answerAdapters.add(cl_answer_4)

        handleLaunchIntent(intent)

        if (intent.action != null && intent.action == "ACTION_SPECTATE_GAME") {
            if (intent.extras!= null && intent.extras!!.containsKey("question")) {
                val question = intent.getSerializableExtra("question") as Question
                lastQuestionNumber = -1
                onQuestionSelected(question)
            }
        } else if (intent.action != null && intent.action == "ACTION_START_QUIZ") {
            if (intent.extras!= null && intent.extras!!.containsKey("question")) {
                questionIndex = 0
                videoStarted = false
                pendingVideo = false
                val question = intent.getSerializableExtra("question") as Question
                onQuestionSelected(question)
            }
        }


        // Leaving after a wrong answer cancels the life countdown and makes the player a spectator
        // without using a life.
        AppUtils.setClickWithSoundAction(tvWrongAnswerLeaveGame, {
            handler.removeCallbacks(wrongAnswerRunnable)
            ilWrongAnswer.visibility = View.GONE
            acceptingAnswers = false
            tvActionBar.text = getString(R.string.spectator)
            ivTitle.visibility = View.GONE
            ivSkipping.visibility = View.VISIBLE
        })

        // The click handler is empty; the heart request is sent from the touch listener below.
        AppUtils.setClickWithSoundAction(tvWrongAnswerUseHeart) { }
        // The life request goes out on touch-down instead of on click. Returning the view's own
        // onTouchEvent result keeps normal click handling and its sound.
        tvWrongAnswerUseHeart.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.getAction() == MotionEvent.ACTION_DOWN) {
                    resetWrongAnswerState()
                }
                return v?.onTouchEvent(event) ?: true
            }
        })

        // Remove-two sends action 4. It is ignored while a help request is pending or no question
        // is open, and is sent only when uses remain.
        AppUtils.setClickWithSoundAction(llHelp_2_2,
            {
                if (inputLocked || !questionActive) return@setClickWithSoundAction
                if (assistTwoCount > 0) {
                    lockInput()
                    getGameSocket()?.sendPlayerAction(4)
                }
            })

        // Skip sends action 3 under the same guards; the result arrives in onHelpResult.
        AppUtils.setClickWithSoundAction(llHelpSkip,
            {
                if (inputLocked || !questionActive) return@setClickWithSoundAction
                if (skipCount > 0) {
                    lockInput()
                    // Answering is re-enabled before the skip request, so the server result is
                    // checked against an active player. The previous state returns if the skip
                    // is refused.
                    acceptingBeforeSkip = acceptingAnswers
                    acceptingAnswers = true
                    getGameSocket()?.sendPlayerAction(3)
                }
            })

        // Hides the continue panel; the player stays a spectator.
        AppUtils.setClickWithSoundAction(tvContinue) { ilContinue.visibility = View.GONE }

        AppUtils.setClickWithSoundAction(tvLeave) { onBackPressed() }

        // The action-bar icon leaves the game the same way as the back button.
        ivActionBar?.let { AppUtils.setClickWithSoundAction(it, { onBackPressed() }) }

        // Initialize Next event
        loadNextEvent()

        // From API 26 the VideoView is told to request no audio focus, so stage videos do not take
        // focus from other audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vvCongrats.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        }

        userAdapter = UserListAdapter(this, ArrayList<String>())
        recyclerViewUser.adapter = userAdapter

    }

    /**
     * Stops listening to the socket and releases both question audio players.
     */
    override fun onDestroy() {
        super.onDestroy()
        getGameSocket()?.removeListener(this)
        currentAudioPlayer?.release()
        nextAudioPlayer?.release()
    }

    /**
     * Mutes the current question audio and blocks stage media until the screen resumes.
     */
    override fun onPause() {
        resumed = false
        currentAudioPlayer?.setVolume(0f)
        super.onPause()
    }

    /**
     * Registers this screen as a socket listener again and restores the question audio volume. It
     * also starts the connection check and broadcasts to start the background audio.
     */
    override fun onResume() {
        super.onResume()
        getGameSocket()?.onQuizProfileChanged(null)
        resumed = true
        getGameSocket()?.addListener(this)
        currentAudioPlayer?.setVolume(1f)
        checkSlowInternet()
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("grandgame_background_audio"))
    }

    /**
     * Bundled popup players are released when the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        releaseGrandGameAudios()
    }

    /**
     * Hands the event's video and gif lists to download handlers that share one downloader; null
     * lists are passed through as they are.
     */
    private fun playEventMedia(event : NextEventModel?) {
        val downloader = DownloadFileAction(this@QuestionGrandGameActivity)
        val videoHandler = VideoListHandler(downloader)
        val gifHandler  = GifListHandler(downloader)
        videoHandler.handleVideos(event?.videos)
        gifHandler.handleGifs(event?.gifs)
    }



    companion object {
        private const val TAG = "QuestionGrandGameActivity"
    }
}
