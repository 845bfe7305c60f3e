/*
 * Keeps one Socket.IO connection for the chat of the stored group and passes its messages to
 * ChatService. connect builds a socket only when a user is logged in and a groupID is stored,
 * putting the session, group and push token into the URL query; registerListeners then hooks the
 * server events. Received messages are parsed into ChatModel and handed to the service, and a
 * "disconnected" event triggers a new connect. The socket field and isConnectedFlag are state
 * shared by connect, disconnect and the listener callbacks.
 */
package app.socket

import android.text.TextUtils
import android.util.Log
import app.events.ServerConfig
import app.prefs.Preferences
import app.util.AnalyticsTracker
import app.util.AppLogger
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralritix.quizcash.model.group.ChatModel
import com.ralritix.quizcash.services.ChatService
import com.google.gson.JsonParser
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * connect, disconnect, sendMessage, isSocketConnected and registerListeners override QuizMarker,
 * so they can be reached through that interface.
 */
class ChatSocketManager(private val service: ChatService) : QuizMarker {
    companion object {
        /**
         * Because the field is lateinit, getInstance throws UninitializedPropertyAccessException
         * until a manager has been constructed; each new manager replaces the previous one.
         */
        private lateinit var instance: ChatSocketManager
        fun getInstance() = instance
    }
    init {
        instance = this
        JsonParser()
    }
    private var socket: Socket? = null
    /**
     * Set when connect builds a socket, and cleared by disconnect, by onConnect and by a failed
     * reconnect. While it is set, connect builds no new socket, even if the current one is not
     * connected yet.
     */
    private var isConnectedFlag: Boolean = false
    /**
     * The port of the last socket that was built; the onConnect listener reports it to the
     * service.
     */
    var port: Int = 0
    private var reconnecting = false
    /**
     * A null model is dropped. An exception thrown by the service is recorded and logged instead
     * of escaping into the socket's event callback.
     */
    private fun deliverMessage(model: ChatModel?){
        if(model!=null) {
            try {
                service.onChatMessage(model)
            }catch (e: Exception){
                AnalyticsTracker.recordException(e)
                AppLogger.instance.logError("ChatSocketTest", "messageReceive", e)
            }
        }
    }


