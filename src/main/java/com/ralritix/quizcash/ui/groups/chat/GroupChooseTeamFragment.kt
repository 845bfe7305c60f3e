/*
 * Shows teams that match a name given at creation, loaded from the server one page at a time, and
 * lets the user ask to join one after confirming in a dialog. The first response builds the
 * adapter and attaches a scroll listener. Scrolling near the end calls loadNextPage, which sets
 * loading, advances page and calls loadTeams again. onSuccess appends rows while loading is true,
 * and the failure callback steps page back. The scroll listener, loadNextPage and both callbacks
 * share the loading flag, and the listener asks for nothing while it is set.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewIds
import app.quiz.callback.ItemClickListener
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.setClickWithSoundAction
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.group.GroupList
import com.ralritix.quizcash.model.group.GroupListModel
import com.ralritix.quizcash.ui.groups.GroupActivity
import com.ralritix.quizcash.ui.groups.adapters.GroupListAdapter as OtherTeamDetailsAdapter
import com.ralritix.quizcash.ui.ranking.newranks.activity.RankMarker
import com.google.gson.JsonObject

class GroupChooseTeamFragment : Fragment(), ItemClickListener<GroupList>, RankMarker {

  /**
   * Sent as the page-size parameter of every list request.
   */
  private var pageSize = 50
  /**
   * One-based page index sent to the server; loadNextPage raises it and a failed request lowers it
   * again.
   */
  private var page = 1
  /**
   * Starts at 1, so no further page is requested until a response supplies the real count.
   */
  private var totalPages = 1
  /**
   * True only between loadNextPage and the response to its request; it tells onSuccess whether to
   * append rows or build the list.
   */
  private var loading: Boolean = false

  private lateinit var otherTeamDetailsAdapter: OtherTeamDetailsAdapter

  /**
   * Search text for the list request, read from the arguments; it stays empty if the argument is
   * absent.
   */
  private var teamName: String = ""

  companion object {

    private const val ARG_TEAM_NAME = "arg_team_name"

    /**
     * Puts the name in the arguments bundle, which the framework restores if it recreates the
     * fragment.
     */
    fun newInstance(teamName: String): GroupChooseTeamFragment {
      val bundle = Bundle()
      bundle.putString(ARG_TEAM_NAME, teamName)
      val fragment = GroupChooseTeamFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { teamName = it.getString(ARG_TEAM_NAME) ?: "" }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_group_choose_team, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Passed only to joinGroup: it logs the payload, and when the host is GroupActivity it closes
   * that activity.
   */
  private var onError: (JsonObject) -> Unit = {
    Log.v("parseJoinGroup", it.toString())
    if (activity is GroupActivity) (activity as GroupActivity).finish()
    if (activity is GroupActivity) (activity as GroupActivity).hideProgress()
  }

  private var onSuccess: (JsonObject) -> Unit = {
    Log.v("ListOfGroup", it.toString())
    try {
      // Converts the raw JSON into the list model by way of its string form.
      val users = Gson().fromJson(it.toString(), GroupListModel::class.java)
      // Page count from the latest response; loadNextPage stops requesting once page reaches it.
      totalPages = users.pages
      // A next-page response adds its rows to the existing adapter; an empty page adds nothing.
      if (loading) {
        if (!users.groupList.isNullOrEmpty()) {
          (requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList)
            .adapter as OtherTeamDetailsAdapter).addGroups(users.groupList as ArrayList<GroupList>)
        }
      }else {
        // The first page builds the adapter once; a repeated first-page response leaves the list
        // unchanged. A view built again after the old one was destroyed gets the adapter and the
        // scroll listener.
        if (!this::otherTeamDetailsAdapter.isInitialized) {
          otherTeamDetailsAdapter =
            OtherTeamDetailsAdapter(requireContext(), users.groupList as ArrayList<GroupList>, this)
        }
        if (requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList).adapter == null) {
          requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList)
            .adapter = otherTeamDetailsAdapter
          requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList)
            .addOnScrollListener(
              PaginationScrollListener(
                requireContext(), requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList)
                  .layoutManager as LinearLayoutManager
              )
            )
        }
      }
      // When parsing throws, this line is skipped, so loading stays true and the scroll listener
      // makes no more requests.
      if (loading) loading = false
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
    if (activity is GroupActivity) (activity as GroupActivity).hideProgress()
  }

  /**
   * Shows progress, then sends the join request; the success callback hides progress and shows the
   * server message when it is not empty.
   */
  private fun joinTeam(groupId: String) {
    (requireActivity() as GroupActivity).showProgress()
    RestTasks.getInstance()
      .joinGroup(requireContext(), groupId, onError, { code: String, message: String ->
        if (activity is GroupActivity) (activity as GroupActivity).hideProgress()
        if (!TextUtils.isEmpty(message)) Toast.makeText(
          requireContext(), message, Toast.LENGTH_SHORT
        ).show()
      })
  }

  override fun loadNextPage() {
    // For example, with totalPages 3 and page 3, nothing is sent.
    if (page < totalPages) {
      loading = true
      (requireView().findViewById<RecyclerView>(ViewIds.recycleChooseTeamList)
        .adapter as OtherTeamDetailsAdapter).setLoading(loading)
      page++
      loadTeams()
    }
  }

  private fun loadTeams() {
    if (activity is GroupActivity) (activity as GroupActivity).showProgress()
    // The page and page size go to the server as strings, and onSuccess handles the reply.
    RestTasks.getInstance()
      .getGroupList(requireContext(),
        teamName,
        page.toString(),
        pageSize.toString(),
        onSuccess,
        { code, message ->
          try {
            // Undo the increment from loadNextPage so the same page is requested again on the next
            // scroll.
            if (loading) page--
            loading = false
            if (activity is GroupActivity) (activity as GroupActivity).hideProgress()
            if (!TextUtils.isEmpty(message)) {
              Toast.makeText(
                requireContext(), message, Toast.LENGTH_SHORT
              ).show()
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        })

  }

  /**
   * Asks for confirmation before joining. The dialog can't be dismissed by tapping outside it or
   * pressing back.
   */
  override fun onItemClick(view: View, selectedItem: GroupList, position: Int) {
    val builder =
      AlertDialog.Builder(requireContext())
    builder.setMessage(getString(R.string.are_you_sure_you_want_to_join_team))
    builder.setCancelable(false)
    // Joins only when the group id's string form is not empty, and logs two analytics events
    // first.
    builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
      if (!TextUtils.isEmpty(selectedItem.groupID.toString())) {
        AnalyticsTracker
          .trackEvent(
            "Click",
            "join request sent after searching a team Click",
          )
        AnalyticsTracker
          .trackEvent(
            "Click",
            "join Request Sent Clicked",
          )
        joinTeam(selectedItem.groupID.toString())
      }
    }
    // "No" only cancels the dialog.
    builder.setNegativeButton(getString(R.string.no), CancelOnClickListener)

    val alert: AlertDialog = builder.create()
    alert.setTitle("")
    alert.show()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The first page loads only when the fragment is marked visible to the user.
    if (userVisibleHint) {
      loadTeams()
    }
    requireView().findViewById<AppCompatTextView>(ViewIds.txtBack).setClickWithSoundAction {
      requireActivity().onBackPressed()
    }
  }

  // Requests the next page once the last visible item is within six items of the list end.
  inner class PaginationScrollListener(
    context: Context, private val layoutManager: LinearLayoutManager
  ) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      val countTotal = layoutManager.itemCount
      val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
      if (loading) return
      // For example, with 50 items and item 44 as the last one visible, 50 <= 50, so the next page
      // is requested.
      if (countTotal <= lastVisibleItemPosition + 6) {
        loadNextPage()
      }
    }
  }
}
