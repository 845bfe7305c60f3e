package app.socket

import android.content.Context
import android.util.Log
import app.audio.AudioCongratsUtils
import app.audio.AudioTimerUtils
import app.audio.AudioWinningUtils
import app.util.JsonSafeReader
import com.ralritix.quizcash.model.Answer
import com.ralritix.quizcash.model.Category
import com.ralritix.quizcash.model.MessageTypes
import com.ralritix.quizcash.model.Question
import com.ralritix.quizcash.services.TrainingService
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Acts as both the owner of one OkHttp WebSocket and its listener: connect opens it with this
 * object as the callback target, the overridden callbacks keep the connecting and connected flags
 * in step, and incoming messages are parsed into calls on service.
 */
class TrainingSocket(private val service: TrainingService) : WebSocketListener() {

    /**
     * Set to true only in onOpen. It is cleared in connect, onFailure and onClosed. Both send
     * methods drop their message while it is false.
     */
    private var connected: Boolean = false
    /**
     * Set to true in connect before the socket exists, and cleared by onOpen, onFailure, onClosed
     * or a cancelled attempt in disconnect. While it is true, a non-forced connect does nothing
     * and gives no callback.
     */
    private var connecting: Boolean = false
    /**
     * Holds the most recent socket from connect. onFailure compares failures against it, so
     * replacing or clearing it makes callbacks from the previous socket be ignored.
     */
    private var webSocket: WebSocket? = null
    /**
     * The port of the latest connect request, stored before the socket opens. onOpen reports this
     * value to service.onSocketOpened.
     */
    var port: Int = 0


    init {
        // Each new construction replaces the companion instance, so getInstance returns the most
        // recently created socket.
        instance = this
    }

    /**
     * Updated by CountDown and QuestionStop messages and passed along with each Question. It stays
     * 0 until one of those messages arrives.
     */
    private var playersNo: Int = 0
    private val gson = JsonParser()

    /**
     * Fills a Question field by field. An exception, such as a missing int key or a missing
     * answers array, is logged and ends parsing, and the partly filled question is still returned.
     * Fields after the failing one keep the defaults of Question.
     */
    private fun parseQuestion(it: JsonObject): Question {
        val question = Question()
        try {
            // Int fields are read directly, so a missing key throws, while string fields go
            // through readStringSafely.
            question.id = it["id"].asInt
            question.categoryID = it["categoryID"].asInt
            question.descriptionEn = JsonSafeReader.readStringSafely(it, "descriptionEn")
            question.descriptionAr = JsonSafeReader.readStringSafely(it, "descriptionAr")
            question.timer = it["timer"].asInt
            question.level = it["level"].asInt
            question.createdOn = JsonSafeReader.readStringSafely(it, "createdOn")
            question.updatedOn = JsonSafeReader.readStringSafely(it, "updatedOn")
            question.subCategoryNumber = JsonSafeReader.readStringSafely(it, "subCategoryNumber")

            val category = Category()
            val categoryJson = it["category"].asJsonObject
            category.id = categoryJson["id"].asInt
            category.descriptionEn = JsonSafeReader.readStringSafely(categoryJson, "descriptionEn")
            category.descriptionAr = JsonSafeReader.readStringSafely(categoryJson, "descriptionAr")
            category.createdOn = JsonSafeReader.readStringSafely(categoryJson, "createdOn")
            category.updatedOn = JsonSafeReader.readStringSafely(categoryJson, "updatedOn")
            question.category = category

            val answers =  it.getAsJsonArray("answers")

            answers.forEach { item ->
                var answerJson = item?.asJsonObject
                var answer = Answer()
               answer.id = answerJson!!["id"].asInt
               answer.subCategoryID = answerJson["subCategoryID"].asInt
               answer.descriptionEn = JsonSafeReader.readStringSafely(answerJson, "descriptionEn")
               answer.descriptionAr = JsonSafeReader.readStringSafely(answerJson, "descriptionAr")
               // A missing isValid or wrongAnswer key gives 0 instead of ending the parse.
               answer.isValid = answerJson["isValid"]?.asInt ?: 0
               answer.wrongAnswer = answerJson["wrongAnswer"]?.asInt ?: 0
               // Answers are appended in array order, so a failure partway keeps the answers read
               // so far.
               question.answers = question.answers.plus(answer)
           }
        }
        catch (ex: Exception)   {
            Log.e(TAG,"parseQuestionJson", ex)
        }
        return question
    }



