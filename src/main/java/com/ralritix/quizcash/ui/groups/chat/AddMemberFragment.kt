/*
 * Lets the user add someone to the current group by entering a user code. A valid tap logs
 * analytics, shows the host GroupActivity's progress and calls addUserToGroup with the groupID
 * from Preferences. On success the local member count goes up and the code field is cleared. At
 * ten or more members, the add button stops being clickable and the limit message is shown. On
 * failure, any server message is shown as a toast. The starting count comes from the arguments
 * that newInstance builds.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.ralritix.quizcash.R
import com.ralritix.quizcash.ui.groups.GroupActivity
import app.binding.ViewIds
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import com.google.gson.JsonObject

class AddMemberFragment : Fragment() {

    companion object Factory {
        private const val ARG_MEMBER_COUNT = "arg_member_count"

        /**
         * Stores the count in the arguments bundle so it is still there when the fragment is
         * re-created; onCreate reads it back.
         */
        fun newInstance(memberCount: Int): AddMemberFragment {
            val bundle = Bundle().apply {
                putInt(ARG_MEMBER_COUNT, memberCount)
            }
            return AddMemberFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Stays 1 only when the fragment has no arguments. If the arguments exist but lack the key,
     * getInt gives 0.
     */
    private var memberCount = 1

    /**
     * The view may already be gone when this runs, so each lookup checks view before calling
     * requireView. Example: a count of 9 becomes 10, which meets the limit and locks the add
     * button.
     */
    private var onSuccess: (JsonObject) -> Unit = { p ->
        Log.v("AddUserToGroup", p.toString())
        memberCount++
        if (view?.findViewById<TextView>(ViewIds.txtCountValue) != null) {
            requireView().findViewById<TextView>(ViewIds.txtCountValue).text =
                memberCount.toString()
        }
        if (view?.findViewById<AppCompatEditText>(ViewIds.edtUserCode) != null) {
            requireView().findViewById<AppCompatEditText>(ViewIds.edtUserCode).setText("")
        }
        if (memberCount >= 10) {
            if (view?.findViewById<AppCompatTextView>(ViewIds.txtAddMember) != null) {
                requireView().findViewById<AppCompatTextView>(ViewIds.txtAddMember).isClickable =
                    false
            }
            if (view?.findViewById<AppCompatTextView>(ViewIds.txtMaxLimitMSG) != null) {
                requireView().findViewById<AppCompatTextView>(ViewIds.txtMaxLimitMSG).visibility =
                    View.VISIBLE
            }
        }
        (activity as? GroupActivity)?.hideProgress()
    }


    /**
     * Here the activity is cast with a plain cast, so the host must be a GroupActivity. The error
     * callback ignores code and shows a toast only for a non-empty message.
     */
    private fun sendAddMemberRequest() {
        (requireActivity() as GroupActivity).showProgress()
        val groupId: String = Preferences.getString("groupID", "").toString()
        RestTasks.getInstance().addUserToGroup(
            requireContext(),
            groupId,
            requireView().findViewById<AppCompatEditText>(ViewIds.edtUserCode).text.toString().trim(),
            onSuccess,
            { code: String, message: String ->
                (activity as? GroupActivity)?.hideProgress()
                if (!TextUtils.isEmpty(message)) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
                }
            }
        )
    }

    /**
     * The text is trimmed first, so a code made only of spaces counts as empty.
     */
    private fun isUserCodeFilled(): Boolean {
        if (TextUtils.isEmpty(requireView().findViewById<AppCompatEditText>(ViewIds.edtUserCode).text.toString().trim())) {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_enter_valid_user_code),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window instead of resizing it when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        arguments?.let {
            memberCount = it.getInt(ARG_MEMBER_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_member_to_group, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? GroupActivity)?.hideProgress()
        requireView().findViewById<TextView>(ViewIds.txtCountValue).text =
            memberCount.toString()
        // Both analytics events fire on each tap that passes the empty-code check.
        AppUtils.setClickWithSoundAction(requireView().findViewById<AppCompatTextView>(ViewIds.txtAddMember)) {
            if (isUserCodeFilled()) {
                AnalyticsTracker.trackEvent(
                    "Click",
                    "Add team member Click"
                )
                AnalyticsTracker.trackEvent(
                    "Click",
                    "add Team Member Clicked"
                )
                sendAddMemberRequest()
            }
        }
        AppUtils.setClickWithSoundAction(requireView().findViewById<AppCompatTextView>(ViewIds.txtBack)) {
            // Hands the back button to the activity's normal back handling.
            requireActivity().onBackPressed()
        }
    }
}
