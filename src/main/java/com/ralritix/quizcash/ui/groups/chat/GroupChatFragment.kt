/*
 * Shows a group's chat: it loads message history from the REST API into the list held by
 * MyApplication, renders it in a RecyclerView and sends new messages through the application's
 * chat socket. On first display it either reuses the cached list or fetches history with an empty
 * id, and messageCallback keeps paging backward while the first message of each page is unread.
 * Pull-to-refresh asks for messages older than the first cached one; messageCallback prepends them
 * and showChatMessages scrolls so the earlier top message stays in view. The fields
 * loadingEnabled, messageCount and scrollToTopPending carry state between the request, the
 * callback and the rendering step.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.group.ChatModel
import com.ralritix.quizcash.model.group.DataWrapperChat
import com.ralritix.quizcash.ui.groups.GroupActivity
import com.ralritix.quizcash.ui.groups.adapters.ChatAdapter
import app.binding.ViewIds
import app.prefs.Preferences
import app.quiz.callback.ItemClickListener
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.hideKeyboard
import app.util.setClickWithSoundAction

class GroupChatFragment : Fragment(), ItemClickListener<ChatModel> {

    /**
     * Stays null until showChatMessages builds an adapter for the current view; onViewCreated
     * clears it so a recreated view gets a new one.
     */
    private var chatMessagesListAdapter: ChatAdapter? = null
    /**
     * Size of the last page prepended while loadingEnabled is false, used as the scroll position
     * after a pull-to-refresh.
     */
    private var messageCount = 0
    /**
     * True only during the initial history load, where it shows the progress indicator and lets
     * pages that start with an unread message trigger another fetch; turned off once a page
     * starting with a read message arrives.
     */
    private var loadingEnabled = true
    /**
     * Set by pull-to-refresh and cleared by the next showChatMessages call, so it affects exactly
     * one scroll.
     */
    private var scrollToTopPending = false

    /**
     * Success handler for getChatHistory: parses the JSON page and merges it into the shared
     * MyApplication.messageList, always at the front when that list already has messages.
     */
    private val messageCallback: (String) -> Unit = { response ->
        view?.findViewById<PullRefreshLayout>(ViewIds.pullChatHistory)?.setRefreshing(false)
        try {
            // Marks the application as logged in, which lets a later onViewCreated reuse the
            // cached list instead of fetching again.
            if (activity != null) {
                (activity?.applicationContext as? MyApplication)?.isLoggedIn =
                    true
            }
            Log.v("Chat History List", response)
            // A missing Gson instance throws here; the catch at the end swallows it, and the
            // hideProgress call at the bottom is then skipped.
            val chatListWrapper = MyApplication.getInstance().gson
                ?.fromJson(response, DataWrapperChat::class.java)
                ?: throw NullPointerException()

            val chatList = chatListWrapper.data
            if (chatList != null && chatList.isNotEmpty()) {
                if (isLoadingEnabled()) {
                    // An unread first message means the page starts inside the unread run, so it
                    // is prepended and the page before chatList[0].id is requested; nothing is
                    // drawn until a page starting with a read message arrives.
                    if (chatList[0].isRead == "false") {
                        if ((activity) != null) {
                            ((activity!!.applicationContext) as MyApplication).messageList.addAll(
                                0,
                                chatList
                            )
                        }
                        chatList[0].id?.let { requestChatHistory(it) }
                    } else {
                        if (activity != null) {
                            val application = activity!!.applicationContext as MyApplication
                            // On the very first page the list is empty, so appending and
                            // prepending give the same order.
                            if (application.messageList.isEmpty()) {
                                application.messageList.addAll(chatList)
                            } else {
                                application.messageList.addAll(0, chatList)
                            }
                        } else {
                            AppLogger.logDebug("@@@ : ", "activity null")
                        }
                        // Ends the initial load, so later pages, such as those from
                        // pull-to-refresh, take the branch at 84.
                        setLoadingEnabled(false)
                        if (activity != null) {
                            showChatMessages(((activity!!.applicationContext) as MyApplication).messageList)
                        }
                    }
                } else {
                    if ((activity) != null) {
                        ((activity!!.applicationContext) as MyApplication).messageList.addAll(
                            0,
                            chatList
                        )
                    }
                    // For example, 15 older messages prepended leave the previous top message at
                    // index 15, which showChatMessages scrolls to.
                    setMessageCount(chatList.size)
                    if (activity != null) {
                        showChatMessages(((activity!!.applicationContext) as MyApplication).messageList)
                    }
                }
            } else {
                // An empty page adds nothing; any messages already cached are still redrawn.
                if (activity != null) {
                    if ((activity!!.applicationContext as MyApplication).messageList.isNotEmpty()) {
                        showChatMessages((activity!!.applicationContext as MyApplication).messageList)
                    } else {
                        AppLogger.logDebug("@@@ : ", "No Data found in the list")
                    }
                } else {
                    AppLogger.logDebug("@@@ : ", "No Data found in the list")
                }
            }
            if (activity is GroupActivity) {
                (activity as GroupActivity).hideProgress()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Fetches one page of history for the group id stored in Preferences, positioned by
     * chatMessageId; an empty id means a fresh load from the start.
     */
    private fun requestChatHistory(chatMessageId: String) {
        AppLogger.logInfo(
            "@@@",
            "GroupChatFragment API call messageID :: [" + chatMessageId + "]"
        )
        if (activity is GroupActivity && loadingEnabled) {
            (activity as GroupActivity).showProgress()
        }
        // An empty id discards the shared list so the fresh load does not mix with old messages.
        if (activity != null && TextUtils.isEmpty(chatMessageId)) {
            ((activity!!.applicationContext) as MyApplication).messageList = ArrayList()
        }
        RestTasks.getInstance().getChatHistory(
            requireContext(), ((Preferences.getString(
                "groupID",
                ""
            ))!!), chatMessageId, this.messageCallback
        ) { _, _ ->
            try {
                if (activity != null && activity is GroupActivity) {
                    (activity as GroupActivity).hideProgress()
                }
                view?.findViewById<PullRefreshLayout>(ViewIds.pullChatHistory)
                    ?.setRefreshing(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates an existing adapter in place and scrolls after 500 ms, reading the RecyclerView
     * through view? so a destroyed view is skipped.
     */
    private fun showChatMessages(chatMessages: ArrayList<ChatModel>) {
        if (chatMessages.isNotEmpty() && chatMessagesListAdapter != null) {
            chatMessagesListAdapter!!.updateMessages(chatMessages)
            // After a pull-to-refresh, jumps to where the old first message moved; otherwise
            // smooth-scrolls to the newest message at the end.
            if (scrollToTopPending) {
                scrollToTopPending = false
                Handler().postDelayed({
                    view?.findViewById<RecyclerView>(ViewIds.rvChatList)
                        ?.scrollToPosition(messageCount)
                }, 500)
            } else {
                Handler().postDelayed({
                    view?.findViewById<RecyclerView>(ViewIds.rvChatList)
                        ?.smoothScrollToPosition(chatMessages.size)
                }, 500)
            }
        } else if (activity != null) {
            // Scroll to the first unread message, or past the end when all are read
            var i = chatMessages.size
            for (chatMessageIndex in 0 until chatMessages.size) {
                if (chatMessages[chatMessageIndex].isRead == "false") {
                    i = chatMessageIndex
                    break
                }
            }
            // The adapter is built around the shared list instance itself, and later updates pass
            // the same list to updateMessages.
            chatMessagesListAdapter = ChatAdapter(requireContext(), chatMessages, this)
            requireView().findViewById<RecyclerView>(ViewIds.rvChatList).apply {
                adapter = chatMessagesListAdapter
            }
            // For example, with 10 messages where index 3 is the first unread, this scrolls to 3;
            // with all 10 read it targets 10.
            Handler().postDelayed({
                view?.findViewById<RecyclerView>(ViewIds.rvChatList)
                    ?.smoothScrollToPosition(i)
            }, 500)
        }
    }

    override fun onItemClick(view: View, selectedItem: ChatModel, position: Int) {
        TODO("not implemented")
    }

    fun setLoadingEnabled(isLoadingEnabled: Boolean) {
        this.loadingEnabled = isLoadingEnabled
    }

    fun setMessageCount(messageCount: Int) {
        this.messageCount = messageCount
    }

    fun setScrollToTopPending(scrollToTopPending: Boolean) {
        this.scrollToTopPending = scrollToTopPending
    }

    /**
     * Redraws the shared message list on the UI thread.
     */
    fun refreshChatMessages() {
        // requireActivity throws if the fragment is not attached, so callers must only use this
        // while it is.
        requireActivity().runOnUiThread {
            showChatMessages((context?.applicationContext as MyApplication).messageList)
        }
    }

    fun getMessageCount(): Int {
        return messageCount
    }

    fun isLoadingEnabled(): Boolean {
        return loadingEnabled
    }

    /**
     * Sets ADJUST_RESIZE so the window shrinks above the soft keyboard and the message input stays
     * visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            val window = requireActivity().window
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_group_chat, container, false)
    }

    /**
     * Unbinds the fragment from the chat socket so the socket no longer refers to a detached
     * fragment.
     */
    override fun onDetach() {
        super.onDetach()
        if (activity != null) {
            if ((activity!!.applicationContext as MyApplication).chatSocket != null) {
                (activity!!.applicationContext as MyApplication).chatSocket.bindChatFragment(
                    null
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the same screen name to both the app's tracker and Firebase Analytics.
        AnalyticsTracker.trackScreen("Groups Chat Screen")

        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(requireActivity(), "Groups Chat Screen", "Groups Chat Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view gets its own adapter attached by showChatMessages.
        chatMessagesListAdapter = null

        if (activity is GroupActivity) {
            (activity as GroupActivity).hideProgress()
        }
        // The chat is shown only when a group id is stored and no join request is pending;
        // otherwise the no-group message replaces it.
        if (Preferences.getString(
                "groupID",
                ""
            ) != "" && !Preferences.getBoolean(
                "is_join_request_status",
                false
            )
        ) {
            // Reuses the cached list only when it has messages and a history response has already
            // marked the app as logged in; loadingEnabled is cleared so no spinner or paging
            // happens.
            if ((requireContext().applicationContext as MyApplication).messageList.isNotEmpty() && ((requireContext().applicationContext as MyApplication).isLoggedIn)) {
                loadingEnabled = false
                showChatMessages((requireContext().applicationContext as MyApplication).messageList)
            } else {
                requestChatHistory("")
            }
            requireView().findViewById<ConstraintLayout>(ViewIds.clChatPage).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.txtMessageNoGroup).visibility =
                View.GONE
            // Binds this fragment to the socket, which onDetach undoes.
            if (activity != null) {
                if ((activity!!.applicationContext as MyApplication).chatSocket != null) {
                    (activity!!.applicationContext as MyApplication).chatSocket.bindChatFragment(
                        this
                    )
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.clChatPage).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.txtMessageNoGroup).visibility =
                View.VISIBLE
        }
        if (activity != null) {
            val notificationManager =
                activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Clears every notification the app has posted, since the chat is now on screen.
            notificationManager.cancelAll()
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.txtSend)
            .setClickWithSoundAction {
                // Blank or whitespace-only input is ignored; other text is trimmed and sent, and
                // the field is cleared even if no socket exists.
                if (!TextUtils.isEmpty(
                        requireView().findViewById<AppCompatEditText>(ViewIds.edtMessage).text.toString()
                            .trim()
                    )
                ) {
                    if (activity != null && (activity!!.applicationContext as MyApplication).chatSocket != null) {
                        (activity!!.applicationContext as MyApplication).chatSocket.sendMessage(
                            requireView().findViewById<AppCompatEditText>(ViewIds.edtMessage).text.toString().trim()
                        )
                    }
                    requireView().findViewById<AppCompatEditText>(ViewIds.edtMessage).setText("")
                }
            }

        // Hides the keyboard on any touch of the list; returning false leaves the event to the
        // RecyclerView so scrolling still works.
        requireView().findViewById<RecyclerView>(ViewIds.rvChatList).setOnTouchListener { v, event ->
            if (activity != null && activity is GroupActivity) {
                hideKeyboard(activity as GroupActivity)
            }
            false
        }


        // Asks for messages older than the current first one; with an empty list no request is
        // made.
        requireView().findViewById<PullRefreshLayout>(ViewIds.pullChatHistory).setOnRefreshListener {
            setScrollToTopPending(true)
            if ((requireContext().applicationContext as MyApplication).messageList.isNotEmpty()) {
                (requireContext().applicationContext as MyApplication).messageList[0].id?.let {
                    requestChatHistory(it)
                }
            }
        }
    }
}
