/*
 * Shows a form for saving an account either as a PayPal email or as a set of bank details, and for
 * deleting the account passed in. onCreate sets up the two spinners and reads an optional
 * AccountData from the intent. It then wires the clicks and either prefills the form from that
 * data or opens the bank form. The two radio buttons switch which input area is visible. The add
 * button checks the visible form field by field and hands the values to RestTasks, whose callbacks
 * report back through a message dialog. A frame slideshow on ivRay runs only between onResume and
 * onPause.
 */
package com.ralritix.quizcash.ui.balance

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.client.core.util.IbanValidator
import app.util.ImageSlideshow
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.model.AccountData

class AccountActivity : BaseActivity() {

    /**
     * Account received through the "accountData" intent extra, or null when there is none. When
     * null, loadAccountData opens the bank form and requestDelete does nothing. When set, its id
     * is what deleteAccount sends.
     */
    private var currentAccount: AccountData? = null
    /**
     * Slideshow created anew in each onResume and stopped in onPause, so at most one runs while
     * the screen is visible.
     */
    private var rayAnimation: ImageSlideshow? = null

    /**
     * One listener shared by both radio buttons; a null view is ignored rather than passed on.
     */
    private val optionClickListener = View.OnClickListener { view ->
        if (view != null) {
            selectPaymentOption(view)
        }
    }

