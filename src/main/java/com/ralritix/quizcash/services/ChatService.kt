package com.ralritix.quizcash.services

import android.os.Handler
import android.os.Looper
import app.events.ServerConfig
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.socket.ChatSocketManager
import app.util.AppLogger
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.group.ChatModel
import com.ralritix.quizcash.ui.groups.chat.GroupChatFragment
import com.ralritix.quizcash.ui.main.QuizProfileActivity

/**
 * The team chat connection (MyApplication.chatSocket): owns the socket.io ChatSocketManager, keeps
 * received messages in MyApplication's message list and refreshes the bound chat screen; while the
 * chat is closed, the home's red dot shows the server's count of unread messages ("unread_count").
 */
class ChatService(private val app: MyApplication) : AudioController() {
    /**
     * The manager is given this service to report back to.
     */
    private val socketManager = ChatSocketManager(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var chatFragment: GroupChatFragment? = null
    private var profileActivity: QuizProfileActivity? = null

    /** Called on the socket's thread; the list and the screen are touched on the main thread. */
    fun onChatMessage(model: ChatModel) {
        mainHandler.post {
            app.getChatModels().add(model)
            val fragment = chatFragment
            // With the chat screen bound the message is shown at once; otherwise the unread count
            // is fetched again for the red dot.
            if (fragment != null) refreshChatFragment(fragment) else loadUnreadCount()
        }
    }

    fun onConnected(port: Int) {
        AppLogger.logDebug("ChatService", "connected on $port")
    }

    /** Connects to the chat server (ServerConfig's socket setting); does nothing while connected. */
    override fun connectSocket() {
        // Port and URL are read from ServerConfig at each call.
        socketManager.connect(ServerConfig.getPort(), ServerConfig.getSocketUrl())
    }

    override fun openSocket() = connectSocket()

    override fun disconnectSocket() = socketManager.disconnect()

    override fun isSocketConnected() = socketManager.isSocketConnected()

    /** Sends a chat message. */
    override fun sendMessage(message: String) = socketManager.sendMessage(message)

    /** Marks the message with this id as the last one read. */
    override fun sendReadLastMessage(messageId: String) = socketManager.sendReadLastMessage(messageId)

    override fun bindChatFragment(fragment: GroupChatFragment?) {
        // Null unbinds; while unbound, new messages refresh the unread count instead of a screen.
        chatFragment = fragment
    }

    override fun refreshChatFragment(fragment: GroupChatFragment) = fragment.refreshChatMessages()

    override fun bindProfileActivity(activity: QuizProfileActivity?) {
        profileActivity = activity
        // Binding a profile screen fetches the count at once, so its red dot starts current.
        if (activity != null) {
            loadUnreadCount()
        }
    }

    private fun loadUnreadCount() {
        RestTasks.getInstance().getUnreadCounts(app, Preferences.getString("UserID", "")!!,
                Preferences.getString("groupID", "")!!, {
            // A reply with no numeric count stores "0".
            Preferences.putString("unread_count", it.get("count")?.asInt?.toString() ?: "0")
            // Only a bound profile screen is updated; otherwise the stored count waits for the
            // next bind.
            profileActivity?.updateGroupRedDot()
        }, null)
    }
}
