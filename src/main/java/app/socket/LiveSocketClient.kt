/*
 * Runs the live quiz connection over Socket.IO: it opens the socket, turns incoming "onmessage"
 * events into calls on GameSocketManager, and emits answers and help requests as "onMessage"
 * events. connect() builds the socket, then registerListeners() attaches handlers whose events
 * reach handleMessage(), which picks a branch by the numeric "type" and decrypts payloads through
 * the service where needed. The isReconnecting and reconnecting flags are shared by connect(), the
 * event handlers, the send methods and disconnect(). The last constructed instance is kept in a
 * static field so other code can reach it through getInstance().
 */
package app.socket

import android.util.Log
import app.audio.LiveAudioPlayer
import app.prefs.Preferences
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.JsonSafeReader
import com.ralritix.quizcash.model.Answer
import com.ralritix.quizcash.model.Category
import com.ralritix.quizcash.model.MessageTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.services.GameSocketManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.net.ConnectException
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Live Socket.Io client.
 */
class LiveSocketClient : QuizMarker {

    companion object {
        private const val TAG = "SocketIoLive"

        /**
         * Set by the init block each time an instance is built, so it always refers to the most
         * recently constructed client.
         */
        private lateinit var instance: LiveSocketClient

        /**
         * Calling this before any LiveSocketClient has been constructed throws
         * UninitializedPropertyAccessException, because the lateinit field is still unset.
         */
        fun getInstance(): LiveSocketClient {
            return instance
        }
    }

    init {
        instance = this
    }

    // Socket.Io
    private var socket: Socket? = null
    private val service: GameSocketManager
    /**
     * The id passed to connect(); it is used only when reporting a first successful connect, while
     * the query string takes the user id from Preferences instead.
     */
    private var connectedUserId: Int = 0
    /**
     * Updated by CountDown and QuestionStop messages and passed along with each parsed question,
     * so a question reports the last count received.
     */
    private var playersNo: Int = 0

    private val offlineMessages = ArrayList<JsonObject>()

    constructor(service: GameSocketManager) {
        this.service = service
    }

