/*
 * Runs a live quiz session over a socket by recording a play mode, asking LiveSocket to connect
 * for joining or spectating, and turning socket callbacks into activity launches and calls on
 * registered QuestionListener objects. The socket-facing methods post their work to one Handler,
 * so listeners, playMode and activities are used on that handler's thread. playMode goes from
 * GameJoining to GameCountdown when the socket opens, then to GameStarted once the remaining count
 * drops to one or below, and several branches read it to choose what to do. One instance lives in
 * the companion object, and constructing the service stores it there and creates LiveSocket with
 * it.
 */
package com.ralritix.quizcash.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Handler
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.AudioCongratsUtils
import app.audio.AudioTimerUtils
import app.events.ServerConfig
import app.prefs.Preferences
import app.quiz.callback.QuestionListener
import app.socket.LiveSocket
import app.quiz.core.lifecycle.AppLifecycle
import app.util.AppUtils
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.HelpTypes
import com.ralritix.quizcash.model.PlayModes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.model.nextevent.GameInfo
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.live.QuestionActivity
import com.ralritix.quizcash.ui.ready.ReadyActivity
import com.google.gson.JsonObject

/**
 * The constructor replaces the companion instance directly, so building a second service makes
 * getInstance return the newest one.
 */
class LiveSocketService(val context: Context, var gameInfo: GameInfo?) : BaseSocketService() {
    /**
     * addListener keeps this list free of duplicates, and every notify method iterates it inside a
     * posted block.
     */
    val listeners: ArrayList<QuestionListener> = ArrayList()
    // 20 joining, 21 waiting for the quiz, 22 quiz started, 29 spectating
    var playMode = PlayModes.Idle
        private set
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the service, and
     * throws on a thread without one.
     */
    private val handler = Handler()
    private val activities: ArrayList<Activity> = ArrayList()
    /**
     * Set through onQuizProfileChanged, and told to enable its start event when the socket opens
     * or reports an error.
     */
    var quizActivity: QuizProfileActivity? = null
        private set

    init {
        // Assigned before LiveSocket is created with this service, so getInstance already returns
        // this object during that call.
        instance = this
        LiveSocket(this)
    }

    /**
     * Adds one assist extra, set to 1, for each prize whose value is above zero, chosen by its
     * type. For example, prizes Heart with value 2 and Skip with value 0 yield only ASSIST_LIVES.
     * A null prize list yields no extras.
     */
    private fun startQuestionActivity(action: String) {
        // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity, and starting
        // an activity from such a context without it throws.
        val intent = Intent(context, QuestionActivity::class.java).setAction(action).setFlags(FLAG_ACTIVITY_NEW_TASK)
        for (prize in QuizProfileActivity.prizes ?: emptyList()) {
            // A null value counts as 0, so that prize adds no assist.
            if ((prize.value?.toInt() ?: 0) > 0) {
                // prize type decides which assist is handed to the quiz
                val type = prize.type?.toInt()
                when (type) {
                    HelpTypes.Heart -> {
                        intent.putExtra("ASSIST_LIVES", 1)
                    }
                    HelpTypes.MoveTwo -> {
                        intent.putExtra("ASSIST_2_2", 1)
                    }
                    HelpTypes.Skip -> {
                        intent.putExtra("ASSIST_SKIP", 1)
                    }
                    else -> {
                    }
                }
            }
        }
        context.startActivity(intent)
    }


    /**
     * Leaving any tracked activity also releases both audio players, whatever screen remains.
     */
    override fun onActivityLeft(activity: Activity) {
        Log.i("SocketIoLive", "removeActivity " + activities.size + " " + activity.localClassName)
        activities.remove(activity)
        (AudioCongratsUtils.getInstanceLazy().value as AudioCongratsUtils).release()
        AudioTimerUtils.companion.getInstance().release()
    }

    private fun signOutIfInForeground() {
        val app = context.applicationContext as MyApplication
        if (app.inForeground) {
            AppUtils.signOut(context)
        }
    }

    override fun handleStartCommand(action: String) {
        AppLifecycle.get(context)
        dispatchAction(action)
    }

    /**
     * Actions other than the two below are logged and otherwise ignored.
     */
    fun dispatchAction(action: String) {
        Log.i("SocketIoLive", "onStartCommand")
        when (action) {
            "ACTION_JOIN_GAME" -> joinGame()
            "ACTION_SPECTATE_GAME" -> spectateGame()
        }
    }

    private fun joinGame() {
        playMode = PlayModes.GameJoining
        LiveSocket.getInstance().resetRetryCount()
        // Port falls back to 8989 and the URL to the tertiary endpoint when gameInfo or the field
        // is null. 8989 is also the id that onSocketOpened and notifyError compare against.
        LiveSocket.getInstance().connect(context, gameInfo?.socketPort?.toInt() ?: 8989, false, gameInfo?.socketURL ?: ServerConfig.getTertiaryEndpoint())
    }