    /**
     * Runs the runnable at once on the calling thread and logs any RuntimeException instead of
     * passing it to the caller.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        }
        catch (e: RuntimeException) {
            Log.e(TAG,"runOnConnectionThread",e)
        }
    }

    /**
     * The audio players are released on the caller's thread before the background thread starts.
     */
    fun disconnect() {
        AudioTimerUtils.companion.getInstance().release()
        AudioWinningUtils.companion.getInstance().release()
        (AudioCongratsUtils.getInstanceLazy().value as AudioCongratsUtils).release()
        thread {
            // The close runs on a new thread and only when open, and a pending attempt is
            // cancelled; the audio players are released either way, even if no socket was ever
            // connected.
            if(connected) {
                // This starts a graceful close only. connected stays true until onClosed clears
                // it.
                webSocket?.close(1000,null)
                Log.d(TAG,"Disconnecting")
            } else if (connecting) {
                val pending = webSocket
                // Clearing the field before cancel makes the onFailure that cancel triggers see a
                // socket that is no longer current, so no error reaches service.
                webSocket = null
                connecting = false
                pending?.cancel()
            }
        }
    }

    /**
     * Builds a message like {"type":<Answer>,"questionID":12,"answerID":40,"userID":7}, leaving
     * out userID when it is null. The message is logged even when not connected and is then
     * silently dropped.
     */
    fun sendAnswer(questionId: Int, answerId: Int, userId: Int?) {
        runOnConnectionThread(Runnable {
            val json = JsonObject();
            json.addProperty("type", MessageTypes.Answer);
            json.addProperty("questionID", questionId);
            json.addProperty("answerID", answerId);
            userId?.let { json.addProperty("userID", it.toInt()); }
            Log.d(TAG,"sendAnswer $json")
            if (connected) {
                webSocket?.send(json.toString());
            }
        });
    }

    /**
     * The userID here is sent as a JSON string, whereas sendAnswer sends it as a number.
     */
    fun sendHandshake(userID: String) {
        runOnConnectionThread(Runnable {
            val json = JsonObject();
            json.addProperty("type", MessageTypes.HandShake);
            json.addProperty("userID", userID);
            Log.d(TAG,"sendHandShake $json")
            if (connected) {
                webSocket?.send(json.toString());
            }
        });
    }

    /**
     * Example: while connected on 8080, connect(8080, force = false) only calls
     * onSocketOpened(8080) again. connect(8081) cancels the old socket and opens a new one. Any
     * call with force = true always replaces the socket.
     */
    fun connect(context: Context, newPort: Int, force: Boolean, url: String) {
        Log.d(TAG,"Trying to connect force: $force isConnected: $connected  isConnecting: $connecting port: $newPort")
        if (force || !connecting) {
            runOnConnectionThread(Runnable {

                webSocket?.let {
                    if(!force && connected && newPort == port) {
                        Log.d(TAG,"Not Closing Websocket currentPort: $port newPort: $newPort")
                        service.onSocketOpened(port)
                        return@Runnable
                    }
                    else {
                        Log.d(TAG,"Closing Websocket currentPort: $port newPort: $newPort")
                        try {
                            // cancel drops the old socket at once without a close handshake; its
                            // late failure callback is ignored because it is no longer the
                            // current socket.
                            it.cancel()
                        } catch (ignored: Exception) {}
                    }
                }
                Log.d(TAG,"Connecting")
                // The flags are set before the new socket exists, so sends are dropped until
                // onOpen.
                port = newPort
                connecting = true
                connected = false
                // A new client is built for every attempt, with a connect timeout of 10 seconds.
                val client: OkHttpClient = createClient()
                val request = Request.Builder()
                    .url("$url:$port/socket")
                    .build()
                // newWebSocket returns at once and connects in the background. Assigning it under
                // the same lock that onFailure uses keeps the current-socket check consistent.
                synchronized(this) {
                    webSocket = client.newWebSocket(request, this)
                }

            })
        }
    }

