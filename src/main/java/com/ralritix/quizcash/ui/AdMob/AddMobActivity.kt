package com.ralritix.quizcash.ui.AdMob

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.setClickWithSoundAction
import app.util.showToast
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.ui.shareandearn.ShareActivity

/**
 * Rewards screen: a watched rewarded ad is recorded with the server (prizes/insertCompletedAds), which
 * then redeems it for three helps (prizes/redeemReward); ShuffleActivity shows them. "Share & Earn" opens
 * ShareActivity. Ads are a plain
 * stand-in here: the ad counts as watched as soon as it is asked for.
 */
class AddMobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mob)
        findViewById<AppCompatTextView>(R.id.tvActionBar).text = getString(R.string.rewards_title)
        findViewById<AppCompatImageView>(R.id.ivActionBar).setClickWithSoundAction { finish() }
        findViewById<Button>(R.id.btnWatchAd).setClickWithSoundAction { showRewardedAd() }
        findViewById<Button>(R.id.btnShareAndEarn).setClickWithSoundAction {
            AnalyticsTracker.trackEvent("Click", "Share & Earn Click")
            startActivity(Intent(this, ShareActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("Rewards Screen")
    }

    private fun showRewardedAd() {
        onRewarded()
    }

    private fun onRewarded() {
        // The overlay stays until the redeem reply or an error hides it.
        showProgress()
        RestTasks.getInstance().insertCompletedAds(this, {
            // Redeeming starts only after the ad is recorded; if recording fails, nothing is
            // redeemed.
            RestTasks.getInstance().redeemReward(this, { gifts ->
                hideProgress()
                // The helps go to ShuffleActivity as text under "extras_redeem_reward_obj".
                startActivity(Intent(this, ShuffleActivity::class.java).putExtra("extras_redeem_reward_obj", gifts.toString()))
            }) { _, message -> showError(message) }
        }) { _, message -> showError(message) }
    }

    private fun showError(message: String) {
        // Both failures hide the overlay before showing the message.
        hideProgress()
        message.showToast(this)
    }
}
