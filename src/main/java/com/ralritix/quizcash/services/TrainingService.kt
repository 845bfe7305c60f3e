package com.ralritix.quizcash.services

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.AudioCongratsUtils
import app.audio.AudioTimerUtils
import app.events.ServerConfig
import app.prefs.Preferences
import app.quiz.callback.QuestionListener
import app.quiz.core.lifecycle.AppLifecycle
import app.socket.TrainingSocket
import app.util.AppUtils
import com.google.gson.JsonObject
import com.ralritix.quizcash.model.PlayModes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.model.nextevent.GameInfo
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.ralritix.quizcash.ui.question.training.QuestionTrainingActivity
import kotlin.random.Random

/**
 * Training over the raw OkHttp WebSocket (app.socket.TrainingSocket), chosen for trainingSocketType 1:
 * the twin of SocketTrainingService (socket.io), as LiveSocketService is of LiveSocketService2, with the
 * same play modes (10 joining, 11 lobby on port 3002, 12 playing), listener events and screens.
 */
class TrainingService(val context: Activity, var gameInfo: GameInfo?) : BaseSocketService() {
    /**
     * Used only on the handler's thread; addListener keeps each listener once.
     */
    val listeners: ArrayList<QuestionListener> = ArrayList()
    private var playMode = PlayModes.Idle
    /**
     * Tied to the looper of the thread that builds the service; socket events are replayed on it,
     * so playMode and listeners change on that thread only.
     */
    private val handler = Handler()

    init {
        // Set first, so create returns this service from now on.
        instance = this
        // Reached afterwards only through TrainingSocket.getInstance().
        TrainingSocket(this)
    }

    override fun handleStartCommand(action: String) {
        // Registers the app's lifecycle tracker on the first call.
        AppLifecycle.get(context)
        if (action == "ACTION_JOIN_TRAINING") {
            playMode = PlayModes.TrainingJoining
            // A fresh id per join, each part from 1 to 9999; it names this player to the server.
            Preferences.putString("randomId", "${Random.nextInt(9999) + 1}_${Random.nextInt(9999) + 1}")
            // Without a training port in gameInfo the lobby port 3002 is used; a port that is not
            // a number throws NumberFormatException.
            connect(gameInfo?.trainingSocketPort?.toInt() ?: 3002)
        }
    }

    /** Type 3 moves the session to the game's port, where it is playing. */
    fun joinTrainingWithPort(port: Int) {
        // Set before connecting, so the open on the new port leaves the mode as playing.
        playMode = PlayModes.TrainingStarted
        connect(port)
    }

    private fun connect(port: Int) {
        // gameInfo's URL wins over ServerConfig's; read at each connect, so a replaced gameInfo
        // takes effect.
        val url = gameInfo?.trainingSocketURL ?: ServerConfig.getTrainingSocketUrl()
        TrainingSocket.getInstance().connect(context, port, false, url)
    }

