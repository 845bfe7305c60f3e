/*
 * Shows one group's detail screen: its name, photo and members, plus pending join requests for
 * owners. From it the user can change the photo, remove members, answer requests, or leave or
 * delete the group. onViewCreated starts fetchGroupDetails and wires the clicks. Each server call
 * goes through RestTasks with a success lambda field and an error lambda, showing the host
 * GroupActivity's progress first and hiding it in both outcomes, keyed by the groupID stored in
 * Preferences. Approve, decline, cancel and remove all reload details on success, and isEditMode
 * and selectedImagePath carry a photo edit from the picker result to the save button.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewIds
import app.prefs.Preferences
import app.quiz.callback.ItemClickListener
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.ImageUtils as ImageCapture
import app.util.FileUtils as UriPathResolver
import app.util.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.group.ChatModel
import com.ralritix.quizcash.model.group.GroupRequestListModel
import com.ralritix.quizcash.model.group.TeamDetailModel
import com.ralritix.quizcash.ui.groups.GroupActivity
import com.ralritix.quizcash.ui.groups.adapters.MemberListAdapter
import com.ralritix.quizcash.ui.groups.adapters.RequestDetailAdapter
import com.google.gson.JsonObject

class GroupDetailFragment : Fragment() {

    /**
     * Path returned by ImageCapture.capture when capture starts; onActivityResult falls back to it
     * when the result carries no content URI.
     */
    private var cameraImagePath: String? = null
    /**
     * Local path of a picked photo waiting to be saved; empty means the save button does nothing,
     * and editImageCallback resets it to empty after an upload.
     */
    private var selectedImagePath: String = ""
    /**
     * Gates the group photo click, so openImagePicker runs only while this is true.
     */
    private var isEditMode: Boolean = false
    /**
     * Built anew by setupMemberList on each details reply, so it stays uninitialized until a
     * non-empty member list first arrives; the edit-mode methods check isInitialized before
     * touching it.
     */
    lateinit var groupMemberListAdapter: MemberListAdapter
    /**
     * Last non-empty member list received; its size goes to AddMemberFragment. An empty reply
     * leaves the previous list here.
     */
    private var members: List<TeamDetailModel.MemberList> = ArrayList()

    companion object {

    }

    /**
     * Click handler given to RequestDetailAdapter; the clicked view's id chooses approve or
     * decline. `items?.id.toString()` turns a null item or id into the text "null", which is then
     * sent as the request id.
     */
    private val requestListener : ItemClickListener<GroupRequestListModel.RequestList> = object :
        ItemClickListener<GroupRequestListModel.RequestList> {
        override fun onItemClick(
            view: View,
            items: GroupRequestListModel.RequestList?,
            position: Int
        ) {
            when (view.id) {
                R.id.viewAccept -> {
                  approveRequest(items?.id.toString())
                }
                R.id.viewCancel -> {
                    declineRequest(items?.id.toString())
                }
            }
        }
    }

    /**
     * Listener for member list
     */
    private val memberListener : ItemClickListener<TeamDetailModel.MemberList> = object :
        ItemClickListener<TeamDetailModel.MemberList> {
        // Asks for confirmation before acting. A member whose is_pending is "1" only has a pending
        // request, so yes cancels that request by requestID; any other value removes the member by
        // userID.
        override fun onItemClick(
            view: View,
            items: TeamDetailModel.MemberList?,
            position: Int
        ) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_remove_this_member_from_team))
            builder.setCancelable(false)
            // setCancelable(false) above means the dialog closes only through yes or no.
            builder.setPositiveButton(
                getString(R.string.yes)
            ) { dialog, which ->
               if(items?.is_pending == "1"){
                   cancelRequest(items?.requestID.toString())
               }else removeMember(items?.userID.toString())
            }
            builder.setNegativeButton(
                getString(R.string.no)
            ) { dialog, which ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.setTitle("")
            dialog.show()
        }

    }

    /**
     * Runs after the photo upload succeeds: leaves edit mode, swaps save back to cancel and clears
     * selectedImagePath so a second save does not resend the same file.
     */
    private val editImageCallback: (JsonObject) -> Unit = {
        Log.v("EditGroupImage", it.toString())
        exitEditMode()
        requireView().findViewById<TextView>(ViewIds.txtCancel).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.txtSave).visibility = View.GONE
        selectedImagePath=""
        (activity as? GroupActivity)?.hideProgress()

    }
    /**
     * Parses the reply with Gson into TeamDetailModel and refreshes header, members and owner
     * controls; it returns early once the view is gone, since every step below uses requireView.
     */
    private val groupDetailsCallback: (JsonObject) -> Unit = detailsCallback@{
        Log.v("GroupDetails", it.toString())
        if (view == null) return@detailsCallback
        val detailModel = Gson().fromJson(it.toString(), TeamDetailModel::class.java)
        if (detailModel.group != null) {
            val group = detailModel.group
            requireView().findViewById<TextView>(ViewIds.txtGroupName).text = group?.groupName
            if(!TextUtils.isEmpty(detailModel.group?.groupImagePath)){
                showGroupImage(detailModel.group?.groupImagePath.toString())
            }
            // Picks leave or delete from the reply's isGroupOwner flag ("1" means owner); the
            // preference check further down sets txtLeaveGroup again, so that check decides its
            // final visibility.
            if(detailModel.group?.isGroupOwner=="1"){
               requireView().findViewById<TextView>(ViewIds.txtLeaveGroup).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.txtDeleteGroup).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(ViewIds.txtLeaveGroup).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.txtDeleteGroup).visibility = View.GONE
            }

        }
        // A null or empty member list skips this block, keeping the previous adapter and members.
        if(detailModel.memberList?.isNotEmpty()==true) {
            // The add button shows only below 10 members: 9 members shows it, 10 or more hide it.
            if(detailModel.memberList.size<10){
                requireView().findViewById<ImageView>(ViewIds.imgAddMember).visibility=View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(ViewIds.imgAddMember).visibility=View.GONE
            }
            members = detailModel.memberList
            setupMemberList(detailModel.memberList)
        }
        // The owner flag stored in Preferences, not the reply, decides whether join requests are
        // fetched and the default mode bar is shown.
        if(Preferences.getBoolean("is_group_owner",false)){
            fetchJoinRequests()
            requireView().findViewById<ConstraintLayout>(ViewIds.linDefaultMode).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.txtLeaveGroup).visibility = View.GONE
        }else {
            requireView().findViewById<ConstraintLayout>(ViewIds.linDefaultMode).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.txtLeaveGroup).visibility = View.VISIBLE
        }
        (activity as? GroupActivity)?.hideProgress()
    }
    /**
     * Keeps only requests whose isRequestByAdmin is "0"; a null list, an empty list or no such
     * entries hides both the request header and the list.
     */
    private val requestListCallback: (JsonObject) -> Unit = {
        Log.v("GroupRequestList", it.toString())
        val requestListModel = Gson().fromJson(it.toString(), GroupRequestListModel::class.java)
        if (requestListModel.requestList == null) {
            run {
                requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.recycleRequestList).visibility = View.GONE
            }
        } else if (requestListModel.requestList?.isNotEmpty() == true && requestListModel.requestList.size > 0) {
            // Example: three requests flagged "0", "1", "0" leave two here, so the count text
            // shows "2".
            val requests: MutableList<GroupRequestListModel.RequestList> = ArrayList()
            for (index in 0 until requestListModel.requestList.size) {
                if (requestListModel.requestList[index]?.isRequestByAdmin == "0"){
                    requests.add(requestListModel.requestList[index])
                }
            }
            if(requests.size > 0){
                requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).visibility = View.VISIBLE
                setupRequestList(requests)
                requireView().findViewById<TextView>(ViewIds.txtRequestCount).text=requests.size.toString()
            }else{
                requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.recycleRequestList).visibility = View.GONE
            }
        }else {
            requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.recycleRequestList).visibility = View.GONE
        }

        (activity as? GroupActivity)?.hideProgress()
    }
    /**
     * Shared by leaveGroup and deleteGroup. It finishes the group screen, zeroes the unread count,
     * cancels this app's notifications and empties the cached chat models. The groupID preference
     * is cleared only when a chat socket exists, right after disconnecting it. Nothing runs if the
     * fragment is already detached.
     */
    private val leaveGroupCallback: (JsonObject) -> Unit = {
        AppLogger.logDebug("DeleteOrLeaveGroup",it.toString())
        val activity: Activity? = activity
        if (activity != null) {
            (activity as? GroupActivity)?.hideProgress()
            (activity as? GroupActivity)?.finish()
            Preferences.putString("unread_count", "0")
            val mNotifyMgr = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotifyMgr.cancelAll()
            val app = activity.applicationContext as MyApplication
            app.chatModels = ArrayList<ChatModel>()
            if (app.getChatSocket() != null) {
                app.getChatSocket()?.disconnect()
                Preferences.putString("groupID", "")
            }
        }

    }
    /**
     * Approve, decline, cancel and remove share this pattern: leave edit mode and reload details
     * so the member list and request count show the change.
     */
    private val approveCallback: (JsonObject) -> Unit = {
        Log.v("ApproveGroupJoinRequest", it.toString())
        exitEditMode()
        (activity as? GroupActivity)?.hideProgress()
        fetchGroupDetails()
    }
    private val declineCallback: (JsonObject) -> Unit = {
        Log.v("DeclineGroupJoinRequest", it.toString())
        exitEditMode()
        (activity as? GroupActivity)?.hideProgress()
        fetchGroupDetails()
    }
  private val cancelRequestCallback: (JsonObject) -> Unit = {
        Log.v("parseCancelRequest", it.toString())
        exitEditMode()
        (activity as? GroupActivity)?.hideProgress()
        fetchGroupDetails()
    }
    private val removeMemberCallback: (JsonObject) -> Unit = {
        Log.v("RemoveMemberFromGroup", it.toString())
        exitEditMode()
        (activity as? GroupActivity)?.hideProgress()
        fetchGroupDetails()
    }
    /**
     * Approves the join request with this id; on failure the server message, if any, is shown as a
     * toast.
     */
    private fun approveRequest(id: String) {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().approveGroupJoinRequest(
            requireContext() ,
            id,
            approveCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext() , message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
    /**
     * Withdraws a pending request listed among the members; memberListener calls it for members
     * with is_pending "1".
     */
    private fun cancelRequest(id: String) {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().cancelJoinRequest(
            requireContext() ,
            id,
            cancelRequestCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext() , message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
    /**
     * Declines the join request with this id; success reloads details through declineCallback.
     */
    private fun declineRequest(id: String) {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().declineGroupJoinRequest(
            requireContext(),
            id,
            declineCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Uploads the picked image for the group in the groupID preference; `!!` throws if that
     * preference returns null.
     */
    private fun updateGroupImage(image: String) {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().editImageGroup(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            image,
            editImageCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
    /**
     * Removes the member with this user id; success reloads details through removeMemberCallback.
     */
    private fun removeMember(userId: String) {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().removeMemberFromGroup(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            userId,
            removeMemberCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Reachable only through txtDeleteGroup, which the details reply shows to owners; success runs
     * leaveGroupCallback, the same cleanup as leaving.
     */
    private fun deleteGroup() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().deleteGroup(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            leaveGroupCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Loads a URL or local path into the group photo, cropped to a circle, with a placeholder
     * while it loads; used both for the server image and for the freshly picked preview.
     */
    private fun showGroupImage(imageUrl: String) {
        Glide.with(requireActivity())
            .load(imageUrl)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.img_group_placeholder))
            .into(requireView().findViewById<ImageView>(ViewIds.imgGroupPhoto))
    }

    /**
     * The error lambda reads activity instead of requireContext and catches exceptions, so a
     * failure arriving after the fragment detaches only prints a stack trace.
     */
    private fun fetchGroupDetails() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().getGroupDetails(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            groupDetailsCallback,
            { code, message ->
                try {
                    val groupActivity = activity
                    if (groupActivity is GroupActivity) {
                        groupActivity.hideProgress()
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(groupActivity, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        )
    }

    /**
     * Called from groupDetailsCallback, so every details reload for an owner also reloads
     * requests; on failure the header and list are hidden through the nullable view.
     */
    private fun fetchJoinRequests() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().fetchGroupRequests(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            requestListCallback,
            { code, message ->
                view?.findViewById<ConstraintLayout>(ViewIds.clJoinRequest)?. visibility =
                    View.GONE
                view?.findViewById<RecyclerView>(ViewIds.recycleRequestList)?. visibility =
                    View.GONE
                (activity as? GroupActivity)?.hideProgress()
            }
        )
    }
    /**
     * Leaves the group after the confirmation dialog; success runs leaveGroupCallback.
     */
    private fun leaveGroup() {
        (activity as? GroupActivity)?.showProgress()
        RestTasks.getInstance().leaveGroup(
            requireContext(),
            Preferences.getString("groupID", "")!!,
            leaveGroupCallback,
            { code, message ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Starts image capture only when storage permission is already held; otherwise
     * checkStoragePermission asks for it, and onRequestPermissionsResult calls back here. The code
     * 1001 must match the one checked in onActivityResult.
     */
    private fun openImagePicker() {
        if (checkStoragePermission()) {
            cameraImagePath = ImageCapture.getInstance().capture(requireActivity(), 1001)
        }
    }

    /**
     * Sets the adapter's removeMode, replaces the default bar with the edit bar and shows imgPlus;
     * with no adapter yet only the views change.
     */
    private fun enterEditMode() {
        isEditMode = true
        if (::groupMemberListAdapter.isInitialized) {
            groupMemberListAdapter.removeMode = true
            groupMemberListAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.linDefaultMode).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.linEditMode).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.imgPlus).visibility = View.VISIBLE
    }

    /**
     * Reverse of enterEditMode; every action callback calls it, so the screen returns to the
     * default bar after any change.
     */
    private fun exitEditMode() {
        isEditMode = false
        if (::groupMemberListAdapter.isInitialized) {
            groupMemberListAdapter.removeMode = false
            groupMemberListAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.linDefaultMode).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.linEditMode).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.imgPlus).visibility = View.GONE
    }

    /**
     * Replaces the adapter on each call; enterEditMode and exitEditMode then act on whichever
     * adapter was set last.
     */
    private fun setupMemberList(members: List<TeamDetailModel.MemberList>) {
        groupMemberListAdapter = MemberListAdapter(requireContext(), members, memberListener)
        requireView().findViewById<RecyclerView>(ViewIds.recycleTeamMemberList).adapter = groupMemberListAdapter
    }
    private fun setupRequestList(requests: List<GroupRequestListModel.RequestList>) {
        val requestDetailAdapter = RequestDetailAdapter(requireContext(), requests, requestListener)
        requireView().findViewById<RecyclerView>(ViewIds.recycleRequestList).adapter = requestDetailAdapter
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_group_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Hides progress left by the activity, starts the details load, then wires the buttons; the
     * reply arrives later and fills the views wired here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? GroupActivity)?.hideProgress()
        fetchGroupDetails()
        requireView().findViewById<ImageView>(ViewIds.imgGroupPhoto).setSafeOnClickListener {
            if (isEditMode) {
                openImagePicker()
            }
        }
        requireView().findViewById<ImageView>(ViewIds.imgEdit).setSafeOnClickListener {
            enterEditMode()
        }
        requireView().findViewById<TextView>(ViewIds.txtCancel).setSafeOnClickListener {
            exitEditMode()
        }
        // Save uploads only once a photo has been picked and onActivityResult has set
        // selectedImagePath.
        requireView().findViewById<TextView>(ViewIds.txtSave).setSafeOnClickListener {
            if (!TextUtils.isEmpty(selectedImagePath)) {
                updateGroupImage(selectedImagePath)
            }
        }
        // Leave asks for confirmation first; only yes calls leaveGroup.
        requireView().findViewById<TextView>(ViewIds.txtLeaveGroup).setSafeOnClickListener {

            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_leave_team))
            builder.setCancelable(false)
            builder.setPositiveButton(
                getString(R.string.yes)
            ) { dialog, which ->
                leaveGroup()
            }
            builder.setNegativeButton(
                getString(R.string.no)
            ) { dialog, which ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.setTitle("")
            dialog.show()

        }

        // Delete asks for confirmation first; only yes calls deleteGroup.
        requireView().findViewById<TextView>(ViewIds.txtDeleteGroup).setSafeOnClickListener {

            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_delete_team))
            builder.setCancelable(false)
            builder.setPositiveButton(
                getString(R.string.yes)
            ) { dialog, which ->
                deleteGroup()
            }
            builder.setNegativeButton(
                getString(R.string.no)
            ) { dialog, which ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.setTitle("")
            dialog.show()

        }
        // Opens the add-member screen with the member count from the last non-empty details reply.
        requireView().findViewById<ImageView>(ViewIds.imgAddMember).setSafeOnClickListener {
            (requireActivity() as GroupActivity).showFragment(AddMemberFragment.newInstance(
                members.size), true, "fragment_add_member_to_group")
        }

        // Tapping the header toggles the request list; isShown is also false when an ancestor is
        // hidden, and the header background marks the open state.
        requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).setSafeOnClickListener {
            val recycleList = requireView().findViewById<RecyclerView>(ViewIds.recycleRequestList)
            if(recycleList.isShown) {
                recycleList.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).setBackgroundColor(Color.TRANSPARENT)
            } else {
                recycleList.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.clJoinRequest).setBackgroundColor(Color.parseColor("#EEEEEE"))
            }
        }
    }

    /**
     * Returns true below Android M, where permissions are granted at install, or when both read
     * and write storage are granted. Otherwise it asks and returns false. After an earlier denial,
     * a snackbar's OK asks for read only; if no rationale is due, both permissions are requested
     * together, each time with code 2001.
     */
    protected fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) true else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val snack = Snackbar.make(view!!, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                snack.setAction(android.R.string.ok) {
                    requestPermissions(
                        arrayOf<String>(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        2001
                    )
                }
                snack.show()
            } else {
                requestPermissions(
                    arrayOf<String>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 2001
                )
            }
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1001 matches the code passed to capture in openImagePicker; other codes and cancelled
        // results are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            AnalyticsTracker.trackEvent("Click", "Take Picture Click")
            // Source is the result's data URI if present, else the path saved when capture
            // started, else empty, which skips everything below.
            val tempImagePath = data?.data?.toString() ?: cameraImagePath ?:""
            if (!tempImagePath.isNullOrEmpty()) {
                // A content URI is resolved to a file path through UriPathResolver; any other
                // form, such as a camera shot with no data URI, takes cameraImagePath.
                if (tempImagePath.startsWith("content://")) {
                    selectedImagePath = data?.data?.path.toString()
                    if (data?.data != null) {
                        val uri: Uri? = data?.data
                        selectedImagePath =
                            UriPathResolver.getInstance().getPath(requireContext() , uri!!).toString()
                    }
                } else {
                    selectedImagePath = cameraImagePath.toString()
                }
                // Shows the preview and swaps cancel for save, so the upload happens only when the
                // user taps save.
                showGroupImage(selectedImagePath)
                requireView().findViewById<ImageView>(ViewIds.imgPlus).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.txtCancel).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.txtSave).visibility = View.VISIBLE
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Only a result with exactly one granted entry reopens the picker, as the read-only
        // request behind the snackbar produces; the two-permission request returns two entries.
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2001 || requestCode == 2002) {
                openImagePicker()
            }
        }
    }
}
