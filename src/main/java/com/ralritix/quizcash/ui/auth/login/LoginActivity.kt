/*
 * Runs the login screen: email and password sign-in checked by a Saripaar validator, plus Google
 * and Facebook sign-in. Each path ends in a RestTasks call. Email login opens QuizProfileActivity
 * on success, while social logins parse the server reply into LoginWrapper and pass it to
 * handleLoginResponse, which saves the session in Preferences before opening the profile. The
 * social identity and platform are kept in fields so the already-logged-in dialog can re-send them
 * with session id "1", and a reply code of "104" re-sends them through updateProfile.
 * onActivityResult sends sign-in results back to the Google or Facebook handler.
 */
package com.ralritix.quizcash.ui.auth.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.ButterKnife
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.auth.LoginWrapper
import com.ralritix.quizcash.ui.auth.forgot.ForgotPassActivity
import com.ralritix.quizcash.ui.auth.register.RegisterActivity
import com.ralritix.quizcash.ui.main.LegalActivity
import com.ralritix.quizcash.ui.main.QuizProfileActivity
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.Email
import com.mobsandgeeks.saripaar.annotation.Password
import app.binding.ViewIds
import app.prefs.Preferences
import app.auth.Marker
import app.auth.facebook.FacebookLoginHelper
import app.rest.tasks.RestTasks
import app.util.AnalyticsTracker
import app.util.clearUserData
import app.util.setClickWithSound
import app.util.showAlertDialog
import app.util.showToast

