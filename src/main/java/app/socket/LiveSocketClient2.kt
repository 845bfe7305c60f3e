/*
 * Connects to a live quiz server over Socket.IO, turns incoming "onmessage" events into calls on
 * the owning LiveSocketService2, and emits answers and help requests back to it. connect builds
 * the OkHttp client, opens the socket with session and user values from Preferences, then
 * registers listeners. Each inbound payload goes through parseMessage, which dispatches on a
 * numeric type to service callbacks, decrypting question payloads through the service and loading
 * audio game files. playerCount and roomId are shared between message handling and callbacks, and
 * connected and reconnecting are toggled both by the public methods and by socket events. reset
 * drops the socket so the next connect builds a new one.
 */
package app.socket

import android.util.Log
import app.audio.LiveAudioPlayer
import app.prefs.Preferences
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.JsonSafeReader
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralritix.quizcash.model.Answer
import com.ralritix.quizcash.model.Category
import com.ralritix.quizcash.model.MessageTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.services.LiveSocketService2
import io.socket.client.IO
import io.socket.client.Socket
import java.net.ConnectException
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Each construction overwrites the companion's instance, so it refers to the most recently created
 * client; reading it before any client exists throws UninitializedPropertyAccessException because
 * it is lateinit.
 */
class LiveSocketClient2(private val service: LiveSocketService2) : QuizMarker {

    init {
        instance = this
    }

    companion object companion {
        lateinit var instance: LiveSocketClient2
            private set
    }

    /**
     * Null until connect creates a socket, and set back to null by reset.
     */
    private var socket: Socket? = null
    /**
     * Last player count from a CountDown or QuestionStop message; it is passed along with each
     * question to onQuestionReceived.
     */
    private var playerCount = 0
    private var roomId = 0
    /**
     * Gates connect from building a second socket; set true by connect and the "reconnecting"
     * event, and false by disconnect, the "connect" event and "reconnect_failed".
     */
    private var connected = false
    /**
     * Set by the "reconnect" event so the next "connect" event skips onSocketOpened and clears it
     * again.
     */
    private var reconnecting = false

    /**
     * sendAnswer and sendUseHelp append their outgoing objects here while connected is true.
     */
    private val offlineMessages: ArrayList<JsonObject> = ArrayList()
    private val jsonParser = JsonParser()