    /**
     * Runs the task at once on the calling thread. Any RuntimeException is recorded and swallowed,
     * so connect never throws one.
     */
    private fun runOnConnectionThread(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: RuntimeException) {
            AnalyticsTracker.recordException(e)
            Log.e("ChatSocketTest", "runOnConnectionThread", e)
        }
    }

    /**
     * Forwards every check to the platform's default trust manager, created with a null KeyStore
     * so that it uses the system CAs.
     */
    class SocketTrustManager : X509TrustManager {
        private val delegate: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                init(null as KeyStore?)
                trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf(*delegate.acceptedIssuers)
        }
    }

    /**
     * A getter, so every read builds a new SSLContext and a new OkHttpClient. connect reads it
     * once into a local so that both transports share one client.
     */
    private val client: OkHttpClient
        get() {
            // Create a trust manager that validates certificate chains against the platform trust store
            val trustAllCerts = arrayOf<TrustManager>(SocketTrustManager())

            // Install the trust manager
            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory

            val builder = OkHttpClient.Builder()
            // OkHttp needs the X509TrustManager that matches the socket factory, so the same
            // SocketTrustManager instance is passed here.
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            // 10 second timeout
            builder.connectTimeout(10, TimeUnit.SECONDS)
            builder.certificatePinner(CertificatePinner.DEFAULT)
            return builder.build()
        }

    /**
     * Clearing both socket and the flag lets the next connect build a fresh socket.
     */
    override fun disconnect() {
        socket?.disconnect()
        AppLogger.instance.logDebug("ChatSocketTest", "disconnected")
        socket = null
        isConnectedFlag = false
    }
    /**
     * Does nothing unless a user is logged in and a groupID is stored. A socket is built only when
     * none is connected and isConnectedFlag is clear, so repeated calls while a connection is
     * pending do nothing.
     */
    override fun connect( aPort : Int, url: String) {
        if(Preferences.getBoolean("isLogin",false) && !TextUtils.isEmpty(Preferences.getString("groupID", ""))){
            AppLogger.instance.logDebug("ChatSocketTest", "connect_")

            // IO.socket can throw URISyntaxException, which is not a RuntimeException. It
            // therefore passes through runOnConnectionThread and is caught below.
            try {
                runOnConnectionThread(Runnable {
                    if ((socket == null || ! socket!!.connected())) {
                        if (!isConnectedFlag) {

                            val client =client
                            // The same client serves both Socket.IO transports, globally as the IO
                            // defaults and for this socket through its options.
                            IO.setDefaultOkHttpWebSocketFactory(client) // this for Webpcket Factory
                            IO.setDefaultOkHttpCallFactory(client); // this for polling factory
                            val TestOpts = IO.Options()
                            TestOpts.callFactory = client
                            // forceNew makes IO.socket create its own Manager instead of reusing a
                            // cached one for the same URL.
                            TestOpts.forceNew = true //Force new connection
                            TestOpts.webSocketFactory = client

                            val deamonize = Preferences.getString("sessionId", "")
                            val groupID = Preferences.getString("groupID", "")
                            // A stored push token is used when there is one; otherwise
                            // FirebaseInstanceId is asked. A null result is concatenated into the
                            // URL as the text null.
                            val fcmToken = if(TextUtils.isEmpty(Preferences.getString("gcmToken", ""))){
                                FirebaseInstanceId.getInstance().getToken()
                            }  else  Preferences.getString("gcmToken", "")
                            AppLogger.instance.logDebug("Socket URL :",url +":"+ aPort)

                            // For example, url U with aPort 3000 gives
                            // U:3000?deamonize=S&groupID=G&FCM=T. The values are joined as they
                            // are, with no URL-encoding.
                            socket = IO.socket( url +":"+ aPort+"?deamonize="+deamonize+"&groupID=" + groupID + "&FCM=" + fcmToken,TestOpts)
                            if(socket?.io()!= null){
                                // After 10 failed attempts, the Manager fires
                                // EVENT_RECONNECT_FAILED, which the listener below handles.
                                socket!!.io().reconnectionAttempts(10)
                            }
                            socket?.connect()
                            // Set before the server has answered, so a second connect in the
                            // meantime is ignored.
                            isConnectedFlag = true

                            port = aPort
                            // registerListeners works on the socket field, so it has to run after
                            // the new socket has been assigned.
                            registerListeners()
                        }
                    }
                })

            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Emits {"message": msg} as a JSON string on messageSend. With no socket, nothing is sent and
     * no error is raised.
     */
    override fun sendMessage(msg:String){

            try {

                val TestJson = JsonObject()
                TestJson.addProperty("message", msg)

                socket?.emit("messageSend",TestJson.toString())

                AppLogger.instance.logDebug("ChatSocketTest", "send @@@ : $msg")
                AppLogger.instance.logDebug("ChatSocketTest", "sendJ @@@: $TestJson")

            } catch (e: URISyntaxException) {
                AppLogger.instance.logDebug("ChatSocketTest", "send error: $msg")
                e.printStackTrace()
            }
        }

    /**
     * Reports the last read message ID as {"messageID": msg}, sent as a JSON string on
     * setReadLastMessageID.
     */
    fun sendReadLastMessage(msg:String){
        try {

            val TestJson = JsonObject()
            TestJson.addProperty("messageID", msg)

            socket?.emit("setReadLastMessageID",TestJson.toString())

            AppLogger.instance.logDebug("ChatSocketTest", "sendReadLastMessageID : $msg")

        } catch (e: URISyntaxException) {
            AppLogger.instance.logDebug("ChatSocketTest", "sendReadLastMessageID error: $msg")
            e.printStackTrace()
        }
    }

    /**
     * Reads the socket's own state, not isConnectedFlag, which is set before the connection is
     * actually up.
     */
    override fun isSocketConnected():Boolean {
        return socket?.connected()?:false
    }

    /**
     * Handlers go onto the current socket only; connect calls this once for each socket it builds.
     */
    override fun registerListeners(){

        try {
            socket?.on("onConnect") { os ->
                AppLogger.instance.logDebug("ChatSocketTest", "onConnect $port")
                // Clearing the flag here is harmless while the socket stays connected, because
                // connect also checks connected(). Once that connection drops, the next connect
                // builds a new socket.
                isConnectedFlag = false
                if(!reconnecting) {
                    service.onConnected(port)
                }else{
                    reconnecting =false
                }
            }
            socket?.io()?.on(Manager.EVENT_RECONNECT_FAILED) { os ->
                AppLogger.instance.logDebug("ChatSocketTest", "reconnect failed $port")
                // After the 10 attempts have failed, clearing the flag lets the next connect
                // replace the dead socket.
                isConnectedFlag = false
            }
            socket?.on("disconnected") { os ->
                AppLogger.instance.logDebug("ChatSocketTest", "disconnected $port")
                // Reconnects with the port and URL ServerConfig holds now, not with the ones used
                // last time.
                connect(ServerConfig.getPort(),ServerConfig.getSocketUrl())
            }
            socket?.on("onDisconnect") { os ->
                AppLogger.instance.logDebug("ChatSocketTest", "onDisconnect $port")
            }
            socket?.on("messageReceive") { os ->
                if(Preferences.getBoolean("isLogin",false)) {
                    // The first event argument is cast to org.json's JSONObject and turned back
                    // into text so that Gson can fill ChatModel.
                    val data = os[0] as JSONObject
                    AppLogger.instance.logDebug("ChatSocketTest", "messageReceive :: $data")
                    val model = Gson().fromJson(data.toString(), ChatModel::class.java)
                    AppLogger.instance.logDebug("ChatSocketTest", "messageReceive :: $model")
                    deliverMessage(model)
                }else{
                    // A message that arrives after logout closes the socket instead of being
                    // delivered.
                    disconnect()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

}
