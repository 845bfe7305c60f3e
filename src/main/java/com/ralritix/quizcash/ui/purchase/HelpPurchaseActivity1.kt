/*
 * Runs a purchase screen for quiz helps, where each option is paid for either through Google Play
 * billing or from the account balance the server reports. A click on an option or banner page sets
 * selectedOption and purchaseInProgress, then opens a dialog offering the two payment paths. Both
 * paths store a pending-transaction row in the local database, send it to the server through
 * RestTasks, and then delete or reset that row depending on the outcome. purchaseInProgress is
 * shared by every step: it blocks further clicks and billing callbacks until a cancel, failure or
 * result dialog clears it.
 */
package com.ralritix.quizcash.ui.purchase

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.AppCompatTextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.PrizeListResponse
import com.ralritix.quizcash.room.DatabaseHelper
import com.ralritix.quizcash.room.PendingTransactionModel
import com.ralritix.quizcash.ui.AdMob.AddMobActivity
import app.events.SignatureChecker
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.ImageSlideshow
import app.util.getBackFrames
import app.util.isNetworkAvailable
import app.util.setClickWithSound
import app.util.setClickWithSoundAction
import app.util.showFullWidthDialog
import app.util.updateNoInternetView
import com.google.android.material.tabs.TabLayout

class HelpPurchaseActivity1 : BaseActivity(), PurchasesUpdatedListener {
    /**
     * Each of these view properties calls findViewById every time it is read, so nothing is
     * cached. They only resolve after setContentView in onCreate.
     */
    private val ivActionBar: AppCompatImageView get() = findViewById(R.id.ivActionBar)
    private val ivRay: AppCompatImageView get() = findViewById(R.id.ivRay)
    private val tvActionBar: AppCompatTextView get() = findViewById(R.id.tvActionBar)
    private val linNoInternet: LinearLayout get() = findViewById(R.id.linNoInternet)
    private val vpBanner: ViewPager get() = findViewById(R.id.vpBanner)
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val linHeart1: PurchaseOptionView get() = findViewById(R.id.linHeart1)
    private val linHeart5: PurchaseOptionView get() = findViewById(R.id.linHeart5)
    private val linHeart10: PurchaseOptionView get() = findViewById(R.id.linHeart10)
    private val linRemoveTwo1: PurchaseOptionView get() = findViewById(R.id.linRemoveTwo1)
    private val linRemoveTwo5: PurchaseOptionView get() = findViewById(R.id.linRemoveTwo5)
    private val linRemoveTwo10: PurchaseOptionView get() = findViewById(R.id.linRemoveTwo10)
    private val linSkip1: PurchaseOptionView get() = findViewById(R.id.linSkip1)
    private val linSkip5: PurchaseOptionView get() = findViewById(R.id.linSkip5)
    private val linSkip10: PurchaseOptionView get() = findViewById(R.id.linSkip10)
    /**
     * Rebuilt in every onResume and stopped in onPause, so only one slideshow runs while the
     * screen is visible.
     */
    private var rayAnimation: ImageSlideshow? = null
    private var billingClient: BillingClient? = null

    /**
     * The option being bought, set on each click. A banner click maps it to linHeart10, and prize
     * ID, price, SKU and name are all read from it later.
     */
    var selectedOption: PurchaseOptionView? = null
    /**
     * Compared against the selected option's price to decide whether the pay-from-balance button
     * works.
     */
    var balance: Int = 0
    /**
     * Set on click and cleared by cancel, failure, the result dialog's button or a server reply;
     * while true, option clicks are ignored and billing callbacks are handled.
     */
    var purchaseInProgress = false

    private var connectivityReceiver: BroadcastReceiver? = null

    /**
     * Stays null until loadPrizes answers, and applyPrizeId falls back to fixed IDs while it is
     * null.
     */
    var prizeList: PrizeListResponse? = null

