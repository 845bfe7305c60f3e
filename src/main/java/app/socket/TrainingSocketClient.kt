/*
 * Connects a training quiz to a Socket.IO server and routes its traffic to a
 * SocketTrainingService. connect builds an OkHttp client that uses the platform's default trust
 * managers, opens a socket at url:port with the stored randomId as a query parameter, and calls
 * registerListeners to attach handlers to that socket. Incoming "onmessage" events carry a JSON
 * string that handleMessage parses and routes by its numeric "type" to listener callbacks, first
 * decrypting question payloads through the service. Answers and help requests are built as
 * JsonObjects and emitted as "onMessage". The isConnected, isReconnect, stage and playersNo fields
 * are shared between connect, the send helpers and the socket event handlers.
 */
package app.socket

import android.util.Log
import app.prefs.Preferences
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.JsonSafeReader
import app.audio.AudioCongratsUtils
import app.audio.AudioTimerUtils
import app.audio.AudioWinningUtils
import com.ralritix.quizcash.model.Answer
import com.ralritix.quizcash.model.Category
import com.ralritix.quizcash.model.MessageTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.services.SocketTrainingService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.socket.client.IO
import io.socket.client.Socket
import java.net.ConnectException
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.json.JSONObject

class TrainingSocketClient(service: SocketTrainingService) : QuizMarker {