    /**
     * Opens the same connection as joinGame; only playMode differs, and that decides which branch
     * onSocketOpened takes.
     */
    private fun spectateGame() {
        playMode = PlayModes.GameSpectator
        LiveSocket.getInstance().resetRetryCount()
        LiveSocket.getInstance().connect(context, gameInfo?.socketPort?.toInt() ?: 8989, false, gameInfo?.socketURL ?: ServerConfig.getTertiaryEndpoint())
    }


    override fun stopTraining() {
        LiveSocket.getInstance().disconnect()
    }

    /**
     * A null, empty or literal "null" user id is sent as 1. Otherwise "42" is sent as 42, and a
     * non-numeric id makes parseInt throw.
     */
    override fun sendTrainingResult(questionId: Int, answerId: Int) {
        val userId = Preferences.getString("UserID", "")
        if (userId != null && userId.isNotEmpty() && userId != "null") {
            LiveSocket.getInstance().sendAnswer(questionId, answerId, Integer.parseInt(userId))
        } else {
            LiveSocket.getInstance().sendAnswer(questionId, answerId, 1)
        }
    }

    override fun addListener(listener: QuestionListener) {
        Log.i("SocketIoLive", "addListener " + listeners.size)
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: QuestionListener) {
        Log.i("SocketIoLive", "removeListener " + listeners.size)
        listeners.remove(listener)
    }

    override fun releaseSocket() {
        // Posted rather than run inline, so it executes after any notifications already queued on
        // the handler.
        handler.post(DisconnectRunnable())
    }