    override fun onBackPressed() {
        super.onBackPressed()
        MyApplication.getInstance().setInForeground(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_purchase1)

        // This intent value is replaced almost at once, because fetchBalance in onPostCreate
        // resets balance to 0 before asking the server.
        balance = intent.getIntExtra("balance", 0)

        ivActionBar.setClickWithSoundAction { onBackPressed() }

        registerConnectivityReceiver()

        setupBannerPager()
    }

    override fun onDestroy() {
        // Unregisters the connectivity receiver and closes the billing connection before the
        // references are dropped, so neither outlives the activity.
        connectivityReceiver?.let { unregisterReceiver(it); connectivityReceiver = null }
        billingClient?.endConnection()
        prizeList = null
        selectedOption = null
        billingClient = null
        rayAnimation = null
        super.onDestroy()
    }

    override fun onPause() {
        // Clears the ray image along with stopping the slideshow; onResume builds a new slideshow
        // from scratch.
        rayAnimation?.stop()
        ivRay.setImageResource(android.R.color.transparent)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        tvActionBar.text = getString(R.string.buy_help)

        // Billing, prizes and balance start asynchronously here, before the options are bound. A
        // quick click can therefore find billing not ready, prizeList null or balance still 0.
        setupBillingClient()
        loadPrizes()
        fetchBalance()

        bindPurchaseOptions()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("In App Purchase Screen")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "In App Purchase Screen", "In App Purchase Screen")