    companion object {
        /**
         * getInstance returns the most recently constructed client. Because this is lateinit,
         * calling getInstance before any client exists throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: TrainingSocketClient

        fun getInstance() = instance

    }

    /**
     * Stays null until connect creates it; every use goes through a safe call, so sends and
     * registrations before connect do nothing.
     */
    private var socket: Socket? = null
    /**
     * Holds the latest player count from a CountDown or QuestionStop message, and is passed along
     * with each new question.
     */
    private var playersNo = 0
    /**
     * Set to the port given to connect and reported to onSocketOpened when the socket first opens.
     */
    var stage = 0
    /**
     * Set true right after connect starts the socket and on "reconnecting"; cleared by close, the
     * "connect" event and "reconnect_failed". connect returns early while it is true.
     */
    private var isConnected = false
    /**
     * Set by the "reconnect" event so that the next "connect" event skips onSocketOpened once.
     */
    private var isReconnect = false
    /**
     * sendAnswer and sendUseHelp add each message they build here whenever isConnected is true.
     */
    private val queue = ArrayList<JsonObject>()
    private var parser: JsonParser = JsonParser()
    private var listener: SocketTrainingService = service

    /**
     * Each construction replaces the companion's instance, so getInstance always returns the
     * newest client.
     */
    init {
        instance = this
    }

    /**
     * Builds a Question from a decrypted object, including its category and answers. Numeric
     * fields and the nested category are read with get(...).asInt or asJsonObject, which throw if
     * a key is missing; text fields go through JsonSafeReader. Any exception is recorded and
     * logged, and a blank Question() is returned, so callers always receive a Question.
     */
    private fun parseQuestionJson(jsonObject: JsonObject): Question {
        return try {
            val question = Question()
            question.id = jsonObject.get("id").asInt
            question.categoryID = jsonObject.get("categoryID").asInt
            question.descriptionEn =
                JsonSafeReader.readStringSafely(jsonObject, "descriptionEn")
            question.descriptionAr =
                JsonSafeReader.readStringSafely(jsonObject, "descriptionAr")
            question.timer = jsonObject.get("timer").asInt
            question.level = jsonObject.get("level").asInt
            question.createdOn = JsonSafeReader.readStringSafely(jsonObject, "createdOn")
            question.updatedOn = JsonSafeReader.readStringSafely(jsonObject, "updatedOn")
            question.subCategoryNumber =
                JsonSafeReader.readStringSafely(jsonObject, "subCategoryNumber")
            question.subCategoryNumbers = jsonObject.get("subCategoryNumbers").asInt
            //Category
            val category = Category()
            val jsonCategory = jsonObject.get("category").asJsonObject
            category.id = jsonCategory.get("id").asInt
            category.descriptionEn =
                JsonSafeReader.readStringSafely(jsonCategory, "descriptionEn")
            category.descriptionAr =
                JsonSafeReader.readStringSafely(jsonCategory, "descriptionAr")
            category.createdOn = JsonSafeReader.readStringSafely(jsonCategory, "createdOn")
            category.updatedOn = JsonSafeReader.readStringSafely(jsonCategory, "updatedOn")
            question.category = category
            //Answers
            val jsonArrayAnswers = jsonObject.getAsJsonArray("answers")
            // Answers are appended in array order, each time into a new list built with +. A JSON
            // null element throws NullPointerException, which reaches the catch and discards the
            // whole question.
            for (jsonAnswer in jsonArrayAnswers) {
                val jsonElement = jsonAnswer?.asJsonObject
                val answer = Answer()
                if (jsonElement != null) {
                    answer.id = jsonElement.get("id").asInt
                    answer.subCategoryID = jsonElement.get("subCategoryID").asInt
                    answer.descriptionEn =
                        JsonSafeReader.readStringSafely(jsonElement, "descriptionEn")
                    answer.descriptionAr =
                        JsonSafeReader.readStringSafely(jsonElement, "descriptionAr")
                    // A missing isValid or wrongAnswer key yields null from get, so the value
                    // defaults to 0.
                    answer.isValid = jsonElement.get("isValid")?.asInt ?: 0
                    answer.wrongAnswer =
                        jsonElement.get("wrongAnswer")?.asInt ?: 0
                    question.answers = question.answers + answer

                } else throw NullPointerException()
            }

            question
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            Log.e("SocketIoTraining", "parseQuestionJson", e)
            Question()
        }
    }

    /**
     * Runs the block on the caller's own thread, not on a separate one. RuntimeExceptions are
     * recorded, logged and swallowed, so sendAnswer, sendUseHelp and connect do not pass them on.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: RuntimeException) {
            AnalyticsTracker.recordException(e)
            Log.e("SocketIoTraining", "runOnConnectionThread", e)
        }
    }

    /**
     * Parses raw JSON text, logs it and dispatches on "type". A string type of "disconnected"
     * makes the client emit "disconnect" and stop. Any other message is routed by its integer
     * type.
     */
    private fun handleMessage(rawMessage: String?) {
        if (rawMessage == null) return
        try {
            val jsonMessage =
                parser.parse(rawMessage).asJsonObject
            AppLogger.logInfo("SocketIoTraining", "receive : $jsonMessage")
            // A numeric type such as 3 reads here as the string "3" and falls through to the
            // integer dispatch. A missing type only prints a trace here, then fails again at asInt
            // and ends in the outer catch.
            try {
                if (jsonMessage.get("type").asString == "disconnected") {
                    socket?.emit("disconnect", "io server disconnect")
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any failure inside a branch lands in the outer catch, which records and logs it, so
            // one malformed message does not stop later ones. Unknown numeric types are only
            // logged.
            when (val type = jsonMessage.get("type").asInt) {
                MessageTypes.CountDown -> {
                    val data = jsonMessage.get("data").asJsonObject
                    val playerNo = data.get("playersNO").asInt
                    Log.d("SocketIO Training", playerNo.toString())
                    // Stored so that the next Question message can hand the same count to
                    // startQuestionCountdown.
                    playersNo = data.get("playersNO").asInt
                    listener.onCountdownTick(
                        data.get("timer").asInt,
                        playersNo
                    )

                }
                // The port only goes to resumeTraining; the current socket is left untouched here.
                MessageTypes.NewPort -> {
                    val port = jsonMessage.get("data")
                        .asJsonObject
                        .get("portNumber").asInt
                    AppLogger.logDebug("TrainingSocket", "onMessage new port  $port")
                    listener.resumeTraining(port)
                }
                // The data field is an encrypted string. decryptPayload turns it into the
                // JsonObject that parseQuestionJson reads, and the question starts with the player
                // count from the latest CountDown or QuestionStop message.
                MessageTypes.Question -> {
                    val data =
                        listener.decryptPayload(jsonMessage.get("data").asString)
                    Log.d("received", "MessageTypes.Question call")
                    listener.startQuestionCountdown(parseQuestionJson(data), playersNo)
                }
                // Both values fall back to 0 when absent or not primitive. For example, data 40
                // with no helpType gives helpType 0 and progress 40.
                MessageTypes.QuestionUseHelp -> {
                    val progress =
                        if (jsonMessage.has("data") && jsonMessage.get(
                                "data"
                            ).isJsonPrimitive
                        ) {
                            jsonMessage.get("data").asInt
                        } else 0
                    val helpType = if (jsonMessage.has("helpType") &&
                        jsonMessage.get(
                            "helpType"
                        ).isJsonPrimitive
                    ) {
                        jsonMessage.get("helpType").asInt
                    } else 0
                    listener.notifyListenersProgress(helpType, progress)
                }
                // data is optional and becomes null when it is not an object. The top-level
                // playersNO is required: without it the message fails in the outer catch before
                // any listener call.
                MessageTypes.QuestionStop -> {
                    val data = if (jsonMessage.has("data") && jsonMessage.get(
                            "data"
                        ).isJsonObject
                    ) {
                        jsonMessage.get("data").asJsonObject
                    } else null
                    playersNo = jsonMessage.get("playersNO").asInt
                    listener.notifyListenersWithData(playersNo, data)
                }
                // A missing or non-object data field reaches notifyListenersResult as null.
                MessageTypes.QuizFinished -> {
                    val data = if (jsonMessage.has("data") && jsonMessage.get(
                            "data"
                        ).isJsonObject
                    ) {
                        jsonMessage.get("data").asJsonObject
                    } else null
                    listener.notifyListenersResult(data)
                }
                MessageTypes.QuizCorrectAnswer -> {
                    val data = if (jsonMessage.has("data") && jsonMessage.get(
                            "data"
                        ).isJsonObject
                    ) {
                        jsonMessage.get("data").asJsonObject
                    } else null
                    listener.notifyListenersMessage(data)
                }

                else -> Log.i("SocketIoTraining", "onMessage unknown type $type")
            }
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            AppLogger.logError("SocketIoTraining", "onMessage", e)
        }
    }

    /**
     * Builds the OkHttp client used by both the polling and the WebSocket transports. Initialising
     * the default TrustManagerFactory with a null KeyStore selects the system trust store. The
     * first manager is cast to X509TrustManager, because OkHttp takes it together with the socket
     * factory. Connection attempts time out after 10 seconds.
     */
    private fun createHttpClient(): OkHttpClient {

        // Use the platform's default trust manager so server certificates are validated
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManagers, SecureRandom())

        val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory

        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslSocketFactory, (trustManagers[0] as X509TrustManager))
        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.certificatePinner(CertificatePinner.DEFAULT)
        return builder.build()
    }

    /**
     * Releases the three audio players, then clears isConnected and disconnects. The socket object
     * is kept, but once it is disconnected and isConnected is false, a later connect builds a new
     * one.
     */
    override fun close() {
        AudioTimerUtils.companion.getInstance().release()
        AudioWinningUtils.companion.getInstance().release()
        (AudioCongratsUtils.getInstanceLazy().value as AudioCongratsUtils).release()
        isConnected = false
        socket?.disconnect()
    }

    /**
     * Sends only when answerId is non-zero; a zero answer is just logged, and the object stays
     * empty. userID is added only for a non-null tvRandomId. For example, question 12, answer 3
     * and id "ab" give type Answer, questionID 12, answerID 3, userID "ab". The object, even an
     * empty one, is then queued while isConnected is true.
     */
    fun sendAnswer(questionId: Int, answerId: Int, tvRandomId: String?) {
        runOnConnectionThread {
            val json = JsonObject()
            if (answerId != 0) {
                json.addProperty("type", MessageTypes.Answer)
                json.addProperty("questionID", questionId)
                json.addProperty("answerID", answerId)
                tvRandomId?.let {
                    json.addProperty("userID", it)
                }
                Log.i("SocketIoTraining", "sendAnswer $json")

                this.send(json.toString())
            } else {
                Log.i("SocketIoTraining", "sendAnswerWithZero $json")
            }
            if (isConnected) {
                queue.add(json)
                Log.d("Error>>>><<<", "Offline Message Added")
            }

        }
    }

    /**
     * Does nothing if a socket is already connected or isConnected is set, so repeated calls do
     * not open a second socket. Otherwise it installs the OkHttp client as the IO defaults and in
     * the options, allows 10 reconnection attempts, connects, records the port in stage and
     * registers handlers. For example, port 3001 and randomId "x7" give url + ":3001?randomId=x7".
     */
    override fun connect(port: Int, url: String) {
        AppLogger.logDebug("SocketIoTraining", "connect_")
        try {
            runOnConnectionThread {
                if (socket?.connected() == true
                    || isConnected
                ) {
                    return@runOnConnectionThread
                }

                val httpClient = createHttpClient()
                IO.setDefaultOkHttpWebSocketFactory(httpClient)
                IO.setDefaultOkHttpCallFactory(httpClient)
                val options = IO.Options()
                options.callFactory = httpClient
                options.webSocketFactory = httpClient
                val randomId: String = Preferences.getString("randomId", "")
                // IO.socket throws URISyntaxException for a malformed address. That is not a
                // RuntimeException, so it passes through runOnConnectionThread to the catch below,
                // leaving socket and isConnected unchanged.
                this@TrainingSocketClient.socket = IO.socket(
                    "$url:$port?randomId=$randomId",
                    options
                )
                socket?.io()?.reconnectionAttempts(10)
                this@TrainingSocketClient.socket?.connect()
                // Set before the "connect" event arrives, which blocks another connect call while
                // this attempt is pending.
                isConnected = true
                this@TrainingSocketClient.stage = port
                registerListeners()
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Emits the text as an "onMessage" event; before connect there is no socket, and nothing is
     * sent.
     */
    override fun send(msg: String) {
        try {
            AppLogger.logDebug("SocketIoTraining", "send : $msg")
            socket?.emit("onMessage", msg)
        } catch (e: URISyntaxException) {
            AppLogger.logDebug("SocketIoTraining", "send error: $msg")
            e.printStackTrace()
        }
    }

    /**
     * Builds a help request whose prizeID is helpType + 1, so helpType 2 gives prizeID 3. userID
     * is included only for a non-null tvRandomId. Unlike sendAnswer, it sends for any helpType.
     */
    fun sendUseHelp(helpType: Int, tvRandomId: String?) {
        runOnConnectionThread {
            val json = JsonObject()
            json.addProperty("type", MessageTypes.QuestionUseHelp)
            json.addProperty("helpType", helpType)
            json.addProperty("prizeID",helpType + 1 )
            tvRandomId?.let {
                json.addProperty("userID", it)
            }
            Log.i("SocketIoTraining", "sendUseHelp $json")
            this.send(json.toString())
            if (isConnected) queue.add(json)
        }
    }

    /**
     * Attaches lifecycle and data handlers to the socket created by connect; with no socket,
     * nothing is attached.
     */
    override fun registerListeners() {
        try {
            socket
                ?.on("connect") {
                    AppLogger.logDebug("TrainingSocket", "onOpen " + this@TrainingSocketClient.stage)
                    this@TrainingSocketClient.isConnected = false
                    if (this@TrainingSocketClient.isReconnect) {
                        this@TrainingSocketClient.isReconnect = false
                    } else {
                        listener.onSocketOpened(this@TrainingSocketClient.stage)
                    }
                }
            socket
                ?.on("connect_error") { args ->
                    val ex = args[0] as Exception
                    listener.onConnectError(ex)
                }
            socket
                ?.on("connect_timeout") { args ->
                    val ex = args[0] as Exception
                    listener.onConnectTimeout(ex)
                }
            // Releases the same audio players as close, then passes the first argument to
            // onDisconnect as the reason string.
            socket
                ?.on(
                    "disconnect"
                ) { args ->
                    AudioTimerUtils.companion.getInstance().release()
                    AudioWinningUtils.companion.getInstance().release()
                    (AudioCongratsUtils.getInstanceLazy().value as AudioCongratsUtils).release()
                    listener.onDisconnect(args[0] as String)
                }
            socket
                ?.on("reconnect") {
                    this@TrainingSocketClient.isReconnect = true
                    listener.onReconnectUnknownError()
                }



            socket
                ?.on("reconnecting") {
                    this@TrainingSocketClient.isConnected = true
                    listener.onReconnecting()
                }
            socket
                ?.on("reconnect_attempt") { args ->
                    val i = args[0] as Int
                    listener.onReconnectAttempt(i)
                }
            socket
                ?.on("reconnect_error") { args ->
                    val ex = args[0] as Exception
                    listener.onReconnectError(ex)
                }
            // If the event has no argument or a non-Exception one, the index or cast fails and a
            // new ConnectException is reported instead, so onReconnectFailed is called in every
            // case.
            socket
                ?.on("reconnect_failed") { args ->
                    this@TrainingSocketClient.isConnected = false
                    try {
                        val ex = args[0] as Exception
                        listener.onReconnectFailed(ex)
                    } catch (e: Exception) {
                        listener.onReconnectFailed(ConnectException())
                    }
                }
            // The incoming event name is lower-case, unlike the outgoing "onMessage". Its payload
            // is a JSONObject whose "data" string is the text that handleMessage parses.
            socket
                ?.on("onmessage") { args ->
                    val message = args[0] as JSONObject
                    handleMessage(message.getString("data"))
                }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing; close is what releases the audio players and disconnects the socket.
     */
    fun release() {}
}
