package com.ralritix.quizcash.ui.groups

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.prefs.Preferences
import app.util.setClickWithSoundAction
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.ui.groups.chat.GroupChatFragment
import com.ralritix.quizcash.ui.groups.chat.GroupChooseTeamFragment
import com.ralritix.quizcash.ui.groups.chat.GroupDetailFragment
import com.ralritix.quizcash.ui.groups.chat.PendingRequestsFragment

/**
 * Team hub hosting the group fragments. A player in a team (pref "groupID", no pending request) gets
 * the tabs team details and chat, and starts on the chat when opened with "extras_is_send_chat_screen"
 * (a chat notification); a player without one gets the tabs team list and invitations, and a search
 * field that opens the team list for the name typed. The fragments show the progress overlay through
 * showProgress/hideProgress, and open further screens (adding a member) with showFragment.
 */
class GroupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        findViewById<AppCompatImageView>(R.id.ivActionBar).setClickWithSoundAction { onBackPressed() }

        // While the player's own join request waits, "groupID" names the team asked, not one joined
        val hasTeam = !Preferences.getString("groupID", "").isNullOrEmpty()
                && !Preferences.getBoolean("is_join_request_status", false)
        val tabFirst = findViewById<AppCompatTextView>(R.id.tabFirst)
        val tabSecond = findViewById<AppCompatTextView>(R.id.tabSecond)
        // The tabs are fixed here; joining or leaving a team shows only once the activity is built
        // again.
        if (hasTeam) {
            tabFirst.text = getString(R.string.group_tab_team)
            tabSecond.text = getString(R.string.group_tab_chat)
            tabFirst.setClickWithSoundAction { showTab(GroupDetailFragment()) }
            tabSecond.setClickWithSoundAction { showTab(GroupChatFragment()) }
        } else {
            tabFirst.text = getString(R.string.group_tab_teams)
            tabSecond.text = getString(R.string.group_tab_invitations)
            tabFirst.setClickWithSoundAction { showTab(GroupChooseTeamFragment.newInstance("")) }
            tabSecond.setClickWithSoundAction { showTab(PendingRequestsFragment()) }
            val search = findViewById<AppCompatEditText>(R.id.edtSearchTeam)
            search.visibility = View.VISIBLE
            // Any editor action, not only search, opens the list; returning true marks the action
            // handled.
            search.setOnEditorActionListener { _, _, _ ->
                showTab(GroupChooseTeamFragment.newInstance(search.text.toString().trim()))
                true
            }
        }

        // Only on a fresh start; after recreation the fragment manager restores the shown screen
        // itself.
        if (savedInstanceState == null) {
            showTab(when {
                !hasTeam -> GroupChooseTeamFragment.newInstance("")
                // The chat extra counts only for a player in a team; others always start on the
                // team list.
                intent.getBooleanExtra("extras_is_send_chat_screen", false) -> GroupChatFragment()
                else -> GroupDetailFragment()
            })
        }
    }

    /** Replaces the shown screen with another, dropping the screens opened on top of it. */
    private fun showTab(fragment: Fragment) {
        // Hides an overlay that the replaced screen may have left showing.
        hideProgress()
        // Null with INCLUSIVE pops every entry, so Back from a tab leaves the activity.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.groupContainer, fragment).commit()
    }

    /** The image picker (ImageUtils) is started on this activity; its result goes to the team screen that asked. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker started on the activity returns its result only here, so it is handed to the
        // fragment in the container.
        supportFragmentManager.findFragmentById(R.id.groupContainer)?.onActivityResult(requestCode, resultCode, data)
    }

    /** Opens a screen in place of the current one; with addToBackStack, Back returns to it. */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.groupContainer, fragment, tag)
        // Without it, Back cannot return to the replaced screen.
        if (addToBackStack) {
            // The tag also names the back-stack entry, so it can be popped by name.
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }
}