    override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
        Log.d(TAG,"onClosed $port code: $code")
        Log.d(TAG,"onClosed code: $code message $reason")
        // Both flags are cleared, but service is not told about the close.
        connecting = false
        connected = false
        // The server's close was already answered in onClosing, so closing again does nothing.
        webSocket?.close(1000, null)
        super.onClosed(webSocket, code, reason)
    }

    /**
     * Reads the numeric type and dispatches it to service. Any exception, including a missing type
     * or data field, is logged and the message is dropped.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {

        try {
            Log.d(TAG,"onMessage message $text")
            val element: JsonElement = gson.parse(text)
            val json = element.getAsJsonObject()
            when(val type = json["type"].asInt) {

                MessageTypes.CountDown -> {
                    val jsonData = json["data"].asJsonObject
                    // In CountDown messages playersNO sits inside data. It is stored so that the
                    // next Question can use it.
                    playersNo = jsonData["playersNO"].asInt
                    service.dispatchAnswerResult(jsonData["timer"].asInt, playersNo)
                }

                MessageTypes.NewPort -> {
                    val jsonData = json["data"].asJsonObject
                    val portNo = jsonData["portNumber"].asInt
                    Log.d(TAG,"onMessage new port  $portNo")
                    // Only forwards the port. Reconnecting is left to the service.
                    service.joinTrainingWithPort(portNo)
                }

                MessageTypes.Question -> {
                    val questionJson = json["data"].asJsonObject
                    val question = parseQuestion(questionJson)
                    // Uses the player count from the last CountDown or QuestionStop, or 0 if
                    // neither has arrived yet.
                    service.startTimer(question, playersNo)
                }

                MessageTypes.QuestionStop -> {
                    // In QuestionStop messages playersNO is read from the top level, not from
                    // data. data is passed as null when it is absent or not an object.
                    playersNo = json["playersNO"].asInt
                    service.dispatchMessage(playersNo, if (json.has("data") && json["data"].isJsonObject) json["data"].asJsonObject else null)
                }

                MessageTypes.QuestionUseHelp -> {
                    // Both helpType and data fall back to 0 when they are missing or not
                    // primitives.
                    service.dispatchStatus(if (json.has("helpType") && json["helpType"].isJsonPrimitive) json["helpType"].asInt else 0,  if (json.has("data") && json["data"].isJsonPrimitive) json["data"].asInt else 0)
                }

                MessageTypes.QuizFinished -> {
                    service.dispatchResultUpdate(if (json.has("data") && json["data"].isJsonObject) json["data"].asJsonObject else null)
                }
                MessageTypes.QuizCorrectAnswer -> {
                    service.dispatchResult(if (json.has("data") && json["data"].isJsonObject) json["data"].asJsonObject else null)
                }

                else -> {
                    Log.d(TAG,"onMessage unknown type $type")
                }
            }
        }
        catch (ex: Exception) {
            Log.e(TAG,"onMessage",ex)
        }
        super.onMessage(webSocket, text)
    }

    override fun onFailure(webSocket: WebSocket?, t: Throwable?, response: Response?) {
        // The port of the failed request is reported as the error code, or -1 when it cannot be
        // read.
        val code = webSocket?.request()?.url()?.port() ?: -1
        Log.d(TAG,"onFailure $code")
        t?.message?.let {
            Log.d(TAG,"onFailure message $it")
        }
        response?.message()?.let {
            Log.d(TAG,"onFailure response $it")
        }
        synchronized(this) {
            // The failure is logged but ignored when it comes from a socket that connect or
            // disconnect has already replaced or cleared.
            if (webSocket !== this.webSocket) {
                return
            }
        }
        connecting = false
        connected = false
        // Only a failure of the current socket clears the flags and reaches notifyError.
        service.notifyError(code, t)
        super.onFailure(webSocket, t, response)
    }

    override fun onOpen(webSocket: WebSocket?, response: Response?) {
        Log.d(TAG,"onOpen $port")
        response?.message()?.let {
            Log.d(TAG,"onOpen message: $it")
        }
        connecting = false
        connected = true
        // The socket reference is stored when connecting; until open, sends are dropped because
        // connected is false.
        this.webSocket = webSocket
        // Reports the last requested port, which is the port this socket was built with unless
        // connect has been called again since.
        service.onSocketOpened(port)
        super.onOpen(webSocket, response)
    }

    override fun onClosing(webSocket: WebSocket?, code: Int, reason: String?) {
        Log.d(TAG,"onClosing $port")
        reason?.let {
            Log.d(TAG,"onClosing code: $code message $it")
        }
        // Answering the server's close with code 1000 completes the closing handshake, so onClosed
        // follows.
        webSocket?.close(1000, null)
        super.onClosing(webSocket, code, reason)
    }

    private fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Only the connect timeout is set. Every other setting keeps the OkHttp default.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        val okHttpClient: OkHttpClient = builder.build()
        return okHttpClient
    }

    companion object {
        private const val TAG = "TrainingSocket"

        /**
         * Calling getInstance before any TrainingSocket is constructed throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: TrainingSocket

        fun getInstance(): TrainingSocket {
            return instance
        }
    }
}