    /**
     * The runnable runs at once on the calling thread, and a RuntimeException is recorded and
     * logged instead of propagating. Any other Throwable, such as a URISyntaxException thrown
     * inside the lambda, passes through to the caller.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: RuntimeException) {
            AnalyticsTracker.recordException(e)
            android.util.Log.e("SocketIoLive", "runOnConnectionThread", e)
        }
    }

    /**
     * Numeric fields are read with get(...).asInt, so a missing key throws, while strings go
     * through JsonSafeReader. Any exception is recorded and an empty Question() is returned, so
     * callers never see a failure but may receive a default question.
     */
    private fun parseQuestion(obj: JsonObject): Question {
        try {
            val question = Question()
            question.id = obj.get("id").asInt
            question.categoryID = obj.get("categoryID").asInt
            question.descriptionEn = JsonSafeReader.readStringSafely(obj, "descriptionEn")
            question.descriptionAr = JsonSafeReader.readStringSafely(obj, "descriptionAr")
            question.timer = obj.get("timer").asInt
            question.level = obj.get("level").asInt
            question.createdOn = JsonSafeReader.readStringSafely(obj, "createdOn")
            question.updatedOn = JsonSafeReader.readStringSafely(obj, "updatedOn")
            question.subCategoryNumber = JsonSafeReader.readStringSafely(obj, "subCategoryNumber")
            question.subCategoryNumbers = obj.get("subCategoryNumbers").asInt
            val categoryObj = Category()
            val category = obj.get("category").asJsonObject
            categoryObj.id = category.get("id").asInt
            categoryObj.descriptionEn = JsonSafeReader.readStringSafely(category, "descriptionEn")
            categoryObj.descriptionAr = JsonSafeReader.readStringSafely(category, "descriptionAr")
            categoryObj.createdOn = JsonSafeReader.readStringSafely(category, "createdOn")
            categoryObj.updatedOn = JsonSafeReader.readStringSafely(category, "updatedOn")
            question.category = categoryObj
            val answers = obj.getAsJsonArray("answers")
            // Answers keep the array's order; each one builds a new collection by appending to
            // question.answers.
            for (jsonElem in answers) {
                // A null array entry throws here, and the catch below replaces the whole question
                // with an empty one.
                val element = jsonElem?.asJsonObject ?: throw NullPointerException()
                val answer = Answer()
                answer.id = element.get("id").asInt
                answer.subCategoryID = element.get("subCategoryID").asInt
                answer.descriptionEn = JsonSafeReader.readStringSafely(element, "descriptionEn")
                answer.descriptionAr = JsonSafeReader.readStringSafely(element, "descriptionAr")
                // A missing key yields 0 for isValid, and the same holds for wrongAnswer on the
                // next line.
                answer.isValid = element.get("isValid")?.asInt ?: 0
                answer.wrongAnswer = element.get("wrongAnswer")?.asInt ?: 0
                question.answers = question.answers + answer
            }
            if (obj.has("gameFile")) {
                // The value is stored as received here, whereas loadGameFile decrypts gameFile
                // before using it.
                question.gameFile = obj.get("gameFile").asString
                AppLogger.logInfo("SocketIoLive", question.gameFile)
            }
            return question
        } catch (e: Exception) {
            AnalyticsTracker.recordException(e)
            android.util.Log.e("SocketIoLive", "parseQuestionJson", e)
            return Question()
        }
    }

