/*
 * Shows the user's balance transactions as a list that loads one page at a time from RestTasks and
 * appends each page to a TransactionAdapter. onCreate calls setupViews, which binds the adapter,
 * adds the scroll listener and requests the first page. After that, the scroll listener asks for
 * the next page when a downward scroll gets near the end of the loaded items. The listener and the
 * fetch callbacks share currentPage and canLoadMore, which together decide whether another page is
 * requested. onResume and onPause start and stop a frame slideshow on the ray image.
 */
package com.ralritix.quizcash.ui.balance

import android.app.AlertDialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.setClickWithSoundAction
import app.util.ImageSlideshow
import app.rest.tasks.RestTasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.transaction.TransactionWrapper
import android.widget.TextView

class BalanceTransactionActivity : BaseActivity() {
    /**
     * Each of these properties calls findViewById on every access, so they can only be read after
     * setContentView has run in onCreate.
     */
    private val ivRay: AppCompatImageView get() = findViewById(R.id.ivRay)
    private val ivActionBar: AppCompatImageView get() = findViewById(R.id.ivActionBar)
    private val tvActionBar: AppCompatTextView get() = findViewById(R.id.tvActionBar)
    private val tvNoPayment: TextView get() = findViewById(R.id.tvNoPayment)
    private val rvTransaction: RecyclerView get() = findViewById(R.id.rvTransaction)

    var myApplication: MyApplication? = null
        private set
    var transactionAdapter: TransactionAdapter? = null
        private set
    private var rayAnimator: ImageSlideshow? = null

    var visibleItemCount: Int? = null
    var lastVisibleItem: Int? = null

    /**
     * When isSucess is true, pressing the button closes the activity; both callers here pass
     * false, so the dialog only dismisses.
     */
    private fun showAlert(message: String, isSucess: Boolean) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("")
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(getString(R.string.alert_positive_btn))
        { _, _ ->
            if (isSucess)
                finish()
        }
        alertDialog.show()
    }

    private fun setupScrollListener() {
        rvTransaction.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {

                    val layoutManager = rvTransaction.layoutManager
                    visibleItemCount = layoutManager?.childCount
                    this@BalanceTransactionActivity.onItemCountChanged(layoutManager?.itemCount)
                    lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // canLoadMore is false while a request is in flight and after the final page,
                    // so scrolling during those times requests nothing.
                    if (canLoadMore) {
                        // Request the next page once the end of the loaded list is reached
                        if ((visibleItemCount ?: 0) + (lastVisibleItem ?: 0) >= (transactionAdapter?.items?.size ?: 0)) {
                            // This flag is cleared before the request so that more scroll events
                            // cannot ask for the same page again until a callback sets it back.
                            canLoadMore = false
                            Log.v("...", "Last Item Wow !")
                            currentPage++
                            loadTransactions(currentPage)
                        }
                    }
                }
            }
        })
    }

    var currentPage: Int = 1
    var canLoadMore: Boolean = true

    /**
     * Does nothing; it receives the layout manager's item count on each downward scroll.
     */
    fun onItemCountChanged(count: Int?) {}

    fun loadTransactions(pageNumber: Int) {

        showProgress()

        // The first lambda gets the response body as a string and parses it with the application's
        // gson; the second lambda handles a failed request.
        RestTasks.getInstanceLazy().fetchTransactions(this, pageNumber,
                { prizes ->
                    canLoadMore = true
                    hideProgress()
                    val responseObj = myApplication?.gson?.fromJson(prizes, TransactionWrapper::class.java)
                    if (responseObj?.code == "1") {
                        val data = responseObj.data
                        if (data != null && data.isNotEmpty()) {
                            transactionAdapter?.items?.addAll(ArrayList(data))
                            transactionAdapter?.notifyDataSetChanged()
                            // A page with fewer than 10 entries, for example 7, is taken as the
                            // last page, so paging stops.
                            if (data.size < 10)
                                canLoadMore = false
                        } else {
                            canLoadMore = false
                        }
                    } else {
                        // A response code other than "1" rolls back the page number while
                        // canLoadMore stays true, so the next scroll near the end asks for the
                        // same page again.
                        currentPage = pageNumber - 1
                        showAlert(getString(R.string.unable_to_fetch_transcation_list), false)
                    }

                    // The empty state is checked after every successful response, including ones
                    // with an error code, so an empty first page shows tvNoPayment in place of the
                    // list.
                    if ((transactionAdapter?.items?.size ?: 0) == 0) {
                        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "No Payments Record Screen", "No Payments Record Screen")
                        AnalyticsTracker.trackScreen("No Payments Record Screen")
                        tvNoPayment.visibility = View.VISIBLE
                        rvTransaction.visibility = View.GONE
                    } else {
                        tvNoPayment.visibility = View.GONE
                        rvTransaction.visibility = View.VISIBLE
                    }

                },
                { _, _ ->
                    hideProgress()
                    // On failure the page number is rolled back and loading is turned back on, so
                    // a later scroll retries the same page.
                    currentPage = pageNumber - 1
                    canLoadMore = true
                    showAlert(getString(R.string.unable_to_fetch_transcation_list), false)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_transaction)
        myApplication = applicationContext as MyApplication
        setupViews()
    }

    override fun onPause() {
        rayAnimator?.stop()
        // Pausing stops the slideshow and clears the image; onResume then builds a new
        // ImageSlideshow each time.
        ivRay.setImageResource(android.R.color.transparent)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Payments History Screen", "Payments History Screen")
        AnalyticsTracker.trackScreen("Payments History Screen")
        rayAnimator = ImageSlideshow.create(ivRay)
        rayAnimator?.let {
            it.addFrames(AppUtils.getBackFrames(), 50)
            it.start()
        }
    }

    fun setupViews() {
        // The ray image's drawable must be a non-null AnimationDrawable, or the assertion or the
        // cast throws here.
        val animationDrawable = ivRay?.getDrawable()!! as AnimationDrawable
        animationDrawable.setCallback(ivRay)
        animationDrawable.setVisible(true, true)
        animationDrawable.start()
        ivActionBar.setClickWithSoundAction {
            finish()
        }
        tvActionBar.text = getString(R.string.transaction_title)
        transactionAdapter = TransactionAdapter(this, ArrayList())
        rvTransaction.adapter = this.transactionAdapter
        setupScrollListener()
        // On creation currentPage is 1, so the first request is for page 1.
        loadTransactions(currentPage)
    }
}