        // A new slideshow is created on each resume, because onPause stopped the previous one and
        // cleared the image.
        rayAnimation = ImageSlideshow.create(ivRay)
        rayAnimation?.addFrames(getBackFrames(), 50)
        rayAnimation?.start()
    }

    private fun createPurchase(purchaseAmount: Int, productId: String, purchaseToken: String): PendingTransactionModel {
        val purchaseData = PendingTransactionModel()
        purchaseData.prizeId = purchaseAmount
        purchaseData.packageId = productId
        purchaseData.purchaseToken = purchaseToken

        // insert returns the new row ID, and the non-null assertion throws if the database helper
        // or DAO is null. The first argument is stored as prizeId, and callers pass one of the
        // companion's purchase types.
        val id = DatabaseHelper.getInstance(this)?.pendingTransactionDao?.insert(purchaseData)
        purchaseData.id = id!!.toInt()
        return purchaseData
    }

    /**
     * Sends a stored transaction to the server. Success deletes the row. Failure either deletes it
     * or returns it to status 0, depending on the error code, and both outcomes clear
     * purchaseInProgress and show a dialog.
     */
    private fun submitPurchase(purchaseAmount: Int, productId: String, pt: PendingTransactionModel, purchaseToken: String) {
        // Mark the stored transaction as being submitted
        pt.status = 1
        updatePurchase(pt)

        val restTasks = RestTasks.getInstance2()

        restTasks.submitPurchase(applicationContext,
                purchaseAmount,
                productId,
                purchaseToken,
                {
                    purchaseInProgress = false
                    hideProgress()
                    deletePurchaseRecord(pt.id)
                    showMessageDialog(getString(R.string.purchase_successfully), false)
                    // purchaseAmount carries a purchase type, so this refreshes the balance only
                    // after a pay-from-balance purchase, which is type 2.
                    if (purchaseAmount == getBalanceType()) {
                        fetchBalance()
                    }
                },
                { errorCode, strMsg ->
                    hideProgress()
                    purchaseInProgress = false

                    // Error codes 51, 52 and 53 remove the pending row. Any other code keeps the
                    // row with status 0 instead of 1.
                    when (errorCode) {
                        "51", "52", "53" -> deletePurchaseRecord(pt.id)
                        else -> {
                            pt.status = 0
                            updatePurchase(pt)
                        }
                    }
                    showMessageDialog(strMsg, false)
                })
    }

    /**
     * Sets the help name and prize ID on selectedOption according to the clicked view's group. The
     * ID is taken from the first prizeList entry of the matching type, for example type 4 for the
     * remove-two group, and falls back to a fixed ID when the list or entry is missing.
     */
    private fun applyPrizeId(v: View?) {
        when (v?.id) {
            R.id.linHeart1, R.id.linHeart5, R.id.linHeart10, R.id.bannerView -> {
                selectedOption?.setHelpName("أرواح")
                selectedOption?.prizeId = prizeList?.data?.firstOrNull { itr -> itr.type == 2 }?.id ?: 3
            }
            R.id.linRemoveTwo1, R.id.linRemoveTwo5, R.id.linRemoveTwo10 -> {
                selectedOption?.setHelpName("حذف إجابتين")
                selectedOption?.prizeId = prizeList?.data?.firstOrNull { itr -> itr.type == 4 }?.id ?: 5
            }
            R.id.linSkip1, R.id.linSkip5, R.id.linSkip10 -> {
                selectedOption?.setHelpName("تخطي السؤال")
                selectedOption?.prizeId = prizeList?.data?.firstOrNull { itr -> itr.type == 3 }?.id ?: 4
            }
        }
    }

    // Consumes the purchase so the same item can be bought again
    private fun acknowledgePurchase(purchase: Purchase?, responseCode: Int) {
        purchase?.let {
            // The consume result is discarded, and the responseCode argument is not used.
            billingClient?.consumeAsync(it.purchaseToken) { _, _ -> }
        }
    }

    private fun updatePurchase(purchaseData: PendingTransactionModel) = DatabaseHelper.getInstance(this)?.pendingTransactionDao?.update(purchaseData)

    private fun deletePurchaseRecord(id: Int) = DatabaseHelper.getInstance(this)?.pendingTransactionDao?.deleteById(id)

    /**
     * Skips the dialog when the activity is finishing. The button clears purchaseInProgress and
     * finishes the activity only when b is true, and every call in this class passes false.
     */
    private fun showMessageDialog(message: String?, b: Boolean) {
        if (isFinishing)
            return
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertBuilder.setTitle("")
        alertBuilder.setMessage(message)
        alertBuilder.setPositiveButton(getString(R.string.alert_positive_btn)) { _: DialogInterface?, _: Int ->
            purchaseInProgress = false
            if (b)
                finish()
        }
        alertBuilder.show()
    }

    /**
     * Billing results are acted on only while a purchase started from this screen is in progress;
     * any other callback is only logged.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        Log.v(HelpPurchaseActivity1::class.java.simpleName, "onPurchasesUpdated $responseCode")
        if (purchaseInProgress) {
            when {
                // Each returned purchase is consumed before its token is sent to the server.
                responseCode == 0 && purchases != null -> {
                    for (purchase: Purchase in purchases)
                        acknowledgePurchase(purchase, responseCode)
                    processPurchases(purchases)
                }

                // The cancel branch does not clear the flag itself; it is cleared when the user
                // presses the dialog button.
                responseCode == 1 -> showMessageDialog(getString(R.string.purchase_canceled), false)
                else -> {
                    purchaseInProgress = false
                    // Response code 7 clears the flag but shows no dialog; every other unhandled
                    // code shows the generic failure message.
                    if (responseCode == 7)
                        return
                    showMessageDialog(getString(R.string.not_able_to_make_transaction), false)
                }
            }
        }
    }

    /**
     * Picks the token of the purchase whose SKU equals the selected option's SKU. If several
     * match, the last one wins, and if none match the token stays empty. Nothing is stored or sent
     * when selectedOption or its package name is null.
     */
    private fun processPurchases(purchases: MutableList<Purchase>?) {
        var purchaseToken = ""
        purchases?.forEach { itr ->
            if (itr.sku == selectedOption?.getSku())
                purchaseToken = itr.purchaseToken
        }

        selectedOption?.getPackageName()?.let {
            showProgress()
            val purchase = createPurchase(googlePurchaseType, it, purchaseToken)
            submitPurchase(googlePurchaseType, it, purchase, purchaseToken)
        }
    }

    /**
     * Shows an error alert when the billing client is not connected, for example if a click comes
     * before setup has finished.
     */
    private fun launchBillingFlow() {
        val skuId = selectedOption?.getSku() ?: ""

        when {
            billingClient?.isReady != true ->
                if (!isFinishing) {
                    val h = Handler()
                    showAlert(handler = h,
                            title = getString(R.string.error),
                            message = getString(R.string.not_able_to_make_transaction),
                            showNegative = false,
                            showInput = false)
                }

            else -> {
                val skuDetailsBuilder = BillingFlowParams.newBuilder()
                skuDetailsBuilder.setSku(skuId).setType(BillingClient.SkuType.INAPP)
                // The returned value is only logged; the purchase outcome arrives later in
                // onPurchasesUpdated.
                val billingResponse = billingClient?.launchBillingFlow(this@HelpPurchaseActivity1, skuDetailsBuilder.build())
                Log.d("purchase responseCode", billingResponse.toString())
            }
        }
    }

    /**
     * On success the response replaces prizeList; on failure the server message is shown and
     * prizeList keeps its previous value.
     */
    private fun loadPrizes() {
        showProgress()
        RestTasks.getInstance2().sendAmount(this@HelpPurchaseActivity1,
                {
                    hideProgress()
                    prizeList = it
                },
                { _, strMsg ->
                    hideProgress()
                    showMessageDialog(strMsg, false)
                })
    }

    /**
     * balance stays 0 until the server answers, and the reply string is parsed through Float and
     * truncated, so "12.7" becomes 12. Only a success callback is passed.
     */
    private fun fetchBalance() {
        balance = 0
        RestTasks.getInstance2().fetchAdsRewardStatus(this@HelpPurchaseActivity1, { s -> balance = s.toFloat().toInt() })
    }

    /**
     * Shared by every option view and by the banner adapter's pages. The clicked view's ID picks
     * the analytics event and whether the purchase dialog opens.
     */
    private val optionClickListener = View.OnClickListener {
        if (!purchaseInProgress) {
            Log.e(this.javaClass.simpleName, "onClickListner :: ")

            purchaseInProgress = true
            // Compares the banner ID with the clicked view's ID. Every view other than the banner
            // must be a PurchaseOptionView, or the cast throws.
            selectedOption = when (R.id.bannerView) {
                it.id -> findViewById(R.id.linHeart10)
                else -> it as PurchaseOptionView
            }

            applyPrizeId(it)

            var action = true
            when (it.id) {
                R.id.linSkip1 -> {
                    AnalyticsTracker.trackEvent("Click", "1.99 Click Skip")
                }
                R.id.linSkip5 -> {
                    AnalyticsTracker.trackEvent("Click", "6.99 Click Skip")
                }
                R.id.linSkip10 -> {
                    AnalyticsTracker.trackEvent("Click", "9.99 Click Skip")
                }

                R.id.linRemoveTwo1 -> {
                    AnalyticsTracker.trackEvent("Click", "0.99 Click 2/2")
                }
                R.id.linRemoveTwo5 -> {
                    AnalyticsTracker.trackEvent("Click", "3.99 Click 2/2")
                }
                R.id.linRemoveTwo10 -> {
                    AnalyticsTracker.trackEvent("Click", "6.99 Click 2/2")
                }

                R.id.linHeart1 -> {
                    AnalyticsTracker.trackEvent("Click", "2.99 Click Heart")
                }
                R.id.linHeart5 -> {
                    AnalyticsTracker.trackEvent("Click", "9.99 Click Heart")
                }
                R.id.linHeart10 -> {
                    AnalyticsTracker.trackEvent("Click", "14.99 Click Heart")
                }

                R.id.bannerView -> {
                    // A banner page tagged 0 goes on to the purchase dialog as the heart option.
                    // Any other tag clears the flag, skips the dialog and opens AddMobActivity.
                    if (it.tag.toString().toInt() == 0) {
                        AnalyticsTracker.trackEvent("Click", "Special Offer Click")
                    } else {
                        purchaseInProgress = false
                        action = false
                        AnalyticsTracker.trackEvent("Click", "Share and Earn Click in IAP Screen")
                        startActivity(Intent(this@HelpPurchaseActivity1, AddMobActivity::class.java))
                    }
                }
            }

            if (action)
                showPurchaseDialog()
        }
    }

    /**
     * Builds the fixed-text confirmation from the option's quantity, help name and price. With no
     * selection it falls back to 0, "-" and 0.0.
     */
    private fun buildDialogMessage(): String {
        val helpPrize = selectedOption?.getHelpPrize() ?: 0F
        val helpQuantity = selectedOption?.getHelpQuantity() ?: 0
        val helpName = selectedOption?.getHelpName() ?: "-"
        val buffer = StringBuilder()
        buffer.append("  ")
        buffer.append("لقد إخترت شراء ")
        buffer.append(helpQuantity)
        buffer.append("  ")
        buffer.append(helpName)
        buffer.append(" مقابل ")
        buffer.append(helpPrize)
        buffer.append(" دولار، ")
        buffer.append("كيف تود إتمام عملية الشراء؟ ")
        return buffer.toString()
    }

    /**
     * Uses the application context and registers this activity as the listener for purchase
     * updates. The connection result is only logged by BillingReadyListener.
     */
    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(this@HelpPurchaseActivity1)
                .build()
        billingClient?.startConnection(BillingReadyListener())
    }

    /**
     * Checks connectivity before storing anything, so no pending row is created when offline. The
     * pending row carries an empty purchase token and the balance purchase type.
     */
    private fun purchaseWithBalance() {
        val productId = selectedOption?.getPackageName() ?: "-"

        when (isNetworkAvailable(this@HelpPurchaseActivity1)) {
            true -> {
                showProgress()
                val purchase = createPurchase(balancePurchaseType, productId, "")
                submitPurchase(balancePurchaseType, productId, purchase, "")
            }

            else -> {
                purchaseInProgress = false
                showMessageDialog(getString(R.string.no_internet), false)
            }
        }
    }

    /**
     * On every connectivity broadcast, updateNoInternetView refreshes the no-internet bar. The
     * receiver stays registered until onDestroy.
     */
    private fun registerConnectivityReceiver() {
        val connectivityFilter = IntentFilter()
        connectivityFilter.addAction(CONNECTIVITY_ACTION)
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateNoInternetView(this@HelpPurchaseActivity1, linNoInternet, null)
            }
        }
        registerReceiver(connectivityReceiver, connectivityFilter)
    }

    /**
     * The banner opens on page 1, and the adapter gets the shared click listener so its pages act
     * like purchase options.
     */
    private fun setupBannerPager() {
        vpBanner.adapter = ImageBannerAdapter(this, optionClickListener)
        vpBanner.currentItem = 1
        tabLayout.setupWithViewPager(vpBanner, true)
    }

    /**
     * The option views receive their icon, quantity, price and package string here, in
     * onPostCreate, after the layout is inflated. Each of the nine views shares
     * optionClickListener.
     */
    private fun bindPurchaseOptions() {
        linHeart10.bind(R.mipmap.ic_heart_icon, 10, 14.99f, "QuizCashLivesPackage3")
        linHeart5.bind(R.mipmap.ic_heart_icon, 5, 9.99f, "QuizCashLivesPackage2")
        linHeart1.bind(R.mipmap.ic_heart_icon, 1, 2.99f, "QuizCashLivesPackage1")

        linRemoveTwo10.bind(R.mipmap.ic_delete_two_answers_icon, 10, 6.99f, "QuizCashDeleteAnswersPackage3")
        linRemoveTwo5.bind(R.mipmap.ic_delete_two_answers_icon, 5, 3.99f, "QuizCashDeleteAnswersPackage2")
        linRemoveTwo1.bind(R.mipmap.ic_delete_two_answers_icon, 1, 0.99f, "QuizCashDeleteAnswersPackage1")

        linSkip10.bind(R.mipmap.ic_skip_answers_icon, 10, 9.99f, "QuizCashSkipAnswerPackage3")
        linSkip5.bind(R.mipmap.ic_skip_answers_icon, 5, 6.99f, "QuizCashSkipAnswerPackage2")
        linSkip1.bind(R.mipmap.ic_skip_answers_icon, 1, 1.99f, "QuizCashSkipAnswerPackage1")

        linHeart10.setClickWithSound(optionClickListener)
        linHeart5.setClickWithSound(optionClickListener)
        linHeart1.setClickWithSound(optionClickListener)

        linRemoveTwo10.setClickWithSound(optionClickListener)
        linRemoveTwo5.setClickWithSound(optionClickListener)
        linRemoveTwo1.setClickWithSound(optionClickListener)

        linSkip10.setClickWithSound(optionClickListener)
        linSkip5.setClickWithSound(optionClickListener)
        linSkip1.setClickWithSound(optionClickListener)
    }

    /**
     * The dialog can only be closed through one of its three buttons, since it is not cancelable.
     * Each button either clears purchaseInProgress or passes control to a payment path.
     */
    private fun showPurchaseDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_purchase)

        val txtDialogMessage = dialog.findViewById<TextView>(R.id.txtDialogMessage)
        txtDialogMessage.text = buildDialogMessage()

        val helpPrize = selectedOption?.getHelpPrize() ?: 0F

        // Paying from balance is only enabled when the balance covers the price
        if (balance < helpPrize)
            // When the balance is too low, the button is only dimmed and gets no action. For
            // example, a balance of 9 against a 9.99 price leaves it inactive.
            dialog.findViewById<Button>(R.id.btnPurchaseFrombalance).alpha = 0.4f
        else
            dialog.findViewById<Button>(R.id.btnPurchaseFrombalance).setClickWithSoundAction {
                dialog.dismiss()
                purchaseWithBalance()
            }

        dialog.findViewById<Button>(R.id.btnPurchaseFromGoogle).setClickWithSoundAction {
            dialog.dismiss()
            // Billing starts only when the signature check returns exactly "Y". A null or any
            // other result clears the flag and shows a toast.
            if (SignatureChecker.checkSignature(this@HelpPurchaseActivity1)?.contentEquals("Y") == true) {
                launchBillingFlow()
            } else {
                purchaseInProgress = false
                Toast.makeText(this@HelpPurchaseActivity1, "Purchase failed due to invalid signature", Toast.LENGTH_LONG).show()
            }
        }

        dialog.findViewById<AppCompatTextView>(R.id.btnCancel).setClickWithSoundAction {
            purchaseInProgress = false; dialog.dismiss()
        }

        showFullWidthDialog(this, dialog)
    }

    /**
     * Only logs a successful setup. Readiness is checked separately through isReady in
     * launchBillingFlow, and a disconnection is ignored.
     */
    class BillingReadyListener : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
        }

        override fun onBillingSetupFinished(responseCode: Int) {
            if (responseCode == BillingClient.BillingResponse.OK)
                Log.v(BillingReadyListener::class.java.simpleName, "The billing client is ready.")
        }
    }

    companion object {
        // Purchase types sent along with a submitted purchase
        private var googlePurchaseType = 1
        private var balancePurchaseType = 2
        /**
         * Returns the balance type, which is 2; submitPurchase compares against it to decide
         * whether to refresh the balance.
         */
        fun getBalanceType(): Int {
            return balancePurchaseType
        }
    }
}
