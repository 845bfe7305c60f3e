package com.ralritix.quizcash.ui.AdMob

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.network.api.PrizeApi
import app.events.ServerConfig
import app.rest.tasks.getRetrofit
import app.util.AnalyticsTracker
import app.util.setClickWithSoundAction
import app.util.showToast
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rewards screen: a watched rewarded ad is recorded with the server (prizes/insertCompletedAds), which
 * then redeems it for three helps (prizes/redeemReward); ShuffleActivity shows them. Ads are a plain
 * stand-in here: the ad counts as watched as soon as it is asked for.
 */
class AddMobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mob)
        findViewById<AppCompatTextView>(R.id.tvActionBar).text = getString(R.string.rewards_title)
        findViewById<AppCompatImageView>(R.id.ivActionBar).setClickWithSoundAction { finish() }
        findViewById<Button>(R.id.btnWatchAd).setClickWithSoundAction { showRewardedAd() }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("Rewards Screen")
    }

    private fun showRewardedAd() {
        onRewarded()
    }

    private fun onRewarded() {
        showProgress()
        val prizes = getRetrofit(this, ServerConfig.getApiHost()).create(PrizeApi::class.java)
        send(prizes.insertCompletedAds("")) {
            send(prizes.redeemReward("")) { gifts ->
                hideProgress()
                startActivity(Intent(this, ShuffleActivity::class.java).putExtra("extras_redeem_reward_obj", gifts.toString()))
            }
        }
    }

    /** Hands on the reply's data object when its code is "1"; any other reply or a failure shows its message. */
    private fun send(call: Call<JsonObject>, onData: (JsonObject) -> Unit) {
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val reply = response.body()
                if (reply?.get("code")?.takeUnless { it.isJsonNull }?.asString == "1") {
                    onData(reply.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: reply)
                } else {
                    showError(reply?.get("message")?.takeUnless { it.isJsonNull }?.asString ?: getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                showError(t.localizedMessage ?: getString(R.string.something_went_wrong))
            }
        })
    }

    private fun showError(message: String) {
        hideProgress()
        message.showToast(this)
    }
}