class LoginActivity : AppCompatActivity(), Validator.ValidationListener, Marker, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The annotation is read by the Saripaar validator when validator.validate() runs; a failure
     * sets this field's error text in onValidationFailed.
     */
    @Email
    lateinit var etEmail: AppCompatEditText
    /**
     * Saripaar rejects passwords shorter than four characters before any network call is made.
     */
    @Password(min = 4)
    lateinit var etPassword: AppCompatEditText

    /**
     * Holds the last social identity so showAlreadyLoggedInDialog can retry with it; onDestroy
     * resets it to null.
     */
    var socialId: String? = null
    var socialName: String? = null
    var imageUrl: String? = null
    /**
     * Request code that onActivityResult checks to tell the Google result apart from results
     * forwarded to the Facebook helper.
     */
    private val googleSignInRequestCode = 1001

    private val validator = Validator(this)
    private var facebookLoginManager: FacebookLoginHelper? = null
    /**
     * This value is sent to the server, saved as accountSocialPlatform, and used to pick the
     * Google or Facebook failure toast when the social id is unusable.
     */
    var socialPlatform = 4 // 0 for facebook, 2 for google, 4 for email

    /**
     * Handle Google Sign-In result.
     */
    private fun handleGoogleSignInResult(result: GoogleSignInResult) {
        // On success the platform is set to 2 before the login call, because
        // loginWithSocialAccount sends socialPlatform as it stands at that moment.
        if (result.isSuccess) {
            socialPlatform = 2
            val acct = result.signInAccount
            socialId = acct?.id
            // If there is no display name, a space is put before the given name; if acct itself is
            // null, the result is " null".
            socialName = acct?.displayName ?: (" " + acct?.givenName)
            // Calling toString on a null Uri gives the text "null", so a missing photo is stored
            // and sent as that text.
            imageUrl = acct?.photoUrl.toString()
            loginWithSocialAccount(socialId, socialName, imageUrl, "")
        } else {
            showErrorDialog(getString(R.string.google_login_failed), false)
            val status = result.status
            Log.d("Google Sign in", status.statusMessage ?: "")
        }
    }

    /**
     * Handle successful login response (shared between Facebook and Google).
     */
    private fun handleLoginResponse(loginWrapper: LoginWrapper, isVerified: Boolean, data: LoginWrapper) {
        // With isVerified true, the left side is false, so the block runs only when data.code is
        // exactly "1". For example, code "1" gives false == false, which is true; code "0" gives
        // false == true, which is false, and nothing happens, so the spinner stays on.
        if (!isVerified == (data.code != "1")) {
            showLoadingState(false)
            Preferences.putBoolean("isLogin", true)
            Preferences.putBoolean("UserSocial", true)
            Preferences.putString("UserID", data.data.userID)
            Preferences.putString("accountName", data.data.firstName)
            Preferences.putString("accountUsername", data.data.userID)
            // toString on a null socialId stores the text "null" instead of skipping the key.
            Preferences.putString("SocialId", socialId.toString())
            Preferences.putString("accountImage", loginWrapper.data?.imagePath.toString())
            Preferences.putInt("accountSocialPlatform", socialPlatform)
            Preferences.putString("sessionId", loginWrapper.data?.token.toString())
            startActivity(Intent(this, QuizProfileActivity::class.java))
            finish()
        }
    }

    /**
     * sessionID is "" on the first attempt and "1" when the user confirms the already-logged-in
     * dialog.
     */
    private fun loginWithCredentials(username: String, pass: String, sessionID: String) {
        showLoadingState(true)
        val context: Context = applicationContext
        // Unlike the social paths, this success callback writes no Preferences here; it only hides
        // the spinner and opens the profile.
        RestTasks.getInstance().login(context, username, pass, sessionID, {
            Log.v(javaClass.simpleName, getString(R.string.success))
            showLoadingState(false)
            val intent = Intent(this, QuizProfileActivity::class.java)
            startActivity(intent)
            finish()
        },
                { code, message ->
                    if (code == "118") {
                        showAlreadyLoggedInDialog(true, username, pass)
                    } else {
                        Log.v(javaClass.simpleName, "Failed")
                        showLoadingState(false)
                        showAlertDialog(this, Handler(),
                                getString(R.string.error_message),
                                getString(R.string.your_email_or_password_incorrect_try_again),
                                false, false)
                    }
                })
    }

    /**
     * Used only after loginUser replies with code "104"; its reply goes through the same
     * handleLoginResponse check as a normal social login.
     */
    private fun loginWithPlatform(id: String, name: String?, image: String?, platform: Int) {
        RestTasks.getInstance().updateProfile(this, id, name.toString(), image.toString(), platform, { result ->
            val data = Gson().fromJson(result, LoginWrapper::class.java)
            handleLoginResponse(data, true, data)
        },
                { title, message ->
                    showLoadingState(false)
                    message.showToast(this)
                })
    }

    /**
     * Login with social account (generic handler for Facebook and Google).
     */
    private fun loginWithSocialAccount(id: String?, name: String?, image: String?, sessionId: String) {
        // The literal "null" is rejected as well, since ids built with toString can come out as
        // that text.
        if (id != null && id != "" && id != "null") {
            showLoadingState(true)
            // The failure callback branches on the reply code: "118" asks whether to continue,
            // "104" falls through to updateProfile with the same identity, and any other code
            // shows the server message.
            RestTasks.getInstance().loginUser(this, id, name.toString(), socialPlatform, sessionId, { result ->
                val data = Gson().fromJson(result, LoginWrapper::class.java)
                handleLoginResponse(data, true, data)
            },
                    { code, message ->
                        if (code == "118") {
                            showLoadingState(false)
                            showAlreadyLoggedInDialog(false, "", "")
                        } else if (code == "104") {
                            // The spinner is left on here because loginWithPlatform continues the
                            // same request chain and hides it on failure.
                            loginWithPlatform(id, name, image, socialPlatform)
                        } else {
                            showLoadingState(false)
                            message.showToast(this)
                        }
                    })
        } else {
            // Any platform other than 2 gets the Facebook message, including 4, although only the
            // social paths reach this point.
            val platform = if (socialPlatform == 2) {
                getString(R.string.google_login_failed)
            } else {
                getString(R.string.fail_to_sigin_facebook)
            }
            platform.showToast(this)
        }
    }

    private fun showErrorDialog(message: String, action: Boolean) {
        // Showing a dialog on an activity that is finishing would fail, so the call is dropped.
        if (isFinishing) return
        AlertDialog.Builder(this).apply {
            setTitle("")
            setMessage(message)
            setPositiveButton(getString(R.string.alert_positive_btn),
                    DialogInterface.OnClickListener { dialog, id ->
                        run {
                            // With action false, as in every call here, the button only dismisses
                            // the dialog.
                            if (action) {
                                finish()
                            }
                        }
                    })
            show()
        }
    }

    /**
     * Shows or hides the progress bar over the login button.
     */
    private fun showLoadingState(show: Boolean) {

        // The fade length comes from the platform's short animation duration.
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        findViewById<ProgressBar>(ViewIds.login_progress).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(ViewIds.tvLogin).text = ""

        // The alpha fade runs after visibility has already been set, and the listener sets it
        // again when the animation ends so the final state matches show.
        findViewById<ProgressBar>(ViewIds.login_progress).animate().setDuration(shortAnimTime).alpha(
                (if (show) 1 else 0).toFloat()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ProgressBar>(ViewIds.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            }
        })

        findViewById<ProgressBar>(ViewIds.login_progress).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(ViewIds.tvLogin).text = resources.getText(R.string.action_sign_in)
    }

    /**
     * fromRegister picks which request to repeat: true repeats the credentials login with the
     * given username and password, false repeats the social login from the stored fields. Both
     * retries pass session id "1".
     */
    private fun showAlreadyLoggedInDialog(fromRegister: Boolean, username: String, pass: String) {
        if (isFinishing) return
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.already_login_title))
            setMessage(getString(R.string.already_login_message))
            setPositiveButton(getString(R.string.already_login_positive_btn), DialogInterface.OnClickListener { dialog, id ->
                run {
                    if (fromRegister) {
                        loginWithCredentials(username, pass, "1")
                    } else {
                        loginWithSocialAccount(socialId, socialName, imageUrl, "1")
                    }
                }
            })
            setNegativeButton(getString(R.string.already_login_negative_btn),
                    DialogInterface.OnClickListener { dialog, id ->
                        run {
                            showLoadingState(false)
                        }
                    }).show()
        }
    }

    /**
     * Start Facebook login flow.
     */
    private fun startFacebookLogin() {
        // The safe call makes this a no-op when the helper is null, which is the case before
        // onCreate and after onDestroy.
        facebookLoginManager?.logIn(this, object : FacebookCallback<LoginResult> {

            override fun onCancel() {
                getString(R.string.you_are_cancelled_it).showToast(this@LoginActivity)
            }

            override fun onError(exception: FacebookException?) {
                showErrorDialog(getString(R.string.fail_to_sigin_facebook), false)
            }

            override fun onSuccess(loginResult: LoginResult?) {
                // The Graph callback sets socialPlatform to 0 before checking the reply, so a
                // failed reply still leaves the platform set to Facebook.
                val request = GraphRequest.newMeRequest(loginResult?.accessToken, GraphRequest.GraphJSONObjectCallback { `object`, response ->
                    socialPlatform = 0
                    // The reply must contain both id and name; otherwise the Facebook failure
                    // dialog is shown and no server call is made.
                    if (response != null && response.jsonObject != null && response.jsonObject.has("id") && response.jsonObject.has("name")) {
                        socialId = response.jsonObject.get("id").toString()
                        socialName = response.jsonObject.get("name").toString()
                        imageUrl = "https://graph.facebook.com/$socialId/picture?type=large"
                        loginWithSocialAccount(socialId, socialName, imageUrl, "")
                    } else {
                        showErrorDialog(getString(R.string.fail_to_sigin_facebook), false)
                    }
                })
                val parameters = Bundle()
                // Only name and email are requested, and the callback reads just id and name from
                // the reply.
                parameters.putString("fields", "name,email")
                request.parameters = parameters
                request.executeAsync()
            }
        })
    }

    /**
     * Called by the auto-managed GoogleApiClient when it cannot connect.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        getString(R.string.failed_get_data).showToast(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The Google result is handled here and the method returns, so it is never passed to the
        // Facebook helper.
        if (requestCode == googleSignInRequestCode) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleGoogleSignInResult(result)
            return
        }

        try {
            // Any other request code goes to the Facebook helper, but only when the result carries
            // an Intent.
            if (data != null) {
                facebookLoginManager?.forwardActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            // Errors while forwarding the result are ignored
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ButterKnife.bind(this)

        val app = this.applicationContext as MyApplication

        // Created before any click listener is set, so startFacebookLogin and onActivityResult
        // find a helper while the activity is alive.
        facebookLoginManager = FacebookLoginHelper()

        validator.setValidationListener(this)
        // Tapping the sign-in label runs validation, which calls onValidationSucceeded or
        // onValidationFailed.
        findViewById<AppCompatTextView>(ViewIds.tvLogin).setClickWithSound { validator.validate() }
        val drawable = findViewById<AppCompatImageView>(ViewIds.ivRay)?.drawable
        // The ivRay image must have an AnimationDrawable; a missing view or drawable throws on
        // this line.
        val frameAnimation = drawable!! as AnimationDrawable
        frameAnimation.setCallback(findViewById<AppCompatImageView>(ViewIds.ivRay))
        frameAnimation.setVisible(true, true)
        frameAnimation.start()

        // Configure Google Sign-In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        val mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        findViewById<AppCompatImageView>(ViewIds.ivWithGoogle).setClickWithSound {
            // The result comes back in onActivityResult under googleSignInRequestCode.
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
            startActivityForResult(signInIntent, googleSignInRequestCode)
        }
        findViewById<AppCompatTextView>(ViewIds.tvActionBar).text = getString(R.string.actionbar_text_login)
        findViewById<AppCompatImageView>(ViewIds.ivActionBar).setClickWithSound { onBackPressed() }
        findViewById<AppCompatTextView>(ViewIds.tvLogin).setClickWithSound { validator.validate() }
        findViewById<AppCompatTextView>(ViewIds.tvRegister).setClickWithSound {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        findViewById<AppCompatImageView>(ViewIds.ivWithFacebook).setClickWithSound { startFacebookLogin() }
        findViewById<AppCompatTextView>(ViewIds.tvForgot).setClickWithSound { startActivity(Intent(this, ForgotPassActivity::class.java)) }

        findViewById<AppCompatTextView>(ViewIds.tvAccept).setClickWithSound { startActivity(Intent(this, LegalActivity::class.java)) }
        findViewById<AppCompatTextView>(ViewIds.tvPrivacy).setClickWithSound { startActivity(Intent(this, LegalActivity::class.java)) }
        // Stored user data is cleared each time this screen is created.
        clearUserData(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the helper and social fields means a late callback finds nothing stored to
        // retry with.
        facebookLoginManager = null
        socialId = null
        socialName = null
        imageUrl = null
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported on every resume, so returning from the register or legal screens
        // counts again.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Login Screen", "Login Screen")
        AnalyticsTracker.trackScreen("Login Screen")
    }


    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        if (errors != null) {
            for (error in errors) {
                val view = error.view
                val message = error.getCollatedErrorMessage(this)
                // Display error messages ;)
                (view as AppCompatEditText).error = message
            }
        }
    }

    override fun onValidationSucceeded() {
        val id = etEmail.text.toString()
        val password = etPassword.text.toString()
        // Set to the email value so stored or retried state does not keep a platform left over
        // from an earlier social attempt.
        socialPlatform = 4
        loginWithCredentials(id, password, "")
    }
}
