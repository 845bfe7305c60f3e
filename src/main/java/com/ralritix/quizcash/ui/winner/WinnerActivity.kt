/*
 * Shows the paged winners list for the event whose ID comes in the launching intent's extras, and
 * starts the winning sound when opened. The first page is requested by fetchUntilReceived, which
 * retries until a usable reply comes or 30 attempts are spent. Later pages are requested by
 * fetchNextPage when the scroll listener reports the end is near, with replies handled by
 * handleResponse. showWinners formats each amount, splits the list into groups of five and appends
 * them to winnersByPage, which the adapter shares, then refreshes the list. page, pageSize and
 * loading hold the paging state that both request paths read and change.
 */
package com.ralritix.quizcash.ui.winner

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.rest.tasks.RestTasks
import app.util.AppUtils
import app.util.AppUtils.onClickWithSound
import app.util.EndlessScrollListener
import app.audio.AudioWinningUtils
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.winner.WinnerModel
import com.ralritix.quizcash.model.winner.WinnersResponse
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import java.util.Locale
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class WinnerActivity : BaseActivity() {
    /**
     * findViewById runs on every access of this property.
     */
    private val rvWinner: RecyclerView get() = findViewById(R.id.rvWinner)
    private val ivActionBar: ImageView get() = findViewById(R.id.ivActionBar)

    lateinit var endlessRecyclerViewScrollListener: EndlessScrollListener
    /**
     * Maps chunk index strings "0", "1", ... to lists of at most five winners; the adapter holds
     * this same map instance.
     */
    private val winnersByPage: MutableMap<String, List<WinnerModel>?> = mutableMapOf()
    /**
     * Page to request next; it moves to 2 after the first load and goes up by one per
     * fetchNextPage call unless that call fails.
     */
    private var page = 1
    /**
     * Only ever raised, to the length of the longest winners list received so far.
     */
    private var pageSize = 50
    /**
     * Guards fetchNextPage against overlapping requests, and stays set once an empty reply marks
     * the end of the data.
     */
    private var loading = false
    private var adapter: WinnerAdapter? = null
    /**
     * Shared by all first-load attempts and never reset, capping them at 30.
     */
    private var retryCount = 0
    private val maxRetries = 30
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_winner)

        val mApp = (applicationContext as MyApplication)
        // Sent, along with the sound below, before the task-root check, so both happen even if the
        // activity then finishes.
        LocalBroadcastManager.getInstance(applicationContext)
                .sendBroadcast(Intent("live_volume_0"))

        val mAudioWinningUtils = AudioWinningUtils.getInstance()
        mAudioWinningUtils.prepareAndPlay(this@WinnerActivity)

        // Finishes when a launcher intent lands on top of an existing task instead of starting it.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        layoutManager = LinearLayoutManager(this)
        rvWinner?.layoutManager = layoutManager
        //initialize adapter
        adapter = WinnerAdapter(winnersByPage, this)
        rvWinner?.adapter = adapter

        fetchUntilReceived()

        endlessRecyclerViewScrollListener = object : EndlessScrollListener(layoutManager, this) {
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int) {
                fetchNextPage()
            }
        }
        rvWinner?.addOnScrollListener(endlessRecyclerViewScrollListener as EndlessScrollListener)

        // Same result as Back: QuizProfileActivity opens and this activity finishes.
        ivActionBar?.onClickWithSound {
            val intent = Intent(this, QuizProfileActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Only a reply with code "1" gets displayed; other codes and null replies only hide the
     * progress and clear loading, so scrolling may request again.
     */
    private fun handleResponse(response: String?) {
        val winnersResponse = Gson().fromJson(response, WinnersResponse::class.java)
        hideProgress()
        loading = false
        if (winnersResponse?.code.equals("1")) {
            if (winnersResponse?.code == "1") {
                showWinners(winnersResponse.data.data)
            } else if (!winnersResponse?.code.equals("129")) {
                AppUtils.showToast(getString(R.string.failed_get_data), this)
                loading = false
            }
        }
    }

    private fun showWinners(winners: List<WinnerModel>?) {
        winners?.forEach {
            // Replaces each amount with display text, e.g. "7" becomes "$ 7.00"; a non-numeric
            // amount makes toFloat throw.
            val strAmount = "$ %.2f".format(
                Locale.US,
                it.amount.toFloat()
            )
            it.amount = strAmount
        }
        val offset = 5
        // A reply longer than 50, say 60, makes all later requests ask for 60 items.
        pageSize = maxOf(pageSize, winners?.size ?: 0)
        val winnersByPageTemp = mutableMapOf<String, List<WinnerModel>?>()
        if ((winners?.size ?: 0) >= 1) {
            // Numbering resumes after the existing chunks, e.g. with keys "0" to "9" present, the
            // next chunk gets "10".
            var index = winnersByPage.size
            for (i in 0..(winners?.size ?: 0) - 1 step offset) {
                // For 7 winners i is 0 and 5; subList(5, 10) is out of range, so the catch stores
                // subList(5, 7) instead. Each chunk is a view over the received list.
                try {
                    winnersByPageTemp.put(index.toString(), winners?.subList(i, i + offset))
                } catch (e: Exception) {
                    winnersByPageTemp.put(index.toString(), winners?.subList(i, winners.size))
                }
                index++
            }
            winnersByPage.putAll(winnersByPageTemp)
        } else {
            // The "0" entry is written for an empty or null result only while page is below 2;
            // loading is then left set, which ends further paging.
            if (page < 2) {
                winnersByPage["0"] = winners
            }
            loading = true
        }
        adapter?.notifyDataSetChanged()
    }

    private fun handleRetryResponse(response: String?) {
        val winnersResponse = Gson().fromJson(response, WinnersResponse::class.java)
        // A null list with code "1" is accepted, but an empty one is retried like any other code.
        // page is raised to 2 before showWinners, so the next scroll asks for page 2.
        if (winnersResponse?.code == "1" &&
                (winnersResponse.data.data == null ||
                winnersResponse.data.data?.size != 0)) {
            hideProgress()
            page++
            showWinners(winnersResponse.data.data)
        } else
            fetchUntilReceived()
    }

    /**
     * page is raised after the request already took its value; on error it is lowered again so the
     * next scroll repeats the same page.
     */
    private fun fetchNextPage() {
        if(!loading) {
            showProgress()
            loading = true
            RestTasks.getInstanceLazy().fetchEvent(
                this,
                intent?.extras?.getInt("eventID").toString(),
                pageSize,
                page,
                responseListener = { response ->
                    handleResponse(response)
                },
                errorListener = { code, message ->
                    progressBar?.visibility = View.GONE
                    loading = false
                    page--
                    if (!code.equals("129")) {
                        AppUtils.showToast(getString(R.string.failed_get_data), this)
                    }
                })
            page++
        }
    }

    /**
     * Each call uses up one of 30 attempts; error code "129" retries immediately, any other error
     * shows a toast and stops. With no attempts left, it shows an alert when the network is down,
     * otherwise a toast.
     */
    private fun fetchUntilReceived() {
        Log.d(">>getWinnersFromServerUntilReceived", "called")
        if (retryCount < maxRetries) {
            retryCount++
            showProgress()
            RestTasks.getInstanceLazy().fetchEvent(
                this,
                intent?.extras?.getInt("eventID").toString(),
                pageSize,
                page,
                responseListener = { response ->
                    handleRetryResponse(response)
                },
                errorListener = { code, message ->
                    progressBar?.visibility = View.GONE
                    loading = false
                    if (!code.equals("129")) {
                        AppUtils.showToast(getString(R.string.failed_get_data), this)
                    } else {
                        fetchUntilReceived()
                    }
                })
        } else {
            hideProgress()
            if (!AppUtils.isNetworkAvailable(this)) {
                showAlert(
                        Handler(),
                        getString(R.string.error),
                        getString(R.string.no_internet), false, false
                )
            } else {
                AppUtils.showToast(getString(R.string.failed_get_data), this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, QuizProfileActivity::class.java)
        startActivity(intent)
        finish()
    }
}