    /**
     * Sets both buttons explicitly so exactly one stays checked, and shows only the matching input
     * area (the email field or the bank layout). Ids other than the two buttons change nothing.
     */
    private fun selectPaymentOption(view: View) {
        when (view.id) {
            R.id.rBtnPaypal -> {
                findViewById<RadioButton>(R.id.rBtnPaypal)?.isChecked = true
                findViewById<RadioButton>(R.id.rBtnOther)?.isChecked = false
                findViewById<AppCompatEditText>(R.id.edPaypalEmail)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linOtherLayout)?.visibility = View.GONE
            }

            R.id.rBtnOther -> {
                findViewById<RadioButton>(R.id.rBtnPaypal)?.isChecked = false
                findViewById<RadioButton>(R.id.rBtnOther)?.isChecked = true
                findViewById<AppCompatEditText>(R.id.edPaypalEmail)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.linOtherLayout)?.visibility = View.VISIBLE
            }
        }
    }

    private fun limitSpinnerHeight(spinner: androidx.appcompat.widget.AppCompatSpinner?) {
        if (spinner != null) {
            // Caps the dropdown height through the spinner's private popup field
            try {
                // Reads the field as declared on Spinner, so it works for subclasses such as
                // AppCompatSpinner. If the field is missing, not accessible or holds something
                // other than a ListPopupWindow, the matching catch swallows the error and the
                // dropdown keeps its default height.
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                val popupWindow = popup.get(spinner) as ListPopupWindow
                // ListPopupWindow heights are in pixels, so long country and currency lists scroll
                // inside a 500-pixel dropdown.
                popupWindow.height = 500
            } catch (_: NoClassDefFoundError) {
            } catch (_: ClassCastException) {
            } catch (_: NoSuchFieldException) {
            } catch (_: IllegalAccessException) {
            }
        }
    }

    private fun showBankDetailsSaved(data: AccountData) {
        val response = getString(R.string.bank_details_saved_successfully)
        // Passing true makes the OK button close the activity, so a successful save returns to the
        // previous screen.
        showMessageDialog(response, true)
    }

    private fun showMessageDialog(message: String, finish: Boolean) {
        // Skips the dialog once the activity is finishing, since an async REST callback can arrive
        // after the user has left.
        if (isFinishing) return
        try {
            val builder = android.app.AlertDialog.Builder(this)
            builder.setTitle("")
            builder.setMessage(message)
            // The activity is closed only from this button, and only when finish is true;
            // validation errors pass false so the user stays on the form.
            builder.setPositiveButton(getString(R.string.alert_positive_btn)) { _, _ ->
                if (finish) this@AccountActivity.finish()
            }
            builder.show()
        } catch (_: Exception) {
        }
    }

    private fun populateAccountFields(data: AccountData?) {
        if (data != null) {
            // type 1 fills the PayPal email, type 2 fills the bank form, and any other value falls
            // back to an empty PayPal form. A null account leaves the form untouched.
            if (data.type == 1) {
                findViewById<RadioButton>(R.id.rBtnPaypal)?.isChecked = true
                // Called directly, and not through performClick, so the layout switches without
                // going through the click handling.
                selectPaymentOption(findViewById(R.id.rBtnPaypal)!!)
                findViewById<AppCompatEditText>(R.id.edPaypalEmail)?.setText(data.email)
            } else if (data.type == 2) {
                findViewById<RadioButton>(R.id.rBtnOther)?.isChecked = true
                selectPaymentOption(findViewById(R.id.rBtnOther)!!)
                findViewById<AppCompatEditText>(R.id.edFullName)?.setText(data.fullName)
                findViewById<AppCompatEditText>(R.id.edAccountNumber)?.setText(data.accountNumber)
                findViewById<AppCompatEditText>(R.id.edIban)?.setText(data.iban)
                findViewById<AppCompatEditText>(R.id.edBankName)?.setText(data.bankName)
                findViewById<AppCompatEditText>(R.id.edBranch)?.setText(data.branch)
                findViewById<AppCompatEditText>(R.id.edSwift)?.setText(data.swift)
                findViewById<AppCompatEditText>(R.id.edPhone)?.setText(data.phone)

                // Depends on initViews having already attached the adapters. A stored country not
                // found in country_array (indexOf gives -1) selects position 0. submitBankAccount
                // rejects that position, so the user must pick again before saving.
                val countries = resources.getStringArray(R.array.country_array)
                countries.indexOf(data.country).let {
                    if (it == -1) {
                        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry)?.setSelection(
                            0
                        )
                    } else {
                        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry)?.setSelection(
                            it
                        )
                    }
                }

                // Same lookup as for country: an unknown currency string maps to position 0, which
                // submitBankAccount treats as "none selected".
                val currencies = resources.getStringArray(R.array.currency_array)
                currencies.indexOf(data.currency).let {
                    if (it == -1) {
                        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency)?.setSelection(
                            0
                        )
                    } else {
                        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency)?.setSelection(
                            it
                        )
                    }
                }
            } else {
                findViewById<RadioButton>(R.id.rBtnPaypal)?.isChecked = true
                selectPaymentOption(findViewById(R.id.rBtnPaypal)!!)
            }
        }
    }

    private fun isValidIban(iban: String): Boolean {
        return IbanValidator.getInstance().isValid(iban)
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing only that field's
     * message. Branch is the only value sent without a check.
     */
    private fun submitBankAccount() {
        val fullName =
            findViewById<AppCompatEditText>(R.id.edFullName)?.text.toString().trim()
        if (fullName.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_full_name), false)
            return
        }

        val accountNumber =
            findViewById<AppCompatEditText>(R.id.edAccountNumber)?.text.toString().trim()
        if (accountNumber.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_account_number), false)
            return
        }

        val currency =
            findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency)?.selectedItem?.toString()
                ?: ""
        // The check uses the position rather than the text: index 0 of currency_array counts as no
        // choice.
        if (findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency)?.selectedItemPosition == 0) {
            showMessageDialog(getString(R.string.please_select_currency), false)
            return
        }

        val iban =
            findViewById<AppCompatEditText>(R.id.edIban)?.text.toString().trim()
        if (iban.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_iban), false)
            return
        }
        // Format check done locally by IbanValidator before any network call; a non-empty but
        // invalid IBAN gets its own message.
        if (!isValidIban(iban)) {
            showMessageDialog(getString(R.string.please_enter_valid_iban), false)
            return
        }

        val bankName =
            findViewById<AppCompatEditText>(R.id.edBankName)?.text.toString().trim()
        if (bankName.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_bank_name), false)
            return
        }

        val branch =
            findViewById<AppCompatEditText>(R.id.edBranch)?.text.toString().trim()
        val swift =
            findViewById<AppCompatEditText>(R.id.edSwift)?.text.toString().trim()
        if (swift.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_swift), false)
            return
        } else if (!((swift.length == 8) || (swift.length == 11))) {
            showMessageDialog(getString(R.string.please_enter_valid_swift), false)
            return
        }

        val phone =
            findViewById<AppCompatEditText>(R.id.edPhone)?.text.toString().trim()
        if (phone.isEmpty()) {
            showMessageDialog(getString(R.string.please_enter_phone), false)
            return
        } else if (phone.length < 10) {
            showMessageDialog(getString(R.string.please_enter_valid_phone), false)
            return
        }

        val country =
            findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry)?.selectedItem?.toString()
                ?: ""
        if (findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry)?.selectedItemPosition == 0) {
            showMessageDialog(getString(R.string.please_enter_country), false)
            return
        }

        // Runs only after every check passes. The second lambda receives the failure message and
        // shows it without closing the screen.
        RestTasks.getInstance().createBankAccount(
            this, fullName, accountNumber, iban, bankName, branch, swift,
            phone, country, currency,
            { response ->
                val data = response.data
                // Analytics and the success dialog happen only when the response carries data; a
                // success with null data shows nothing.
                if (data != null) {
                    AnalyticsTracker.trackEvent("Click", "Create Bank Accounts Click")
                    AnalyticsTracker.trackEvent("Click", "Save Bank Accounts Click")
                    showBankDetailsSaved(data)
                }
            },
            { _, msg ->
                showMessageDialog(msg, false)
            }
        )
    }

    private fun submitPaypalAccount() {
        val email =
            findViewById<AppCompatEditText>(R.id.edPaypalEmail)?.text.toString().trim()
        // Only emptiness is checked here; the email's format is not validated before sending.
        if (email.isEmpty()) {
            showMessageDialog(getString(R.string.enter_email_for_create_or_edit), false)
            return
        }

        RestTasks.getInstance().createPayPalAccount(
            this, email,
            { response ->
                val data = response.data
                if (data != null) {
                    AnalyticsTracker.trackEvent("Click", "Create Paypal Click")
                    AnalyticsTracker.trackEvent("Click", "Save Paypal Click")
                    showBankDetailsSaved(data)
                }
            },
            { _, msg ->
                showMessageDialog(msg, false)
            }
        )
    }

    private fun deleteAccount() {
        RestTasks.getInstance().deleteAccount(
            this, currentAccount?.id?.toString() ?: "0",
            { response ->
                showMessageDialog(response.message.toString(), finish = true)
            },
            { _, message ->
                showMessageDialog(message, false)
            }
        )
    }

    /**
     * Reached from the delete icon; with no current account the tap is ignored and no confirmation
     * appears.
     */
    private fun requestDelete() {
        if (currentAccount != null) {
            showDeleteConfirmation()
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvActionBar)?.text =
            getString(R.string.account_detail)

        // Must run before loadAccountData, which branches on this value.
        currentAccount = intent.getSerializableExtra("accountData") as AccountData?

        val countryAdapter = ArrayAdapter.createFromResource(
            this, R.array.country_array, R.layout.spinner_item
        )
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry)?.adapter =
            countryAdapter
        // Applied after the adapter is set so the cap affects the populated dropdown.
        limitSpinnerHeight(findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCountry))

        val currencyAdapter = ArrayAdapter.createFromResource(
            this, R.array.currency_array, R.layout.spinner_item
        )
        currencyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency)?.adapter =
            currencyAdapter
        limitSpinnerHeight(findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spnSelectCurrency))
    }

    private fun loadAccountData() {
        if (currentAccount == null) {
            // performClick toggles the RadioButton and runs whatever click handling
            // setupClickListeners registered. That is why onCreate calls setupClickListeners
            // before loadAccountData.
            findViewById<RadioButton>(R.id.rBtnOther)?.performClick()
            return
        }

        populateAccountFields(currentAccount)
    }

    private fun setupClickListeners() {
        findViewById<RadioButton>(R.id.rBtnPaypal)?.let {
            AppUtils.setClickWithSound(
                it,
                optionClickListener
            )
        }
        findViewById<RadioButton>(R.id.rBtnOther)?.let {
            AppUtils.setClickWithSound(
                it,
                optionClickListener
            )
        }
        findViewById<AppCompatImageView>(R.id.ivActionBar)?.let {
            AppUtils.setClickWithSoundAction(
                it,
                { finish() })
        }

        findViewById<Button>(R.id.btnAddAccount)?.let { btnAdd ->
            AppUtils.setClickWithSoundAction(btnAdd, {
                // Routes by the checked button. If neither is checked, the click sends nothing.
                when {
                    findViewById<RadioButton>(R.id.rBtnPaypal)?.isChecked == true -> {
                        AnalyticsTracker.trackEvent("Click", "Paypal Click")
                        submitPaypalAccount()
                    }

                    findViewById<RadioButton>(R.id.rBtnOther)?.isChecked == true -> {
                        AnalyticsTracker.trackEvent("Click", "Bank Click")
                        submitBankAccount()
                    }
                }
            })
        }

        // The delete icon only asks for confirmation; the request is sent from the dialog's OK
        // button.
        findViewById<AppCompatImageView>(R.id.ivDelete)
            ?.let { ivDelete ->
                AppUtils.setClickWithSoundAction(
                    ivDelete,
                    { requestDelete() })
            }
    }

    private fun showDeleteConfirmation() {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.Delete_Bank_account))
            setMessage(getString(R.string.are_you_sure_delete_account))
            // Only a positive button is set, so dismissing the dialog any other way leaves the
            // account in place.
            setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
                deleteAccount()
            }
        }
        builder.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        // The order matters: adapters and currentAccount must exist before loadAccountData fills
        // spinners, and listeners must be attached before its performClick.
        initViews()
        setupClickListeners()
        loadAccountData()
    }

    override fun onPause() {
        // Stops the frame animation and clears the image so nothing keeps cycling while the screen
        // is hidden; onResume rebuilds both.
        rayAnimation?.stop()
        findViewById<AppCompatImageView>(R.id.ivRay)?.setImageResource(android.R.color.transparent)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The same screen name is reported to FirebaseAnalytics directly and to AnalyticsTracker.
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(
                this,
                "Create Transaction Account Screen",
                "Create Transaction Account Screen"
            )
        AnalyticsTracker.trackScreen("Create Transaction Account Screen")

        findViewById<AppCompatImageView>(R.id.ivRay)?.let {
            // create may return null, in which case no animation runs and onPause's safe call does
            // nothing.
            rayAnimation = ImageSlideshow.create(it)?.apply {
                addFrames(AppUtils.getBackFrames(), 50)
                start()
            }
        }
    }
}