    /**
     * The type is first read as a string to catch "disconnected"; a numeric type like 3 reads as
     * "3", fails that test and is then dispatched via asInt. A non-numeric string type other than
     * "disconnected" throws NumberFormatException at asInt, which the outer catch records.
     */
    private fun parseMessage(msg: String?) {
        if (msg != null) {
            try {
                val obj = jsonParser.parse(msg).asJsonObject
                AppLogger.logDebug("SocketIoLive", "receive : $obj")
                try {
                    val type = obj.get("type").asString
                    if (type == "disconnected") {
                        socket?.emit("disconnect", "io server disconnect")
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Numeric message type codes sent by the live server
                when (obj.get("type").asInt) {
                    // The count is stored before onTimerUpdate so that later Question messages
                    // report it; the gameFile, if any, is read from inside data.
                    MessageTypes.CountDown -> {
                        val participant = obj.get("data").asJsonObject
                        Log.d("LiveSocket socketplayer", "" + participant.get("playersNO").asInt)
                        playerCount = participant.get("playersNO").asInt

                        service.onTimerUpdate(
                            participant.get("timer").asInt,
                            playerCount
                        )
                        loadGameFile(participant)
                    }
                    MessageTypes.Question -> {
                        // The data here is an encrypted string; the service turns it into a
                        // JsonObject before parseQuestion.
                        val jsonObjet = obj.get("data").asString
                        val jsonObject = service.decryptPayload(jsonObjet)

                        Log.d("received", "MessageTypes.Question call");
                        service.onQuestionReceived(parseQuestion(jsonObject), playerCount)
                    }
                    MessageTypes.QuestionStop -> {
                        var participant: JsonObject? = null
                        if (obj.has("data")) {
                            val element = obj.get("data")
                            if (element.isJsonObject) participant = element.asJsonObject
                        }
                        // playersNO and gameFile are read from the top-level object, not from
                        // data. A missing playersNO throws, so notifyQuestionTimer is skipped and
                        // the outer catch records the error.
                        playerCount = obj.get("playersNO").asInt
                        service.notifyQuestionTimer(playerCount, participant)
                        loadGameFile(obj)
                    }
                    MessageTypes.QuizFinished -> {
                        // participant stays null unless data is a JSON object.
                        var participant: JsonObject? = null
                        if (obj.has("data")) {
                            val element = obj.get("data")
                            if (element.isJsonObject) participant = element.asJsonObject
                        }
                        service.notifyAnswerReceived(participant)
                    }
                    MessageTypes.QuestionUseHelp -> {
                        // Both values default to 0 when absent or not primitives; a non-numeric
                        // string primitive throws NumberFormatException into the outer catch.
                        var value = 0
                        var helpType = 0
                        if (obj.has("data")) {
                            val element = obj.get("data")
                            if (element.isJsonPrimitive) value = element.asInt
                        }
                        if (obj.has("helpType")) {
                            val element = obj.get("helpType")
                            if (element.isJsonPrimitive) helpType = element.asInt
                        }
                        service.notifyResultUpdate(helpType, value)
                    }
                    MessageTypes.QuizCorrectAnswer -> {
                        // jsonPayload stays null unless data is a JSON object.
                        var jsonPayload: JsonObject? = null
                        if (obj.has("data")) {
                            val element = obj.get("data")
                            if (element.isJsonObject) {
                                jsonPayload = element.asJsonObject
                            }
                        }
                        service.notifyMessage(jsonPayload)
                    }
                    else -> {
                        android.util.Log.i(
                            "SocketIoLive",
                            "onMessage unknown type " + obj.get("type").asInt
                        )
                    }
                }
            } catch (e: Exception) {
                // No failure in parsing or dispatch is rethrown; it is only recorded and logged.
                AnalyticsTracker.recordException(e)
                AppLogger.logError("SocketIoLive", "onMessage", e)
            }
        }
    }

    /**
     * Returns Unit in both branches. The decrypted gameFile is loaded into the LiveAudioPlayer
     * held by its lazy instance, and the cast throws ClassCastException if that value is another
     * type.
     */
    private fun loadGameFile(obj: JsonObject) = if (obj.has("gameFile")) {

        val value = obj.get("gameFile").asString
        val file = service.decryptText(value)
        val m = LiveAudioPlayer.getLazyInstance().value as LiveAudioPlayer
        m.load(file)
    } else {

        Unit
    }

    private fun buildHttpClient(): OkHttpClient {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // anchors.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        var trustManagers = trustManagerFactory.trustManagers
        var sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManagers, SecureRandom())
        val sslSocketFactory = sslContext.socketFactory
        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            .connectTimeout(10, TimeUnit.SECONDS)
            .certificatePinner(CertificatePinner.DEFAULT)
            .build()
    }


    /**
     * With answerID 0 nothing is sent, only logged; userID is added only when organizationId is
     * non-null. For example, sendAnswer(12, 48, null) sends
     * {"type":Answer,"questionID":12,"answerID":48}.
     */
    fun sendAnswer(questionID: Int, answerID: Int, organizationId: Int?) {
        runOnConnectionThread {
            val obj = JsonObject()

            if (answerID != 0) {
                obj.addProperty("type", MessageTypes.Answer)
                obj.addProperty("questionID", questionID)
                obj.addProperty("answerID", answerID)

                organizationId?.let {
                    obj.addProperty("userID", organizationId)
                }
                android.util.Log.i("SocketIoLive", "sendAnswer $obj")
                send(obj.toString())
            } else {
                android.util.Log.i("SocketIoLive", "sendAnswerWithZero $obj")

            }

            // When answerID was 0, the object appended here is empty.
            if (connected) {
                offlineMessages.add(obj)
                android.util.Log.d("Error>>>><<<", "Offline Message Added")
            }
        }
    }

    /**
     * prizeID is always helpId + 1, so helpId 2 sends prizeID 3; the message is sent whatever the
     * connected flag is.
     */
    fun sendUseHelp(helpId: Int, organizationId: Int?) {
        runOnConnectionThread {
            val obj = JsonObject()
            obj.addProperty("type", MessageTypes.QuestionUseHelp)
            obj.addProperty("helpType", helpId)
            obj.addProperty("prizeID", helpId + 1)
            organizationId?.let {
                obj.addProperty("userID", organizationId)
            }
            android.util.Log.i("SocketIoLive", "sendUseHelp $obj")
            send(obj.toString())
            if (connected) {
                offlineMessages.add(obj)
            }
        }
    }

    /**
     * A new socket is built only when there is no connected socket and the connected flag is
     * false. A call made while the flag is true does nothing.
     */
    override fun connect(roomId: Int, url: String) {
        AppLogger.logDebug("SocketIoLive", "connect_")
        try {
            runOnConnectionThread {
                if (socket == null || !socket!!.connected()) {
                    if (!connected) {
                        val httpClient = buildHttpClient()
                        IO.setDefaultOkHttpWebSocketFactory(httpClient)
                        IO.setDefaultOkHttpCallFactory(httpClient)
                        val options = IO.Options()
                        options.callFactory = (httpClient)
                        options.webSocketFactory = (httpClient)
                        val opt =
                            "?deamonize=${Preferences.getString("sessionId", "")}&userID=${Preferences.getString("UserID", "")}&node=true"

                        socket = IO.socket("$url$opt", options)
                        // The manager gives up after 10 reconnection attempts, which leads to the
                        // "reconnect_failed" handler.
                        socket?.io()?.reconnectionAttempts(10)


                        socket?.connect()
                        connected = true
                        // roomId is stored so the "connect" listener can pass it to
                        // onSocketOpened.
                        this.roomId = roomId
                        registerListeners()
                    }
                }
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    override fun disconnect() {
        // Clearing both flags lets the next connect build a fresh socket; the socket object and
        // its listeners are kept.
        connected = false
        reconnecting = false
        socket?.disconnect()
    }

    override fun send(msg: String) {
        try {
            AppLogger.logDebug("SocketIoLive", "send : $msg")
            // Nothing happens when socket is null; outbound messages use the event name
            // "onMessage", while inbound ones arrive on "onmessage".
            socket?.emit("onMessage", msg)
        } catch (e: URISyntaxException) {
            AppLogger.logDebug("SocketIoLive", "send error: $msg")
            e.printStackTrace()
        }
    }

    /**
     * Listeners attach only to the current socket. Since each call adds handlers, calling this
     * twice on the same socket would deliver every event twice.
     */
    override fun registerListeners() {
        try {
            socket?.run {

                on("connect") {
                    // The first connect reports onSocketOpened(roomId); after a reconnect, the
                    // reconnecting flag is consumed instead.
                    connected = false
                    if (!reconnecting) {
                        service.onSocketOpened(roomId)
                    }
                    else reconnecting = false
                }
                on("connect_error") {
                    // The first event argument is cast to Exception, and a ClassCastException
                    // results if it has another type.
                    service.onConnectError(it[0] as Exception)
                }
                on("connect_timeout") {
                    service.onConnectTimeout(it[0] as Exception)
                }
                on("disconnect") {
                    service.onDisconnect(it[0] as String)
                }
                on("reconnect") {
                    reconnecting = true
                    service.onReconnect()
                }
                on("reconnecting") {
                    connected = true
                    service.onReconnecting()
                }
                on("reconnect_attempt") {

                    service.onReconnectAttempt(it[0] as Int)
                }
                on("reconnect_error") {
                    service.onReconnectError(it[0] as Exception)
                }
                on("reconnect_failed") {
                    connected = false
                    try {
                        // If the first argument is missing or is not an Exception, the catch
                        // reports a new ConnectException instead.
                        service.onReconnectFailed(it[0] as Exception)
                    } catch (e: Exception) {
                        service.onReconnectFailed(ConnectException())
                    }
                }
                on("onmessage") {
                    parseMessage(
                        (it[0] as JSONObject).getString("data")
                    )
                }
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /** Closes the game's socket and drops it, so the next join connects anew. */
    fun reset() {
        // All listeners are removed before disconnecting, so the disconnect caused here does not
        // reach the service through this socket's handlers.
        socket?.off()
        disconnect()
        socket = null
    }
}
