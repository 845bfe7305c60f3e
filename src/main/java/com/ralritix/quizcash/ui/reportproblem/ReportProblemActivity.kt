/*
 * Collects a problem report (name, email, phone, message and an editable device string) and sends
 * it with RestTasks.sendContactMessage. A tap on the send button runs submitReport. It calls
 * validateInput first, and only if that passes does it show the progress bar, build the field map
 * and pass two callbacks; handleResponse parses the success body with Gson and branches on its
 * code. A connectivity receiver is registered in onCreate and unregistered in onDestroy, and an
 * image slideshow on the ray view is rebuilt in each onResume and stopped in onPause.
 */
package com.ralritix.quizcash.ui.reportproblem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ViewIds
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.ImageSlideshow
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.reportproblem.ReportProblemResponse

class ReportProblemActivity : AppCompatActivity() {

    /**
     * Replaced with a new slideshow on every resume and stopped on pause.
     */
    private var rayAnimator: ImageSlideshow? = null
    /**
     * Kept so onDestroy can unregister the same instance; it is set back to null afterwards.
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    private fun isValidEmail(target: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun handleResponse(response: JsonObject) {
        // The JsonObject is turned back into text and mapped onto ReportProblemResponse; the code
        // is compared as a string.
        val gJson = Gson()
        val reportProblemResponse =
            gJson.fromJson(response.toString(), ReportProblemResponse::class.java) as ReportProblemResponse
        // Code "1" hides the progress bar, logs the submit event, shows a success toast and closes
        // the screen, and code "109" hides the progress bar and shows a generic failure toast.
        if (reportProblemResponse.code == "1") {
            val progress: ProgressBar = findViewById(ViewIds.progress_bar)
            progress.visibility = View.GONE
            AnalyticsTracker.trackEvent("Click", "Submit Issue Click")
            Toast.makeText(
                this@ReportProblemActivity,
                getString(R.string.report_success),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } else if (reportProblemResponse.code == "109") {
            val progress: ProgressBar = findViewById(ViewIds.progress_bar)
            progress.visibility = View.GONE
            AppUtils.showToast(
                getString(R.string.failed_get_data),
                this@ReportProblemActivity
            )
        }
    }

    private fun registerNetworkReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // On every connectivity broadcast, AppUtils.updateNoInternetView is run against the
        // linNoInternet layout.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppUtils.updateNoInternetView(
                    this@ReportProblemActivity,
                    findViewById<LinearLayout>(ViewIds.linNoInternet),
                    null
                )
            }
        }
        registerReceiver(connectivityReceiver, filter)
    }

    private fun submitReport() {
        // validateInput returns true for bad input, so this return leaves the progress bar hidden
        // and sends nothing.
        if (validateInput()) {
            return
        }
        val progress: ProgressBar = findViewById(ViewIds.progress_bar)
        progress.visibility = View.VISIBLE
        // The keys are the request field names; phoneType is fixed to "ANDROID", and note takes
        // the device text that onCreate prefilled and the user may have edited.
        val fields = mapOf(
            "fullName" to findViewById<AppCompatEditText>(ViewIds.etusername).text.toString(),
            "email" to findViewById<AppCompatEditText>(ViewIds.etemail).text.toString(),
            "phoneNumber" to findViewById<AppCompatEditText>(ViewIds.etPhone).text.toString(),
            "message" to findViewById<AppCompatEditText>(ViewIds.etMessage).text.toString(),
            "phoneType" to "ANDROID",
            "note" to findViewById<AppCompatEditText>(ViewIds.edtDeviceModel).text.toString()
        )
        // The failure callback hides the progress bar and shows the message.
        RestTasks.getInstance().sendContactMessage(
            this@ReportProblemActivity,
            fields,
            { handleResponse(it) },
            { _, message ->
                progress.visibility = View.GONE
                AppUtils.showToast(
                    message,
                    this@ReportProblemActivity
                )
            }
        )
    }

    // Shows the first validation error; returns true when the input is invalid.
    private fun validateInput(): Boolean {
        // The first failing check wins, in the order name, phone, email empty, email format,
        // message; with an empty name and a bad email, only enter_name is shown. The message
        // branch yields null, meaning no error, only after every earlier check has passed.
        val errorRes = when {
            findViewById<AppCompatEditText>(ViewIds.etusername).text.toString().trim().isEmpty() ->
                R.string.enter_name
            findViewById<AppCompatEditText>(ViewIds.etPhone).text.toString().trim().isEmpty() ->
                R.string.enter_phone
            findViewById<AppCompatEditText>(ViewIds.etemail).text.toString().trim().isEmpty() ->
                R.string.please_enter_email_address
            !isValidEmail(findViewById<AppCompatEditText>(ViewIds.etemail).text.toString().trim()) ->
                R.string.enter_proper_email
            findViewById<AppCompatEditText>(ViewIds.etMessage).text.toString().trim().isNotEmpty() ->
                null
            else -> R.string.enter_message
        }
        if (errorRes != null) {
            Toast.makeText(this, getString(errorRes), Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super; both system back and the toolbar icon come through here and clear the
        // app-wide inForeground flag.
        MyApplication.getInstance().inForeground = false
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.activity_report_problem)
        registerNetworkReceiver()
        val myApplication = applicationContext as MyApplication
        val deviceModel = Build.MODEL
        val deviceBrand = Build.MANUFACTURER

        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text =
            getString(R.string.report_problem_title)
        AppUtils.setClickWithSoundAction(findViewById<AppCompatImageView>(ViewIds.ivActionBar)) {
            onBackPressed()
        }
        AppUtils.setClickWithSoundAction(findViewById<Button>(ViewIds.tvSend)) {
            submitReport()
        }
        // For example, brand "Google" and model "Pixel 7" give "Google Pixel 7".
        findViewById<AppCompatEditText>(ViewIds.edtDeviceModel).setText("$deviceBrand $deviceModel")
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the null check plus reset keeps it to one call.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen("Send Problem Screen")
        rayAnimator = ImageSlideshow.create(findViewById(ViewIds.ivRayReportProblem))
        // Frames from AppUtils.getBackFrames are added with 50 as each frame's duration value.
        rayAnimator?.addFrames(AppUtils.getBackFrames(), 50)
        rayAnimator?.start()
    }

    override fun onPause() {
        super.onPause()
        if (rayAnimator != null) {
            rayAnimator?.stop()
        }
        // Clears the ray view so the last slideshow frame does not stay on screen while paused.
        findViewById<AppCompatImageView>(ViewIds.ivRayReportProblem)
            .setImageResource(android.R.color.transparent)
    }
}
