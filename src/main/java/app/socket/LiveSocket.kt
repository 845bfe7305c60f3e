/*
 * Keeps one live WebSocket connection to the quiz server, turns incoming JSON frames into calls on
 * the owning LiveSocketService, and sends answers, help requests and handshakes back as JSON.
 * connect() starts an OkHttp WebSocket with this object as its listener, so onOpen, onMessage,
 * onFailure, onClosing and onClosed drive the connected and connecting flags that every send
 * checks. Messages made while a connection is in progress go into an offline queue, which onOpen
 * flushes after a reconnect. onFailure retries with the stored URL and port while the retry count
 * allows, and disconnect() pushes that count to its maximum so no retry follows a deliberate
 * close.
 */
package app.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.prefs.Preferences
import app.util.AnalyticsTracker
import app.util.JsonSafeReader
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralritix.quizcash.model.Answer
import com.ralritix.quizcash.model.Category
import com.ralritix.quizcash.model.MessageTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.services.LiveSocketService
import java.io.EOFException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class LiveSocket(private val service: LiveSocketService) : WebSocketListener() {
    /**
     * Holds messages built while connecting is true; sendMessage drops them at that time because
     * connected is false, so this queue is their only way out.
     */
    private val offlineQueue = arrayListOf<JsonObject>()
    private var webSocket: WebSocket? = null
    private var connected = false
    private var connecting = false

    /**
     * Set when WebSocket.send refuses a frame; onFailure reads it so the failure is recorded once,
     * then clears it.
     */
    private var sendFailed = false

    private val maxRetries = 10
    /**
     * Counts connect() calls since the last reset; the first successful attempt leaves it at 1,
     * which onOpen uses to tell a first open from a reconnect.
     */
    private var retryCount = 0
    var context: Context? = null
    /**
     * Holds the port passed to connect(), reused by retries and reported in logs and to the
     * service.
     */
    private var connectionState = 0
    private var serverUrl = ""
    /**
     * Last player count from a CountDown or QuestionStop frame, passed along with each Question.
     */
    private var playersNumber = 0

    private val jsonParser = JsonParser()

    /**
     * Runs the block at once on the calling thread; a RuntimeException is logged and recorded
     * instead of reaching the caller, while other throwables still propagate.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: RuntimeException) {
            AnalyticsTracker.recordException(e)
            Log.e("LiveSocket", "runOnConnectionThread", e)
        }
    }


    /**
     * Required fields are read with getAsInt, so a missing one throws; the catch then returns a
     * Question filled only up to the failing field.
     */
    private fun parseQuestion(data: JsonObject): Question {
        val newQuestion = Question()
        try {
            newQuestion.id = data.get("id").getAsInt()
            newQuestion.categoryID = data.get("categoryID").getAsInt()
            newQuestion.descriptionEn = JsonSafeReader.readStringSafely(data, "descriptionEn")
            newQuestion.descriptionAr = JsonSafeReader.readStringSafely(data, "descriptionAr")
            newQuestion.timer = data.get("timer").getAsInt()
            newQuestion.level = data.get("level").getAsInt()
            newQuestion.createdOn = JsonSafeReader.readStringSafely(data, "createdOn")
            newQuestion.updatedOn = JsonSafeReader.readStringSafely(data, "updatedOn")
            newQuestion.subCategoryNumber = JsonSafeReader.readStringSafely(data, "subCategoryNumber")
            newQuestion.subCategoryNumbers = data.get("subCategoryNumbers").getAsInt()
            val category = Category()
            val categoryJson = data.get("category").getAsJsonObject()
            category.id = categoryJson.get("id").getAsInt()
            category.descriptionEn = JsonSafeReader.readStringSafely(categoryJson, "descriptionEn")
            category.descriptionAr = JsonSafeReader.readStringSafely(categoryJson, "descriptionAr")
            category.createdOn = JsonSafeReader.readStringSafely(categoryJson, "createdOn")
            category.updatedOn = JsonSafeReader.readStringSafely(categoryJson, "updatedOn")
            newQuestion.category = category
            val answersArray = data.getAsJsonArray("answers")
            for (answer in answersArray) {
                val answerJson = answer?.getAsJsonObject()
                val newAnswer = Answer()
                newAnswer.id = answerJson!!.get("id").getAsInt()
                newAnswer.subCategoryID = answerJson.get("subCategoryID").getAsInt()
                newAnswer.descriptionEn = JsonSafeReader.readStringSafely(answerJson, "descriptionEn")
                newAnswer.descriptionAr = JsonSafeReader.readStringSafely(answerJson, "descriptionAr")
                // An absent isValid or wrongAnswer key gives null from get, so the value defaults
                // to 0.
                newAnswer.isValid = answerJson.get("isValid")?.getAsInt() ?: 0
                newAnswer.wrongAnswer = answerJson.get("wrongAnswer")?.getAsInt() ?: 0
                // Answers are appended one by one, keeping the server's order.
                newQuestion.answers = newQuestion.answers + newAnswer
            }
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            Log.e("LiveSocket", "parseQuestionJson", e)
        }
        return newQuestion
    }

    companion object {
        /**
         * Set by each constructor call, so the most recently created LiveSocket wins; getInstance
         * before any construction throws because the lateinit is unset.
         */
        private lateinit var instance: LiveSocket

        fun getInstance() = instance
    }

    init {
        instance = this
    }

    /**
     * A fresh client is built on every connect, each with a 10 second connect timeout.
     */
    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .certificatePinner(CertificatePinner.DEFAULT)
                .build()
    }

    /**
     * Does nothing unless connected; the queue is cleared after the loop whatever each send
     * returned.
     */
    private fun flushOfflineQueue() {
        if (connected) {
            for (message in offlineQueue) {
                Log.i("LiveSocket", "checkForQueue $message")
                Log.d("Error>>>><<<", "checkForQueue $message")
                sendMessage(message)
            }
            offlineQueue.clear()
        }
    }

    /**
     * Sets retryCount to maxRetries first so the retryCount < maxRetries check in onFailure fails
     * and no reconnect is scheduled; 1000 is the normal-closure code.
     */
    fun disconnect() {
        thread {
            if (connected) {
                retryCount = maxRetries
                webSocket?.close(1000, null)
                Log.i("LiveSocket", "Disconnecting")
            }
        }
    }

    fun sendAnswer(questionID: Int, answerID: Int, userID: Int?) {
        runOnConnectionThread {
            val message = JsonObject()
            // An answerID of 0 sends nothing and only logs.
            if (answerID != 0) {
                message.addProperty("type", MessageTypes.Answer)
                message.addProperty("questionID", questionID)
                message.addProperty("answerID", answerID)
                if (userID != null) message.addProperty("userID", userID)
                Log.i("LiveSocket", "sendAnswer $message")

                sendMessage(message)
            } else {
                Log.i("LiveSocket", "sendAnswerWithZero $message")
            }
            // While a connect is in progress the message is also queued so onOpen can send it
            // after a reconnect.
            if (connecting) {
                offlineQueue.add(message)
                Log.d("Error>>>><<<", "Offline Message Added")
            }
        }
    }

    fun sendUseHelp(typeofHelp: Int, userID: Int?) {
        runOnConnectionThread {
            val message = JsonObject()
            message.addProperty("type", MessageTypes.QuestionUseHelp)
            message.addProperty("helpType", typeofHelp)
            // The prize ID is the help type plus one, so help type 2 sends prizeID 3.
            message.addProperty("prizeID", typeofHelp + 1)
            if (userID != null) message.addProperty("userID", userID)
            Log.i("LiveSocket", "sendUseHelp $message")
            sendMessage(message)
            if (connecting) {
                offlineQueue.add(message)
            }
        }
    }

    /**
     * Sends only while connected; OkHttp's send returns false when the frame cannot be queued, for
     * example when the socket is closing, which sets sendFailed.
     */
    private fun sendMessage(message: JsonObject) {
        if (connected) {
            if (webSocket?.send(message.toString()) == false) {
                sendFailed = true
            }

        } else {
            Log.d("LiveSocket", "sent failed : $message")
        }
    }

    fun connect(context: Context?, port: Int, force: Boolean, url: String) {
        Log.i("LiveSocket", "Trying to connect force: $force isConnected: $connected  isConnecting: $connecting port: $port retry: $retryCount")
        // A call while already connecting is ignored unless force is true; retries from onFailure
        // always pass true.
        if (force || !connecting) {
            runOnConnectionThread {
                Log.i("LiveSocket", "Connecting")
                this.context = context
                connectionState = port
                this.serverUrl = url
                connecting = true
                connected = false
                // Incremented before the socket opens, so a connect after resetRetryCount gives 1
                // and onOpen calls onSocketOpened.
                retryCount++
                val okHttpClient = buildHttpClient()
                val sessionId = Preferences.getString("sessionId", "")
                // The address is the given url, a colon, the port, then the socket path with the
                // stored session ID as query value.
                val request = Request.Builder().url("$url:$port/socket?deamonize=${sessionId}").build()
                // The connection opens asynchronously; results arrive through this object's
                // listener callbacks.
                okHttpClient.newWebSocket(request, this)
            }
        }
    }

    /**
     * Sent only if already connected; unlike answers and help requests it is never queued.
     */
    fun sendHandShake(userID: String) {
        runOnConnectionThread {
            val message = JsonObject()
            message.addProperty("type", MessageTypes.HandShake)
            message.addProperty("userID", userID)
            Log.i("LiveSocket", "sendHandShake $message")
            sendMessage(message)
        }
    }

    override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
        Log.i("LiveSocket", "onClosed $connectionState code: $code")
        if (reason != null) Log.i("LiveSocket", "onClosed code: $code message $reason")
        connecting = false
        connected = false
        // The server's close was already answered in onClosing, so closing again does nothing;
        // the connection is now treated as fully down.
        webSocket?.close(1000, null)
        super.onClosed(webSocket, code, reason)
    }

    override fun onMessage(webSocket: WebSocket?, text: String?) {
        try {
            if (text != null) {
                Log.i("LiveSocket", "onMessage message $text")
                val parsed = jsonParser.parse(text)
                val json = parsed.getAsJsonObject()
                // A frame without a numeric type throws here and is dropped by the catch below.
                val type = json.get("type").getAsInt()
                when (type) {
                    MessageTypes.CountDown -> {
                        val playersJson = json.get("data").getAsJsonObject()
                        Log.d("LiveSocket socketplayer", "" + playersJson.get("playersNO").getAsInt())
                        // CountDown carries the player count and timer inside data, while
                        // QuestionStop below reads playersNO from the top level of the frame.
                        playersNumber = playersJson.get("playersNO").getAsInt()
                        service.onPlayerCountChanged(playersJson.get("timer").getAsInt(), playersNumber)
                    }
                    MessageTypes.Question -> {
                        val data = json.get("data").getAsJsonObject()
                        Log.d("received", "MessageTypes.Question call")
                        service.notifyQuestion(parseQuestion(data), playersNumber)
                    }
                    MessageTypes.QuestionStop -> {
                        var data: JsonObject? = null
                        // Data is optional here; anything other than a JSON object is passed on as
                        // null.
                        if (json.has("data") && json.get("data").isJsonObject()) {
                            data = json.get("data").getAsJsonObject()
                        }
                        playersNumber = json.get("playersNO").getAsInt()
                        service.notifyMessage(playersNumber, data)
                    }
                    MessageTypes.QuizCorrectAnswer -> {
                        var data: JsonObject? = null
                        if (json.has("data") && json.get("data").isJsonObject()) {
                            data = json.get("data").getAsJsonObject()
                        }
                        service.notifyResult(data)
                    }
                    MessageTypes.QuizFinished -> {
                        var data: JsonObject? = null
                        if (json.has("data") && json.get("data").isJsonObject()) {
                            data = json.get("data").getAsJsonObject()
                        }
                        service.notifyAnswerResult(data)
                    }
                    MessageTypes.QuestionUseHelp -> {
                        var playerId = 0
                        // Player ID and help type default to 0 when missing or not primitive.
                        if (json.has("data") && json.get("data").isJsonPrimitive()) {
                            playerId = json.get("data").getAsInt()
                        }
                        var helpType = 0
                        if (json.has("helpType") && json.get("helpType").isJsonPrimitive()) {
                            helpType = json.get("helpType").getAsInt()
                        }
                        service.notifyPlayerUpdate(helpType, playerId)
                    }
                    else -> {
                        Log.i("LiveSocket", "onMessage unknown type $type")
                    }
                }
            }
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            Log.e("LiveSocket", "onMessage", e)
        }
        super.onMessage(webSocket, text)
    }

    // when the socket has an error
    // we're going to retry 10 times
    override fun onFailure(webSocket: WebSocket?, t: Throwable?, response: Response?) {
        // Decides between a silent reconnect and reporting the error, based on whether a quiz
        // activity is attached, the retry count and the kind of failure.
        Log.d("Error>>>>Live<<<", "" + t)

        fun handleFailure() {
            retryCount = 0
            var code = -1
            // The error code given to the service is the port of the failed request, or -1 when it
            // cannot be read.
            if (webSocket != null && webSocket.request() != null && webSocket.request()?.url() != null) {
                code = webSocket.request()?.url()!!.port()
            }
            Log.i("LiveSocket", "onFailure $code")
            if (t != null && t.message != null) {
                Log.i("LiveSocket", "onFailure message ${t.message}")
            }
            if (response != null && response.message() != null) {
                Log.i("LiveSocket", "onFailure response ${response.message()}")
            }
            connecting = false
            connected = false
            service.notifyError(code, t)
        }

        // With a quiz activity attached no retry is tried, and the early return also leaves
        // sendFailed set.
        if (service.quizActivity != null) {
            handleFailure()
            return
        } else if (retryCount < maxRetries && t !is EOFException) {
            connecting = true
            connected = false
            // The retry runs after one second on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({ connect(context, connectionState, true, serverUrl) }, 1000)
        } else {
            handleFailure()
        }
        if (sendFailed) {
            sendFailed = false
            AnalyticsTracker.recordException(t)
        }
    }

    override fun onOpen(webSocket: WebSocket?, response: Response?) {
        Log.i("LiveSocket", "onOpen $connectionState")
        if (response != null && response.message() != null) {
            Log.i("LiveSocket", "onOpen message: ${response.message()}")
        }
        connecting = false
        connected = true
        this.webSocket = webSocket
        // A count of 1 means the first attempt succeeded, so the service is told about the
        // opening; after a retry the queued messages are sent instead.
        if (retryCount == 1) {
            service.onSocketOpened(connectionState)
        } else {
            Log.d("Error>>>><<<", "checkForQueue")
            flushOfflineQueue()

        }
        super.onOpen(webSocket, response)
    }

    override fun onClosing(webSocket: WebSocket?, code: Int, reason: String?) {
        Log.i("LiveSocket", "onClosing $connectionState")
        if (reason != null) {
            Log.i("LiveSocket", "onClosing code: $code message $reason")
        }
        // Answering the server's close with code 1000 completes the closing handshake, so onClosed
        // follows. onClosing forwards to the base onClosed and leaves the flags unchanged; they are
        // cleared only when onClosed itself arrives.
        webSocket?.close(1000, null)
        super.onClosed(webSocket, code, reason)
    }

    /**
     * Makes the next connect count as a first attempt, so a later onOpen calls onSocketOpened
     * again and onFailure gets the full number of retries.
     */
    fun resetRetryCount() {
        retryCount = 0
    }
}