    /**
     * Spectators get ReadyActivity with the spectate action and all assists set to 0. Other modes
     * branch on the id: 8989 sends the handshake and opens ReadyActivity with no action, and any
     * other id opens ReadyActivity with ACTION_START_QUIZ and all three assists set to 1.
     */
    fun onSocketOpened(inputModeId: Int) {
        handler.post {
            Log.i("SocketIoLive", "wsOpened Port: $inputModeId , playMode: $playMode")
            // Only GameJoining changes here, to GameCountdown, and every other mode is kept.
            playMode = when (playMode) {
                PlayModes.GameJoining -> {
                    PlayModes.GameCountdown
                }
                PlayModes.GameSpectator -> PlayModes.GameSpectator
                else -> playMode
            }
            if (playMode == PlayModes.GameSpectator) {
                val intent = Intent(context, ReadyActivity::class.java).setFlags(FLAG_ACTIVITY_NEW_TASK)
                intent.action = "ACTION_SPECTATE_GAME"
                intent.putExtra("ASSIST_LIVES", 0)
                intent.putExtra("ASSIST_2_2", 0)
                intent.putExtra("ASSIST_SKIP", 0)
                context.startActivity(intent)
                playMode = PlayModes.GameSpectator
            }
            if (playMode != PlayModes.GameSpectator) {
                when (inputModeId) {
                    8989 -> {
                        val userId = Preferences.getString("UserID", "")
                        // With a null id, neither the handshake nor the sign-out runs, but
                        // ReadyActivity still opens.
                        if (userId != null) {
                            // The user ids "-3" and "-4" never send a handshake; they go to
                            // signOutIfInForeground instead. ReadyActivity is still started either
                            // way.
                            if (userId != "-3" && userId != "-4") {
                                LiveSocket.getInstance().sendHandShake(userId)
                            } else {
                                signOutIfInForeground()
                            }
                        }
                        val readyIntent = Intent(context, ReadyActivity::class.java)
                        readyIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(readyIntent)
                    }
                    else -> {
                        val intent = Intent(context, ReadyActivity::class.java).setFlags(FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "ACTION_START_QUIZ"
                        intent.putExtra("ASSIST_LIVES", 1)
                        intent.putExtra("ASSIST_2_2", 1)
                        intent.putExtra("ASSIST_SKIP", 1)
                        context.startActivity(intent)
                    }
                }
            }
            // Runs after every branch above, whichever mode or id applied.
            if (quizActivity != null) {
                quizActivity!!.enableStartEvent()
            }
        }
    }

    override fun sendPlayerAction(action: Int) {
        val userId = Preferences.getString("UserID", "")
        // A null or empty id is sent as null, and an id that is not numeric makes toInt throw.
        LiveSocket.getInstance().sendUseHelp(action, userId?.takeIf { it.isNotEmpty() }?.toInt())
    }

    /**
     * The listeners are called on the handler thread, not the socket thread, with the message code
     * and event passed through unchanged.
     */
    fun notifyMessage(what: Int, event: JsonObject?) {
        handler.post {
            for (listener in listeners) {
                listener.onRowBound(what, event)
            }
        }
    }

    fun notifyPlayerUpdate(count: Int, total: Int) {
        handler.post {
            for (listener in listeners) {
                listener.onPageChanged(count, total)
            }
        }
    }

    /**
     * Listeners hear the error only for id 8989 and only in the four active modes, so Idle is
     * skipped. quizActivity is told about the error for any id.
     */
    fun notifyError(inputModeId: Int, throwable: Throwable?) {
        handler.post {
            if (inputModeId == 8989) {
                when (playMode) {
                    PlayModes.GameJoining, PlayModes.GameCountdown, PlayModes.GameStarted, PlayModes.GameSpectator -> for (listener in listeners) {
                        Log.e("SocketIoLive", listener.toString())
                        listener.onItemRemoved(AppUtils.buildSocketErrorParams(throwable))
                    }
                }
            }
            if (quizActivity != null) {
                quizActivity!!.enableStartEvent(AppUtils.buildSocketErrorParams(throwable))
            }
        }
    }

    /**
     * Progress goes to listeners only during GameCountdown. When remaining is 1 or less in
     * GameJoining or GameCountdown, the mode becomes GameStarted first, so later counts do not
     * launch QuestionActivity again. For example, remaining 1 in GameCountdown gives one progress
     * call and one launch.
     */
    fun onPlayerCountChanged(remaining: Int, count: Int) {
        Log.d("liveservice", "players$count")
        handler.post {
            if (playMode == PlayModes.GameCountdown) {
                for (listener in listeners) {
                    listener.onProgress(remaining, count)
                }
            }
            if (remaining <= 1) {
                when (playMode) {
                    PlayModes.GameJoining, PlayModes.GameCountdown -> {
                        playMode = PlayModes.GameStarted
                        startQuestionActivity("ACTION_START_QUIZ")
                    }
                }
            }
        }
    }

    fun notifyResult(event: JsonObject?) {
        handler.post {
            for (listener in listeners) {
                listener.onItemSelected(event)
            }
        }
    }

    fun notifyAnswerResult(event: JsonObject?) {
        handler.post {
            for (listener in listeners) {
                listener.onItemUpdated(event)
            }
        }
    }

    /**
     * The local broadcast is skipped when createdOn is empty, but listeners still get the question
     * and the timer. Listeners receive onQuestionSelected right after the first tick, since the
     * tick is only queued.
     */
    fun notifyQuestion(_currentQuestion: Question, quizSize: Int) {
        handler.post {
            Log.d("SocketIoLive", "questionReceived before if")
            if (_currentQuestion.createdOn != "") {
                Log.d("SocketIoLive", "questionReceived  broadcast fire")
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("received").putExtra("question", _currentQuestion))
            }
            Log.d("SocketIoLive", "questionReceived after if")
            // timer is in seconds. With timer 3, ticks report 3, 2, 1, 0 one second apart and then
            // stop, and a timer of 0 gives a single tick of 0.
            var millisInFuture = _currentQuestion.timer * 1000L
            Log.i("SocketIoLive", "Timer : " + _currentQuestion.timer + " :: Future Millies : " + millisInFuture)
            // Created inside the posted block, so it uses the same Looper as handler. Each
            // question starts its own chain of ticks.
            val timerHandler = Handler()
            timerHandler.post(object : Runnable {
                override fun run() {
                    val totalSecs = (millisInFuture / 1000).toInt()
                    // The list is read on every tick, so a listener added mid-countdown receives
                    // the remaining ticks.
                    for (listener in listeners) {
                        listener.onProgress(totalSecs, quizSize)
                    }
                    Log.i("SocketIoLive", "Timer futuremillies $millisInFuture :: time : $totalSecs")
                    millisInFuture -= 1000
                    if (totalSecs > 0) {
                        timerHandler.postDelayed(this, 1000)
                    }
                }
            })
            for (listener in listeners) {
                listener.onQuestionSelected(_currentQuestion)
            }
        }


    }


    /**
     * Passing null clears the reference, so later socket events skip enableStartEvent.
     */
    override fun onQuizProfileChanged(activity: QuizProfileActivity?) {
        this.quizActivity = activity
    }

    /**
     * Holds no reference to the service and works only through the LiveSocket singleton, resetting
     * the retry count before disconnecting.
     */
    private class DisconnectRunnable : Runnable {
        override fun run() {
            LiveSocket.getInstance().resetRetryCount()
            LiveSocket.getInstance().disconnect()
        }
    }

    companion object {
        private var instance: LiveSocketService? = null

        fun getInstance(): LiveSocketService? {
            return instance
        }

        /**
         * Only the first call constructs. Later calls keep the existing instance, and its original
         * context, and replace only gameInfo, which joinGame and spectateGame read for port and
         * URL.
         */
        fun getOrCreate(context: Context, gameInfo: GameInfo?): LiveSocketService? {
            if (getInstance() == null) {
                setInstance(LiveSocketService(context, gameInfo))
            } else {
                getInstance()?.gameInfo = gameInfo
            }
            return getInstance()
        }

        /**
         * Setting null makes the next getOrCreate build a fresh service with the context it is
         * given.
         */
        fun setInstance(i: LiveSocketService?) {
            instance = i
        }

        /** BaseActivity's factory name for getOrCreate. */
        fun create(context: Context, gameInfo: GameInfo?) = getOrCreate(context, gameInfo)

    }


}
