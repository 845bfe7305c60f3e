/*
 * Shows the leaderboard: two ranking pages in a ViewPager, the user's amount and ranking value,
 * the stored profile picture and an offline banner. Selecting page 0 loads the all-time ranking,
 * and any other page loads the weekly one. Both loaders cache their first successful JSON reply
 * and pass it to showResponse, or pass null on failure; showResponse then fills the two text
 * views. A connectivity receiver registered in onCreate refreshes the banner, and onDestroy
 * unregisters it and drops both caches.
 */
package com.ralritix.quizcash.ui.ranking.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.binding.ViewIds
import app.prefs.Preferences
import app.ranking.tabs.RankingPagerAdapter
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

/**
 * Leaderboard screen with all-time and weekly ranking tabs.
 */
class RankingActivity : BaseActivity() {
    /**
     * Cached all-time reply; it stays null until the first success, and a null here triggers a new
     * fetch.
     */
    private var allTimeResponse: JsonObject? = null
    /**
     * Weekly counterpart, filled by the getRanking2 request.
     */
    private var weekResponse: JsonObject? = null
    /**
     * Kept so that onDestroy can unregister the exact object that registerConnectivityReceiver
     * created.
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    override fun onBackPressed() {
        // Runs the normal back handling first, then marks the app as no longer in the foreground
        // in the shared MyApplication state.
        super.onBackPressed()
        MyApplication.getInstance()
            .setInForeground(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)

        registerConnectivityReceiver()

        //set action bar title
        val headerTitle = this.findViewById<TextView>(ViewIds.tvActionBar)
        headerTitle.text = this.getString(R.string.ranking_list)
        //handle action bar back
        val ibBack = this.findViewById<AppCompatImageView>(ViewIds.ivActionBar)
        // The action-bar arrow goes through onBackPressed, so it also clears the foreground flag.
        AppUtils.setClickWithSoundAction(ibBack) { this.onBackPressed() }

        //handle animated rays
        val ivRay = this.findViewById<AppCompatImageView>(ViewIds.ivRay)
        val raysAnimation = ivRay.drawable as AnimationDrawable
        // The image view is set as the drawable's callback so that each frame invalidates it.
        // setVisible(true, true) resets the animation to its first frame before start plays it.
        raysAnimation.callback = ivRay
        raysAnimation.setVisible(true, true)
        raysAnimation.start()

        //handle view pager
        val viewPager = this.findViewById<ViewPager>(ViewIds.vpRanking)
        val rankingPagerAdapter = RankingPagerAdapter(this.supportFragmentManager)
        viewPager.adapter = rankingPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Page 0 is the all-time tab and every other position counts as the weekly tab. Each
            // selection also logs a click event.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        loadAllTimeRanking()
                        AnalyticsTracker
                            .trackEvent("Click", "Top Players Click (All Button)")
                    }
                    else -> {
                        loadWeekRanking()
                        AnalyticsTracker
                            .trackEvent("Click", "Top Players Click (Week Button)")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        //handle tab layout
        val tabLayout: TabLayout = this.findViewById<TabLayout>(ViewIds.tlRanking)
        tabLayout.setupWithViewPager(this.findViewById<ViewPager>(ViewIds.vpRanking))
        // Child 0 of the TabLayout is the strip that holds the tab views. Each tab gets 50 px side
        // margins (setMargins takes pixels), and requestLayout applies them.
        for (i in 0 until tabLayout.tabCount) {
            val tab = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams: ViewGroup.MarginLayoutParams =
                tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(50, 0, 50, 0)
            tab.requestLayout()
        }

        // ViewPager does not call onPageSelected for the page shown at start, so the first tab's
        // data is loaded here directly.
        loadAllTimeRanking()

        // The image is loaded with the application context, so the request follows the app's
        // lifecycle. The stored accountImage URL (empty by default) is circle-cropped, and the
        // profile placeholder is shown in the meantime.
        Glide.with(applicationContext)
            .load(Preferences.getString("accountImage", ""))
            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
            .into(this.findViewById<CircleImageView>(ViewIds.ivUser))
    }

    private fun loadAllTimeRanking() {
        // A fetch happens only while no reply is cached. A failure shows zeros and leaves the
        // cache null, so the next visit to this tab retries. Example: open the screen, swipe to
        // week, then swipe back; the all-time request ran once, and the return shows the cached
        // object.
        if (allTimeResponse == null)
            RestTasks.getInstance()
                .fetchRanking(
                    this,
                    { response ->
                        allTimeResponse = response
                        showResponse(allTimeResponse)
                    },
                    { _, _ ->
                        run {
                            showResponse(null)
                        }
                    })
        else
            showResponse(allTimeResponse)
    }

    private fun loadWeekRanking() {
        // Same flow as loadAllTimeRanking, but it calls getRanking2 and caches into weekResponse.
        if (weekResponse == null)
            RestTasks.getInstance()
                .getRanking2(
                    this,
                    { response ->
                        weekResponse = response
                        showResponse(weekResponse)
                    },
                    { _, _ ->
                        run {
                            showResponse(null)
                        }
                    })
        else
            showResponse(weekResponse)
    }

    private fun showResponse(response: JsonObject?) {
        if (response != null) {
            // Updates are posted to each view's queue so they run on the UI thread, whatever
            // thread the callback used. The amount gets two decimals under Locale.US, so the
            // separator is a dot: 12.5 becomes "$ 12.50".
            this.findViewById<AppCompatTextView>(ViewIds.tvMoneyRanking).post {
                val tvMoneyS = this.findViewById<TextView>(ViewIds.tvMoneyRanking)
                tvMoneyS.text = "$ " + String.format(Locale.US, "%.2f", response.get("amount").asDouble)
            }
            this.findViewById<AppCompatTextView>(ViewIds.tvOrderRanking).post {
                this.findViewById<TextView>(ViewIds.tvOrderRanking).text = response.get("value").asString
            }
        } else {
            // With a null reply, both fields fall back to zero values.
            this.findViewById<AppCompatTextView>(ViewIds.tvMoneyRanking).post {
                this.findViewById<TextView>(ViewIds.tvMoneyRanking).text = "$ 0"
            }
            this.findViewById<AppCompatTextView>(ViewIds.tvOrderRanking).post {
                this.findViewById<TextView>(ViewIds.tvOrderRanking).text = "0"
            }
        }
    }

    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Each connectivity-change broadcast re-runs AppUtils.updateNoInternetView on the
        // linNoInternet layout.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppUtils.updateNoInternetView(
                    this@RankingActivity,
                    this@RankingActivity.findViewById<LinearLayout>(ViewIds.linNoInternet),
                    null
                )
            }
        }
        registerReceiver(connectivityReceiver, filter)
    }

    override fun onDestroy() {
        // The null check and the reset ensure the receiver is unregistered at most once;
        // unregistering one that is not registered throws IllegalArgumentException.
        connectivityReceiver?.let {
            unregisterReceiver(it)
            connectivityReceiver = null
        }

        allTimeResponse = null
        weekResponse = null

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reports the screen to the app's own tracker and to Firebase Analytics,
        // using the same string for both the screen name and the class override.
        AnalyticsTracker.trackScreen("Leaderboard Screen")
        val screenName = "Leaderboard Screen"
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, screenName, screenName)
    }
}
