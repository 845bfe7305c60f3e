/*
 * Signs a new user up. The email and username fields carry Saripaar annotations, and the Create
 * button runs the Validator, which reports to this activity: failing fields get inline errors and
 * success calls submitRegistration. Registration sends the email, username and an optional image
 * path through RestTasks.updateProfile, with progress shown and views disabled until a callback
 * arrives. The profile image comes from ImageUtils.startCapture. onActivityResult turns the
 * returned data URI or the saved capture path into selectedImagePath and shows it round-cropped
 * with Glide. Permission results with codes 2001 or 2002 restart the capture, and two text links
 * open the privacy policy page.
 */
package com.ralritix.quizcash.ui.auth.register

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ViewIds
import app.prefs.Preferences
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.FileUtils as FilePathResolver
import app.util.ImageUtils as ImageCaptureHelper
import app.util.setOnClickWithSoundRedAndSkipFastClicks
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.common.base.BaseActivity
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.Email
import com.mobsandgeeks.saripaar.annotation.Length

class RegisterActivity : BaseActivity(), Validator.ValidationListener {

    /**
     * The validator is built from this activity at construction, but its listener is only set in
     * onCreate, so validate() must not run before that.
     */
    private val validator: Validator = Validator(this)
    /**
     * onActivityResult matches on 1001 so that it accepts only the image capture result.
     */
    private val requestCode = 1001
    /**
     * This holds the path returned by startCapture and is used when the result intent carries no
     * data URI.
     */
    private var capturedImagePath: String? = null

    // Initialize data objects
    @Email
    lateinit var etEmail: AppCompatEditText

    /**
     * Usernames shorter than four characters fail validation; for example, "abc" gets a collated
     * error on this field.
     */
    @Length(min = 4)
    lateinit var etUsername: AppCompatEditText

    // Initialize final strings
    private val privacyPolicyUrl: String = "https://www.app.example/privacyPolicy.html"

    /**
     * An empty string means no image was chosen, and it is sent to updateProfile unchanged.
     */
    private var selectedImagePath: String = ""