    fun onSocketOpened(port: Int) {
        handler.post {
            // Only the first open after a join sets the mode: the lobby port leads to the
            // countdown, any other straight to playing.
            if (playMode == PlayModes.TrainingJoining) {
                playMode = if (port == 3002) PlayModes.TrainingCountdown else PlayModes.TrainingStarted
            }
            // Every open of the lobby port sends the handshake with the stored id and announces
            // the start in-process.
            if (port == 3002) {
                TrainingSocket.getInstance().sendHandshake(Preferences.getString("randomId", "") ?: "")
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("start.training"))
            }
        }
    }

    /** Type 2, the lobby countdown: ticks while in the lobby, and at 1 or less the quiz opens once. */
    fun dispatchAnswerResult(time: Int, players: Int) {
        handler.post {
            // Ticks arriving after the quiz has opened are dropped.
            if (playMode == PlayModes.TrainingCountdown) {
                listeners.forEach { it.onTimerTick(time, players) }
                if (time <= 1) {
                    // Changed before the screen opens, so a later tick at 1 or 0 cannot open it
                    // again.
                    playMode = PlayModes.TrainingStarted
                    startQuizActivity()
                }
            }
        }
    }

    /** Type 4: the question, then one tick a second from its timer down to 0. */
    fun startTimer(question: Question, players: Int) {
        handler.post {
            // e.g. a 10-second timer ticks 10, 9 ... 0: eleven ticks, the last 10 seconds after
            // the first.
            var millis = question.timer * 1000L
            val timerHandler = Handler()
            // Posted, so the first tick runs after onQuestion below has reached the listeners.
            timerHandler.post(object : Runnable {
                override fun run() {
                    val time = (millis / 1000).toInt()
                    millis -= 1000
                    listeners.forEach { it.onTimerTick(time, players) }
                    if (time > 0) {
                        // Rescheduled only while above 0, so each timer ends with its 0 tick.
                        timerHandler.postDelayed(this, 1000)
                    }
                }
            })
            listeners.forEach { it.onQuestion(question) }
        }
    }

    fun dispatchMessage(players: Int, data: JsonObject?) {
        handler.post { listeners.forEach { it.onData(players, data) } }
    }

    fun dispatchStatus(helpType: Int, status: Int) {
        handler.post { listeners.forEach { it.onHelpResponse(helpType, status) } }
    }

    fun dispatchResultUpdate(data: JsonObject?) {
        handler.post { listeners.forEach { it.onResult(data) } }
    }

    fun dispatchResult(data: JsonObject?) {
        handler.post { listeners.forEach { it.onMessage(data) } }
    }

    fun notifyError(port: Int, throwable: Throwable?) {
        handler.post {
            // Errors reach the listeners only while joining, in the lobby or playing; this relies
            // on the order of the PlayModes values.
            if (playMode in PlayModes.TrainingJoining..PlayModes.TrainingStarted) {
                listeners.forEach { it.onError(AppUtils.buildErrorJson(throwable)) }
            }
        }
    }

    /** Each prize with a positive value gives its assist once: type 2 lives, 4 remove-two, 3 skip. */
    private fun startQuizActivity() {
        val intent = Intent(context, QuestionTrainingActivity::class.java).setAction("ACTION_START_QUIZ").setFlags(FLAG_ACTIVITY_NEW_TASK)
        // With no prizes loaded the quiz opens without assists.
        for (prize in QuizProfileActivity.prizes ?: emptyList()) {
            if ((prize.value?.toInt() ?: 0) > 0) {
                when (prize.type?.toInt()) {
                    // Each extra is at most 1; several prizes of one type still give one assist.
                    2 -> intent.putExtra("ASSIST_LIVES", 1)
                    4 -> intent.putExtra("ASSIST_2_2", 1)
                    3 -> intent.putExtra("ASSIST_SKIP", 1)
                }
            }
        }
        context.startActivity(intent)
        context.finish()
    }

    override fun stopTraining() {
        // Only the lobby connection is dropped, as in SocketTrainingService.
        if (TrainingSocket.getInstance().port == 3002) {
            TrainingSocket.getInstance().disconnect()
        }
    }

    /** TrainingSocket has no help message; the listeners hear of the request as SocketTrainingService reports it. */
    override fun sendPlayerAction(actionId: Int) {
        dispatchStatus(actionId, 1)
    }

    /** The handshake named the player, so the answer carries no user id. */
    override fun sendTrainingResult(questionId: Int, answer: Int) {
        TrainingSocket.getInstance().sendAnswer(questionId, answer, null)
    }

    override fun onActivityLeft(activity: Activity) {
        (AudioCongratsUtils.getInstanceLazy().value as AudioCongratsUtils).release()
        AudioTimerUtils.companion.getInstance().release()
    }

    override fun onQuizProfileChanged(context: QuizProfileActivity?) {}

    override fun releaseSocket() {
        // Posted, so events already queued on the handler are handled before the disconnect.
        handler.post { TrainingSocket.getInstance().disconnect() }
    }

    override fun addListener(listener: QuestionListener) {
        // A listener registered again by a screen is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: QuestionListener) {
        listeners.remove(listener)
    }

    companion object {
        private var instance: TrainingService? = null

        /** A service is built once; later calls keep it and its activity and only replace gameInfo. */
        fun create(context: Activity, gameInfo: GameInfo?): TrainingService? {
            // Only gameInfo of an existing service is replaced; the first call builds one, and its
            // init stores it.
            instance?.gameInfo = gameInfo
            // Never null, despite the nullable return type.
            return instance ?: TrainingService(context, gameInfo)
        }
    }
}