    /**
     * Any parse error, missing field or wrong field type in a branch falls through to the outer
     * catch, which records the error and drops the message.
     */
    private fun handleMessage(text: String?) {
        if (text == null) return
        try {
            val json = jsonParser.parse(text).asJsonObject
            AppLogger.logDebug(TAG, "receive : $json")
            // A numeric "type" reads as its digit string here and so never equals "disconnected";
            // if "type" is absent, the NullPointerException is printed and the asInt read below
            // fails again into the outer catch.
            try {
                if (json.get("type").asString == "disconnected") {
                    socket?.emit("disconnect", "io server disconnect")
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val quizType = json.get("type").asInt

            when (quizType) {
                MessageTypes.CountDown -> {

                    val data = json.get("data").asJsonObject
                    // "playersNO" and "timer" are required inside "data"; "gameFile" is optional,
                    // and without it no audio is loaded.
                    Log.d("LiveSocket socketplayer","" +data.get("playersNO").asInt)
                    this.playersNo = data.get("playersNO").asInt
                    this.service.onCountdown(data.get("timer").asInt, this.playersNo)

                    // has audio
                    if (!data.has("gameFile")) {return}
                    val gameFile = data.get("gameFile").asString
                    // The encrypted file reference is turned into an audio URL by the service
                    // before being handed to the shared player.
                    val audioUrl = this.service.decryptText(gameFile)
                    (LiveAudioPlayer.getLazyInstance().value as LiveAudioPlayer).load(audioUrl)

                    return
                }

                MessageTypes.Question -> {
                    // The question arrives as an encrypted string; the service turns it into a
                    // JsonObject before parseQuestion reads it.
                    val data = json.get("data").asString
                    val questionData = this.service.decryptPayload(data)
                    Log.d("received", "MessageTypes.Question call")
                    val question = parseQuestion(questionData)
                    this.service.onQuestionReceived(question, playersNo)
                    return
                }

                MessageTypes.QuestionStop -> {
                    var correctAnswerJson: JsonObject? = null
                    if (json.has("data") && json.get("data").isJsonObject) {
                        correctAnswerJson = json.get("data").asJsonObject
                    }
                    // Unlike CountDown, the player count and optional "gameFile" are read from the
                    // top-level message here, not from "data".
                    this.playersNo = json.get("playersNO").asInt
                    this.service.dispatchProgress(this.playersNo, correctAnswerJson)
                    // has audio
                    if (!json.has("gameFile")) {return}
                    val gameFile = json.get("gameFile").asString
                    val audioUrl = this.service.decryptText(gameFile)
                    (LiveAudioPlayer.getLazyInstance().value as LiveAudioPlayer).load(audioUrl)

                    return
                }

                MessageTypes.QuizCorrectAnswer -> {
                    var data: JsonObject? = null
                    if (json.has("data") && json.get("data").isJsonObject) {
                        data = json.get("data").asJsonObject
                    }
                    this.service.dispatchResult(data)
                    return
                }

                MessageTypes.QuestionUseHelp -> {
                    var prize = 0
                    // Both fields are optional; when "data" or "helpType" is missing or is not a
                    // primitive, 0 is passed instead.
                    if (json.has("data") && (json.get("data").isJsonPrimitive)) {
                        prize = json.get("data").asInt
                    }

                    var helpType = 0
                    if (json.has("helpType") && (json.get("helpType").isJsonPrimitive)) {
                        helpType = json.get("helpType").asInt
                    }

                    this.service.dispatchReconnect(helpType, prize)
                    return
                }

                MessageTypes.QuizFinished, MessageTypes.WinnerNotDecided -> {
                    var data: JsonObject? = null
                    if (json.has("data") && json.get("data").isJsonObject) {
                        data = json.get("data").asJsonObject
                    }
                    this.service.dispatchStatus(data)
                    return
                }

                MessageTypes.FirstQuiestionAudio -> {
                    val data = json.get("data").asString
                    // The decrypted text must be a JSON object; an absent "audioFile" gives an
                    // empty URL, while a JSON null there throws and is caught below.
                    val resp = JsonParser().parse(this.service.decryptText(data)).asJsonObject
                    val socketUrl = resp?.get("audioFile")?.asString ?: ""
                    this.service.setSocketUrl(socketUrl)
                    return
                }

                else -> {
                    Log.i(TAG, "onMessage unknown type $quizType")
                    return
                }
            }
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            AppLogger.logError(TAG, "onMessage", e)
            return
        }
    }

    private val jsonParser = JsonParser()

    /**
     * Fields read with get() are required, so a missing one throws and an empty Question() is
     * returned instead of a partial one; the JsonSafeReader fields and the optional blocks below
     * do not abort parsing.
     */
    private fun parseQuestion(data: JsonObject): Question {
        return try {
            val n = Question()

            n.id = data.get("id").asInt
            n.categoryID = data.get("categoryID").asInt
            n.descriptionEn = JsonSafeReader.readStringSafely(data, "descriptionEn")
            n.descriptionAr = JsonSafeReader.readStringSafely(data, "descriptionAr")
            n.timer = data.get("timer").asInt
            n.level = data.get("level").asInt
            n.createdOn = JsonSafeReader.readStringSafely(data, "createdOn")
            n.updatedOn = JsonSafeReader.readStringSafely(data, "updatedOn")
            n.subCategoryNumber = JsonSafeReader.readStringSafely(data, "subCategoryNumber")
            n.subCategoryNumbers = data.get("subCategoryNumbers").asInt
            n.nextAudioFile = data.get("nextAudioFile").asString
            n.audioFile = data.get("audioFile").asString

            val elementCategory = data.get("category").asJsonObject
            val category = Category()
            category.id = elementCategory.get("id").asInt
            category.descriptionEn =
                JsonSafeReader.readStringSafely(elementCategory, "descriptionEn")
            category.descriptionAr =
                JsonSafeReader.readStringSafely(elementCategory, "descriptionAr")
            category.createdOn =
                JsonSafeReader.readStringSafely(elementCategory, "createdOn")
            category.updatedOn =
                JsonSafeReader.readStringSafely(elementCategory, "updatedOn")

            n.category = category

            // Each answer is appended by building a new list, so answers keep the order in which
            // the server sent them.
            for (elementAnswer in data.getAsJsonArray("answers")) {
                val answerObject = elementAnswer?.asJsonObject
                val answer = Answer()
                answer.id = answerObject!!.get("id").asInt
                answer.subCategoryID = answerObject.get("subCategoryID").asInt
                answer.descriptionEn =
                    JsonSafeReader.readStringSafely(answerObject, "descriptionEn")
                answer.descriptionAr =
                    JsonSafeReader.readStringSafely(answerObject, "descriptionAr")
                // get() returns null for an absent key, so a missing "isValid" or "wrongAnswer"
                // becomes 0.
                answer.isValid = answerObject.get("isValid")?.asInt ?: 0
                answer.wrongAnswer = answerObject.get("wrongAnswer")?.asInt ?: 0
                n.answers = n.answers + answer
            }

            // The list is optional; null entries become empty strings so positions in the list
            // stay aligned.
            data.getAsJsonArray("winnerImageList")?.let {
                for (winnerImageLink in it) {
                    n.winnerImageList = n.winnerImageList +
                        (if (winnerImageLink == null || winnerImageLink.isJsonNull) "" else winnerImageLink.asString)
                }
            }

            n.winnerCount = data.get("winnerCount").asInt

            if (data.has("gameFile")) {
                val winnerAudioFile = data.get("gameFile").asString
                n.gameFile = winnerAudioFile
                AppLogger.logInfo(TAG, winnerAudioFile)
            }


            n
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            Log.e(TAG, "parseQuestionJson", e)
            Question()
        }
    }

    /**
     * True from the moment connect() starts a socket, or a "reconnecting" event fires, until
     * "connect", "reconnect_failed" or disconnect() clears it.
     */
    private var isReconnecting = false

    /**
     * An answerID of 0 is logged but never emitted; in that case the message has no properties at
     * all.
     */
    fun sendAnswer(questionId: Int, answerID: Int, userID: Int?) {
        runOnConnectionThread(Runnable {
            val message = JsonObject()

            if (answerID != 0) {
                message.addProperty("type", MessageTypes.Answer)
                message.addProperty("questionID", questionId)
                message.addProperty("answerID", answerID)

                if (userID != null) {
                    message.addProperty("userID", userID)
                }

                Log.i(TAG, "sendAnswer $message")
                this@LiveSocketClient.send(message.toString())
            } else {
                Log.i(TAG, "sendAnswerWithZero $message")
            }

            // add into the list
            if (isReconnecting) {
                offlineMessages.add(message)
                Log.d("Error>>>><<<", "Offline Message Added")

            }
        })
    }

    fun sendHelpRequest(helpType: Int, userID: Int?) {
        runOnConnectionThread(Runnable {
            val message = JsonObject()
            message.addProperty("type", MessageTypes.QuestionUseHelp)
            message.addProperty("helpType", helpType)
            // The prize id is always one more than the help type, so helpType 2 sends prizeID 3.
            message.addProperty("prizeID", helpType + 1)

            if (userID != null) {
                message.addProperty("userID", userID)
            }
            Log.i(TAG, "sendUseHelp $message")
            send(message.toString())

            // add into the list
            if (isReconnecting) {
                offlineMessages.add(message)
            }
        })
    }

    override fun connect(userId: Int, url: String) {
        AppLogger.logDebug(TAG, "connect_")
        try {
            runOnConnectionThread(Runnable {
                // Returning here means a second connect() made before the first socket fires
                // "connect" does nothing, because isReconnecting is already true.
                if ((socket?.connected() == true) || isReconnecting) {
                    return@Runnable
                }

                val httpBuilder = createHttpClient()
                // The same client is set both as the library-wide default and on these options, so
                // polling and WebSocket traffic use the same TLS setup and timeout.
                IO.setDefaultOkHttpWebSocketFactory(httpBuilder)
                IO.setDefaultOkHttpCallFactory(httpBuilder)
                val option = IO.Options()

                option.callFactory = httpBuilder
                option.webSocketFactory = httpBuilder

                val sessionId = Preferences.getString("sessionId", "")
                val userID = Preferences.getString("UserID", "")

                //it?deamonize=sessionId&userID=UserId&node=true
                val fullURL = url + "?deamonize=" + sessionId + "&userID=" + userID + "&node=true"
                // A malformed URL raises URISyntaxException, which is not a RuntimeException, so
                // it passes through runOnConnectionThread and is caught at the end of connect().
                socket = IO.socket(fullURL, option)

                // Up to 10 automatic reconnection tries are made before "reconnect_failed" fires.
                socket?.io()?.reconnectionAttempts(10)
                socket?.connect()
                isReconnecting = true
                this@LiveSocketClient.connectedUserId = userId
                // Handlers are attached right after connect() is called, on the same socket
                // instance.
                registerListeners()
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * The runnable runs at once on the caller's thread; only RuntimeExceptions are caught,
     * recorded and logged, so callers never see them.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: RuntimeException) {
            AnalyticsTracker.recordException(e)
            Log.e(TAG, "runOnConnectionThread", e)
        }
    }

    override fun send(msg: String) {
        try {
            AppLogger.logDebug(TAG, "send : $msg")
            socket?.emit("onMessage", msg)
        } catch (e: URISyntaxException) {
            AppLogger.logDebug(TAG, "send error: $msg")
            e.printStackTrace()
        }
    }


    override fun registerListeners() {
        try {
            // Every "connect" clears isReconnecting; onConnectSuccess fires only if no "reconnect"
            // event has been seen since the last connect, otherwise the flag is just reset.
            socket?.on("connect") { isReconnecting = false
                if (!reconnecting) {
                    service.onConnectSuccess(connectedUserId)
                } else {
                    reconnecting = false
                }
            }

            // Each handler casts its first argument; if the library passes none or another type,
            // the cast throws inside the event callback.
            socket?.on("connect_error") { args -> service.onConnectError(args[0] as Exception) }
            socket?.on("connect_timeout") { args -> service.onConnectTimeout(args[0] as Exception) }
            socket?.on("disconnect") { args -> service.onDisconnect(args[0] as String) }
            socket?.on("reconnect") { reconnecting = true
                service.onReconnect()
            }
            socket?.on("reconnecting") { isReconnecting = true
                service.onReconnecting()
            }
            socket?.on("reconnect_attempt") { args -> service.onReconnectAttempt(args[0] as Int) }
            socket?.on("reconnect_error") { args -> service.onReconnectError(args[0] as Exception) }
            // If the event carries no Exception, the failure is still reported, with a new
            // ConnectException in its place.
            socket?.on("reconnect_failed") { args -> isReconnecting = false
                try {
                    service.onReconnectFailed(args[0] as Exception)
                } catch (e: java.lang.Exception) {
                    service.onReconnectFailed(ConnectException())
                }
            }
            // Incoming payloads are JSONObjects whose "data" field holds the JSON text that
            // handleMessage parses.
            socket?.on("onmessage") { args ->
                val data = args[0] as JSONObject
                handleMessage(data.getString("data"))
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Set by a "reconnect" event so that the following "connect" is not reported as a fresh
     * connection.
     */
    private var reconnecting = false

    /**
     * Both flags are cleared first, so a later connect() is not blocked by a reconnect that was
     * under way.
     */
    override fun disconnect() {
        isReconnecting = false
        reconnecting = false
        socket?.disconnect()
    }

    /** Closes the game's socket and drops it, so the next join connects anew. */
    fun release() {
        // All listeners are removed before disconnecting, so the events raised by disconnect() do
        // not reach the service.
        socket?.off()
        disconnect()
        // Dropping the socket means connect()'s guard finds no connected socket and builds a new
        // one.
        socket = null
    }

    private fun createHttpClient(): OkHttpClient {
        // Use the platform's default trust managers
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Passing a null KeyStore makes the factory use the platform's default trusted
        // certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManagers, SecureRandom())

        val sslSocketFactory = sslContext.socketFactory

        val builder = OkHttpClient.Builder()
        // The first trust manager from the default factory is cast to X509TrustManager; a
        // different type there would throw ClassCastException.
        builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
        // 10 second timeout
        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.certificatePinner(CertificatePinner.DEFAULT)
        return builder.build()
    }

}
