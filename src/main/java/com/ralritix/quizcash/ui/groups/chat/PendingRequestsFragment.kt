/*
 * Shows two lists of pending group join requests, received ones and then sent ones, and lets the
 * user accept or decline each one. Loading is chained: the received-list request goes first, and
 * both its success handler and its failure handler start the sent-list request. The visibility of
 * the two RecyclerViews acts as shared state. Each empty or failed load hides its list, and the
 * sent-list success handler closes the host activity when both lists are hidden. Any accept,
 * reject or cancel reply restarts the chain from the received list.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.quiz.callback.ItemClickListener
import app.rest.tasks.RestTasks
import com.ralritix.quizcash.common.MyApplication
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.group.DataWrapper
import com.ralritix.quizcash.model.group.PendingListModel
import com.ralritix.quizcash.ui.groups.GroupActivity
import com.ralritix.quizcash.ui.groups.adapters.JoinRequestAdapter

/**
 * Fragment để quản lý các yêu cầu tham gia nhóm đang chờ xử lý.
 */
class PendingRequestsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching. The lists are looked up later through requireView, so the
        // handlers below need this view to still exist when replies arrive.
        return inflater.inflate(R.layout.fragment_pending_requests, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Ẩn loading của Activity
        (activity as? GroupActivity)?.hideProgress()

        // Only the received list is requested here. The sent list is requested from the received
        // list's callbacks.
        loadReceiveRequests()
    }

    private fun loadReceiveRequests() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().getReceivedRequestList(
            requireContext(),
            onReceiveListLoaded,
            { code, _ ->
                try {
                    (activity as? GroupActivity)?.hideProgress()
                    // Hiding the received list on failure lets the later both-hidden check treat
                    // it as empty. The chain then still moves on to the sent list.
                    view?.findViewById<RecyclerView>(R.id.recycleReceiveList)?.visibility = View.GONE
                    loadSentRequests()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        )
    }

    private fun loadSentRequests() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().getSentRequestList(
            requireContext(),
            onSentListLoaded,
            { code, _ ->
                try {
                    (activity as? GroupActivity)?.hideProgress()
                    // A failed sent request only hides this list. The close-if-empty check lives
                    // in the success handler, so this path never finishes the activity.
                    view?.findViewById<RecyclerView>(R.id.recycleSentList)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        )
    }

    private val onReceiveListLoaded: (String) -> Unit = { response ->
        try {
            Log.v("ReceiveRequestList", response)
            // A null Gson instance becomes an exception, so the catch block takes over, and
            // loadSentRequests below is then skipped.
            val data = MyApplication.getInstance().getGson()?.fromJson(
                response, DataWrapper::class.java
            ) ?: throw NullPointerException()
            val list = data.data
            // Example: a reply whose data field is null or an empty array hides the list, the same
            // as a failed request.
            if (list != null && list.size > 0) {
                showReceiveList(list)
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleReceiveList).visibility = View.GONE
            }
            (activity as? GroupActivity)?.hideProgress()
            loadSentRequests()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val onSentListLoaded: (String) -> Unit = { response ->
        try {
            Log.v("SentRequestList", response)
            val data = MyApplication.getInstance().getGson()?.fromJson(
                response, DataWrapper::class.java
            ) ?: throw NullPointerException()
            val list = data.data
            if (list != null && list.size > 0) {
                showSentList(list)
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleSentList).visibility = View.GONE
            }
            
            // Đóng màn hình khi cả hai danh sách đều trống
            if (requireView().findViewById<RecyclerView>(R.id.recycleReceiveList).visibility == View.GONE &&
                requireView().findViewById<RecyclerView>(R.id.recycleSentList).visibility == View.GONE
            ) {
                // finish does not stop this lambda, so hideProgress below still runs.
                requireActivity().finish()
            }
            (activity as? GroupActivity)?.hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The hard cast requires the host to be GroupActivity; any other host throws
     * ClassCastException here.
     */
    private fun acceptRequest(id: String) {
        (requireActivity() as GroupActivity).showProgress()
        RestTasks.getInstance().acceptRequest(
            requireContext(),
            id,
            onAcceptResponse,
            { code, _ ->
                (activity as? GroupActivity)?.hideProgress()
            }
        )
    }

    /**
     * Serves as the success handler for accept, reject and cancel replies alike. It only logs the
     * body and then reloads both lists starting from the received one.
     */
    private val onAcceptResponse: (JsonObject) -> Unit = { response ->
        Log.v("AcceptRequestByUser", response.toString())
        (activity as? GroupActivity)?.hideProgress()
        loadReceiveRequests()
    }

    private fun rejectRequest(id: String) {
        (requireActivity() as GroupActivity).showProgress()
        RestTasks.getInstance().cancelRequest(
            requireContext(),
            id,
            onAcceptResponse,
            { code, _ ->
                (activity as? GroupActivity)?.hideProgress()
            }
        )
    }

    private fun cancelRequest(id: String) {
        (requireActivity() as GroupActivity).showProgress()
        RestTasks.getInstance().rejectRequest(
            requireContext(),
            id,
            onAcceptResponse,
            { code, _ ->
                (activity as? GroupActivity)?.hideProgress()
            }
        )
    }

    /**
     * One listener serves both adapters. Clicks are routed by the id of the tapped child view, and
     * taps on any other view are ignored.
     */
    private val itemClickListener = object : ItemClickListener<PendingListModel> {
        override fun onItemClick(view: View, item: PendingListModel?, position: Int) {
            if (view.id == R.id.viewAccept) {
                acceptRequest(item!!.id!!)
            } else if (view.id == R.id.viewCancel) {
                // The decline button picks its path by is_request_by_admin: "1" goes through
                // cancelRequest, while any other value or null goes through rejectRequest. The
                // item and its id must be non-null, or the !! operators throw.
                if (item!!.is_request_by_admin == "1") {
                    cancelRequest(item.id!!)
                } else {
                    rejectRequest(item.id!!)
                }
            }
        }
    }

    private fun showReceiveList(result: List<PendingListModel>) {
        // Each load builds a new adapter over the freshly parsed list, replacing whatever the list
        // showed before.
        val adapter = JoinRequestAdapter(requireContext(), result, itemClickListener)
        requireView().findViewById<RecyclerView>(R.id.recycleReceiveList).adapter = adapter
    }

    private fun showSentList(result: List<PendingListModel>) {
        val adapter = JoinRequestAdapter(requireContext(), result, itemClickListener)
        requireView().findViewById<RecyclerView>(R.id.recycleSentList).adapter = adapter
    }
}
