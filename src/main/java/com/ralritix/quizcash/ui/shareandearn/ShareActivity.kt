/*
 * Shows the user's own code from Preferences, shares an invite text carrying that code through an
 * ACTION_SEND chooser, and submits another user's code through RestTasks.fetchData. The code-entry
 * panel layoutShare is opened by the gift view. It is closed by tapping the panel, by the toolbar
 * back icon or by a successful request, and the back icon finishes the activity only when the
 * panel is already hidden. requestInProgress stops redeemUserCode from overlapping requests, and
 * both callbacks clear it.
 */
package com.ralritix.quizcash.ui.shareandearn

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ViewIds
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.ui.AdMob.AddMobActivity

class ShareActivity : BaseActivity() {

    private var rayAnimator: ImageSlideshow? = null
    /**
     * Readable from outside but set only in onCreate, from the "user_code" preference with "" as
     * the default; the share text reuses it.
     */
    var userCode: String? = null
        private set
    /**
     * Set just before the request and cleared in both callbacks, so taps made while waiting return
     * early.
     */
    private var requestInProgress = false

    private fun showDialog(message: String) {
        // Callbacks can arrive after the screen has started closing; no dialog is built then. The
        // empty title and no-op positive button simply dismiss it.
        if (isFinishing) return
        AlertDialog.Builder(this).apply {
            setTitle("")
            setMessage(message)
            setPositiveButton(getString(R.string.alert_positive_btn)) { _, _ -> }
            show()
        }
    }

    private fun redeemUserCode() {
        AppUtils.hideKeyboard(this@ShareActivity)
        val toUserCode = findViewById<AppCompatEditText>(ViewIds.edFromUserCode).text
            .toString().trim()
        // The empty check comes before the in-progress check, so an empty field still shows its
        // dialog while a request is running.
        if (toUserCode.isEmpty()) {
            showDialog("Please Enter From User Code")
            return
        }
        if (requestInProgress) return
        requestInProgress = true
        showProgress()

        RestTasks.getInstance().fetchData(
            this@ShareActivity,
            toUserCode,
            { response ->
                findViewById<AppCompatEditText>(ViewIds.edFromUserCode).setText("")
                findViewById<View>(ViewIds.layoutShare).visibility = View.GONE
                requestInProgress = false
                hideProgress()
                showDialog(response)
            },
            { _, message ->
                requestInProgress = false
                hideProgress()
                showDialog(message)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.invite)
        findViewById<View>(ViewIds.ilToolbar).bringToFront()
        AppUtils.setClickWithSoundAction(findViewById<AppCompatImageView>(ViewIds.ivActionBar)) {
            // Back first closes an open code panel, and only a second press finishes the activity.
            if (findViewById<View>(ViewIds.layoutShare).visibility == View.VISIBLE) {
                findViewById<View>(ViewIds.layoutShare).visibility = View.GONE
            } else {
                finish()
            }
        }
        userCode = Preferences.getString("user_code", "")
        findViewById<AppCompatTextView>(ViewIds.tvUserCode).text = userCode

        val inviteDescription = getString(R.string.invite_description)
        // The single-argument Html.fromHtml is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        findViewById<AppCompatTextView>(ViewIds.tvShareDescription).text =
            Html.fromHtml(inviteDescription)

        AppUtils.setClickWithSoundAction(findViewById<RelativeLayout>(ViewIds.relGift)) {
            findViewById<View>(ViewIds.layoutShare).visibility = View.VISIBLE
        }
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(ViewIds.textViewSendGift)) {
            AnalyticsTracker.trackEvent("Click", "Thanks Box Click")
            redeemUserCode()
        }
        findViewById<LinearLayout>(ViewIds.linHideKeyboard).setOnClickListener {
            AppUtils.hideKeyboard(this@ShareActivity)
        }
        findViewById<AppCompatTextView>(ViewIds.btnHelp)
            .setOnClickListener { startActivity(Intent(this@ShareActivity, AddMobActivity::class.java)) }
        // Tapping the panel view itself hides it, the same as the back icon.
        findViewById<View>(ViewIds.layoutShare).setOnClickListener {
            findViewById<View>(ViewIds.layoutShare).visibility = View.GONE
        }
        AppUtils.setClickWithSoundAction(findViewById<AppCompatTextView>(ViewIds.btnShareWithIntent)) {
            AnalyticsTracker.trackEvent("Click", "Share Referral Link Click")
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND

            // userCode is inserted when the button is tapped; with the "" default, the text
            // carries no code.
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                " الرجاء إدخال هذا الكود $userCode من خلال تطبيق كويز كاش لكي أحصل على مساعدات مجانية. كما يمكنك تحميل التطبيق من خلال الرابط لكي تلعب وتحصل على فرصة ربح جوائز مالية من خلال الإجابة على الأسئلة https://trivia-rewards.example/app "
            )
            sendIntent.type = "text/plain"
            // If no installed app handles text/plain ACTION_SEND, the tap does nothing instead of
            // starting the chooser.
            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(sendIntent, getString(R.string.invite)))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (rayAnimator != null) {
            rayAnimator?.stop()
        }
        findViewById<AppCompatImageView>(ViewIds.ivRay).setImageResource(android.R.color.transparent)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("Share and Earn Screen")
        // The screen is reported to Firebase Analytics as well as to AnalyticsTracker.
        FirebaseAnalytics.getInstance(this@ShareActivity).setCurrentScreen(
            this@ShareActivity,
            "Share and Earn Screen",
            "Share and Earn Screen"
        )
        // Same slideshow setup as the report screen: rebuilt on each resume and stopped in
        // onPause, which also blanks ivRay.
        rayAnimator = ImageSlideshow.create(findViewById(ViewIds.ivRay))
        rayAnimator?.addFrames(AppUtils.getBackFrames(), 50)
        rayAnimator?.start()
    }
}