    /**
     * This block runs at construction, before any layout exists, so the lambda's view lookups
     * could only succeed if it were invoked after setContentView.
     */
    init {
        // Callback for a loaded profile image; it is created here but never handed on
        val iLoadProfileImageListener: (String) -> Unit = { iProfileUrl ->
            // Hide loader
            findViewById<ProgressBar>(ViewIds.progressBarImageUpload).visibility = View.GONE

            // Save latest selected accountImage in state
            Preferences.putString("accountImage", iProfileUrl)
            if (isFinishing) {
                Glide
                        .with(applicationContext)
                        .load(iProfileUrl)
                        .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                        .into(findViewById<AppCompatImageView>(ViewIds.iv_sign_up_add_photo))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        val app = applicationContext as MyApplication
        ButterKnife.bind(this)
        // The listener must be in place before any click can trigger validate().
        validator.setValidationListener(this)

        // The ivRay drawable must be an AnimationDrawable, or the !! or the cast throws. Making
        // the ImageView its callback lets frame changes redraw it, and setVisible(true, true)
        // restarts from the first frame before start().
        findViewById<AppCompatImageView>(ViewIds.ivRay)?.drawable!!.let{
            (it as AnimationDrawable).run{
                callback = findViewById<AppCompatImageView>(ViewIds.ivRay)
                setVisible(true, true)
                start()
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.actionbar_text_sign_up)

        findViewById<AppCompatImageView>(ViewIds.ivActionBar).setOnClickWithSoundRedAndSkipFastClicks { finish() }

        findViewById<Button>(ViewIds.tvCreateNow).run{
            setOnClickWithSoundRedAndSkipFastClicks {
                // The outcome arrives asynchronously in onValidationSucceeded or
                // onValidationFailed, not as a return value.
                validator.validate()
            }
        }

        findViewById<AppCompatImageView>(ViewIds.iv_sign_up_add_photo).run{
            setOnClickWithSoundRedAndSkipFastClicks {
                startImageCapture(findViewById<AppCompatImageView>(ViewIds.iv_sign_up_add_photo))
            }

        }

        // Handle privacy policy link
        findViewById<TextView>(ViewIds.tv_login_sign_up_4).run{
            setOnClickWithSoundRedAndSkipFastClicks {
                launchPrivacyPolicy()
            }
        }

        // Handle privacy policy link
        findViewById<TextView>(ViewIds.tv_login_sign_up_3).run{
            setOnClickWithSoundRedAndSkipFastClicks {
                launchPrivacyPolicy()
            }
        }
    }

    // Picks or captures a profile image when the permission check passes
    private fun startImageCapture(view: View) {
        setView(view)
        // If the check fails, nothing starts here; a later grant delivered with code 2001 or 2002
        // calls this method again.
        if (checkStoragePermission()) {
            // The returned path is kept for onActivityResult, where it is used when the result has
            // no data URI.
            capturedImagePath = ImageCaptureHelper.instance.startCapture(this, requestCode)
        }
    }

    private fun openUrl(iUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Type text/html with the BROWSABLE category targets a browser. If no activity
            // resolves, the exception is caught and printed, and the click has no visible effect.
            intent.setDataAndType(Uri.parse(iUrl), "text/html")
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun launchPrivacyPolicy() {
        AnalyticsTracker.trackEvent("Click", "Privacy Policy Click")
        openUrl(privacyPolicyUrl)
    }

    private fun loadProfileImage(iUrl: String) {
        Glide.with(applicationContext).load(iUrl)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.quiz_cash_profile_image))
                .into(findViewById<AppCompatImageView>(ViewIds.iv_sign_up_add_photo))
    }

    private fun submitRegistration() {

        // Show loader while registering user
        showProgress()
        // Views stay disabled on success because the OK button then finishes the activity.
        setViewGroupEnabled(false, findViewById<LinearLayout>(ViewIds.mainView))

        if (selectedImagePath.isEmpty()) {
            selectedImagePath = ""
        }
        // On success the alert says a password was sent to the email, and OK closes the screen.
        RestTasks.getInstance().updateProfile(this, etEmail.text.toString(), etUsername.text.toString(), selectedImagePath, { jsonObject ->
            // Hide progress view
            hideProgress()
            showAlert(Handler(), getString(R.string.success), getString(R.string.password_has_been_sent_to_email), false, false, {
                //POSITIVE BUTTON SELECTED
                finish()

            })

        }, { errorCode, message ->
            hideProgress()
            setViewGroupEnabled(true, findViewById<LinearLayout>(ViewIds.mainView))
            // Only codes 109 and 116 map to alerts; any other code just hides progress and enables
            // the views again, with no message.
            when (errorCode) {
                "109" -> {
                    showAlert(Handler(), getString(R.string.error), getString(R.string.email_already_exist), false, false)

                }
                "116" -> {
                    showAlert(Handler(), getString(R.string.error), getString(R.string.email_address_not_valid), false, false)

                }

            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Handle request permission callback
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                2001, 2002 -> startImageCapture(findViewById<AppCompatImageView>(ViewIds.iv_sign_up_add_photo))
            }
        }
    }

    override fun onActivityResult(iRequestCode: Int, iResultCode: Int, intent: Intent?) {
        super.onActivityResult(iRequestCode, iResultCode, intent)
        // A cancelled or foreign result is ignored and leaves the previously selected image in
        // place.
        if (iRequestCode == requestCode && iResultCode == Activity.RESULT_OK) {
            AnalyticsTracker.trackEvent("Click", "Take Picture Click")

            // A data URI takes precedence. Otherwise the path saved by startImageCapture is used,
            // and with neither the string is empty and nothing below runs.
            var localImageUrl: String = if (intent?.getData() !=null){
                intent?.data.toString()
            } else {
                if (capturedImagePath != null) capturedImagePath.toString() else ""
            }

            if (localImageUrl.isNotEmpty()) {
                // Content URIs are resolved to a file path on the device
                if (localImageUrl.startsWith("content://")) {
                    // The raw URI path is stored first and then replaced by FileUtils' resolved
                    // path whenever data is non-null.
                    selectedImagePath = intent?.data?.path.toString()
                    intent?.data?.let { selectedImagePath = FilePathResolver.instance.resolvePath(this, it).toString() }
                } else {
                    selectedImagePath = capturedImagePath.toString()
                }
                // Load newly selected or captured image
                loadProfileImage(selectedImagePath)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Sign Up Screen", "Sign Up Screen")
        AnalyticsTracker.trackScreen("Sign Up Screen")
    }


    // Registers the user once all input fields are valid
    override fun onValidationSucceeded() {
        submitRegistration()
    }

    // Handle validation errors for registration inputs
    override fun onValidationFailed(errors: List<ValidationError>?) {
        // Each failing view is cast to AppCompatEditText, which holds for both annotated fields,
        // and the collated message is shown inline on it.
        errors?.forEach { error ->
            val view = error.view
            (view as AppCompatEditText).error = error.getCollatedErrorMessage(this)
        }
    }
}
