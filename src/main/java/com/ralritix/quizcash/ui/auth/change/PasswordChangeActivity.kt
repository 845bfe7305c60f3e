/*
 * Lets a signed-in user change their password. The reset button checks the new password against
 * its confirmation and the typed old password against the one AccountUtils holds, then sends the
 * new password through RestTasks. While the request runs, the main view group is disabled. On
 * success the screen closes, and on failure an alert shows the server message and the views are
 * enabled again. A connectivity receiver registered in onCreate and removed in onDestroy refreshes
 * the no-internet banner, and a ray frame animation is rebuilt in onResume and stopped in onPause.
 */
package com.ralritix.quizcash.ui.auth.change

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ViewIds
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.ImageSlideshow
import app.util.AccountUtils
import app.util.backFrames
import app.util.setOnClickWithSoundRedAndSkipFastClicks
import app.util.updateNoInternetView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity

class PasswordChangeActivity : BaseActivity() {

    /**
     *Ray animation
     */
    private var rayAnimator: ImageSlideshow? = null

    /**
     *Internet BroadcastReceiver
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_password_change)

        // Registering here pairs with the unregister in onDestroy, so the banner keeps updating
        // for the whole life of the activity, not just while it is visible.
        registerConnectivityReceiver()
        findViewById<AppCompatImageView>(ViewIds.ivActionBar).setOnClickWithSoundRedAndSkipFastClicks {
            onBackPressed()
        }

        findViewById<Button>(ViewIds.btn_reset_password).setOnClickWithSoundRedAndSkipFastClicks {
            // Checks run in order and the first failure sets the message. For example, new "abc"
            // with confirmation "abd" gives check_your_new_password, and the old password is never
            // compared; an empty message means every check passed.
            var mInvalidField = ""
            if (findViewById<EditText>(ViewIds.tv_new_password).text.isEmpty()) {
                mInvalidField = getString(R.string.check_your_new_password)
            } else if (findViewById<EditText>(ViewIds.tv_new_password).text.toString() != findViewById<EditText>(ViewIds.tv_confirm_new_password).text.toString()) {
                mInvalidField = getString(R.string.check_your_new_password)
            } else if (AccountUtils.getInstance().getPassword() != findViewById<EditText>(ViewIds.tv_old_password).text.toString().trim()) {
                mInvalidField = getString(R.string.current_passsword_not_correct)
            }

            if (TextUtils.isEmpty(mInvalidField)) {
                // Disabling the views blocks a second submit while the request is pending; only
                // the error callback enables them again, because success finishes the activity.
                setViewGroupEnabled(false, findViewById<LinearLayout>(ViewIds.mainView))
                // The equality check above used untrimmed text, but the value sent is trimmed, so
                // " abc" typed in both fields is sent as "abc".
                RestTasks.getInstance().changePassword(
                    this,
                    findViewById<EditText>(ViewIds.tv_new_password).text.toString().trim(),

                    { jsonObject ->
                        AnalyticsTracker.trackEvent("Click", "Submit New Password Click")
                        finish()
                    },

                    { errorCode, message ->
                        showAlert(message, false)
                        setViewGroupEnabled(true, findViewById<LinearLayout>(ViewIds.mainView))

                    })
            } else {
                // Passing false keeps the screen open after OK so the user can correct the fields.
                showAlert(mInvalidField, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        //stop animation
        rayAnimator?.stop()
        // Clearing ivRay drops the last shown frame; onResume creates a fresh animator rather than
        // resuming this one.
        findViewById<AppCompatImageView>(ViewIds.ivRay).setImageResource(android.R.color.transparent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The flag is cleared after the default back handling has run.
        MyApplication.getInstance().isInForeground = false
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title is set here because the action bar views exist only after setContentView in
        // onCreate.
        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.change_password_title)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Change Password Screen", "Change Password Scree")
        AnalyticsTracker.trackScreen("Change Password Screen")

        // Animate on ray move
        rayAnimator = ImageSlideshow.create(findViewById<AppCompatImageView>(ViewIds.ivRay))
        // The slideshow from the previous resume was stopped in onPause and is replaced here.
        rayAnimator?.addFrames(backFrames, 50)
        rayAnimator?.start()
    }

    /**
     * This method is to register broadcast
     * Use to check the internet is on or off
     */
    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter()
        // Each delivery of this broadcast re-evaluates the linNoInternet banner without reading
        // the intent's extras.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        connectivityReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                updateNoInternetView(this@PasswordChangeActivity, findViewById<LinearLayout>(ViewIds.linNoInternet), null)
            }
        }
        registerReceiver(connectivityReceiver, intentFilter)
    }

    override fun onDestroy() {
        // The null check with reset makes the unregister run at most once for the receiver
        // registered in onCreate.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
        super.onDestroy()
    }

    /**
     * This method is to show alert dialog having single positive Button
     *
     * @param iMessage:       dialog message
     * @param shouldImmediate finishes the activity when the positive button is pressed
     */
    private fun showAlert(iMessage: String, shouldImmediate: Boolean) {
        // The dialog has an empty title and one button; with shouldImmediate true, OK also
        // finishes the activity, and every caller in this class passes false.
        val mAlertDialog = AlertDialog.Builder(this)
        mAlertDialog.setTitle("")
        mAlertDialog.setMessage(iMessage)
        mAlertDialog.setPositiveButton(getString(R.string.alert_positive_btn)) { dialog, which -> // POSITIVE BUTTON SELECTED
            if (shouldImmediate) {
                finish()
            }
        }
        mAlertDialog.show()
    }
}
