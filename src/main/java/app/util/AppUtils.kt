/*
 * Gathers small helpers used across the app's screens: toasts and alert dialogs, network checks,
 * date conversion, click wrappers, view animations, sign-out, and the frame-id lists for the
 * animated drawables. The AppUtils object at the end re-exposes many of these as JVM static
 * methods for Java-style callers. Server data arrives as cipher text: parseJsonElement decrypts it
 * with AesCipher under RESPONSE_KEY, then picks a JSON object or array by the first character. The
 * dialog helpers that take an Activity check isFinishing first. They then show the dialog through
 * a Handler, either one the caller passes or one bound to the main looper, so socket threads can
 * call them. The only shared state touched here is the default SharedPreferences, which
 * clearUserData wipes except for two flags.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.facebook.login.LoginManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.base.BaseActivity
import com.ralritix.quizcash.room.DatabaseHelper
import com.ralritix.quizcash.ui.main.EventCalenderActivity
import com.ralritix.quizcash.ui.main.MainActivity

import app.prefs.Preferences as AppPreferences
import app.rest.tasks.RestTasks
import app.audio.AudioClickUtils
import app.crypto.AesCipher

import io.socket.engineio.client.EngineIOException

import java.io.EOFException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.net.ssl.SSLException

/**
 * Shows the receiver text as a toast right away and returns it, so the caller can cancel it later;
 * the default duration 0 is Toast.LENGTH_SHORT.
 */
fun String.showToast(context: Context?, duration: Int = 0): Toast {
    val toast = Toast.makeText(context, this, duration)
    toast.show()
    return toast
}

/**
 * Builds the payload {"socketError": <type>} that tells the server why the socket closed; the
 * throwable is logged first. Example: a ConnectException gives
 * {"socketError":"socket_force_stop"}, while an IllegalStateException gives "socket_regular_stop".
 */
fun buildSocketErrorParams(throwable: Throwable?): JsonObject {
    val params = JsonObject()
    Log.d("Error>>>><<<", "${throwable}")
    // SSL, unknown-host, refused-connection, EOF and engine.io errors are reported as a forced stop. Every
    // other throwable, including null, is reported as a regular stop.
    val errorType = when {
        (throwable is SSLException || throwable is UnknownHostException || throwable is ConnectException || throwable is EOFException || throwable is EngineIOException) -> {
            "socket_force_stop"
        }
        else -> {
            "socket_regular_stop"
        }
    }
    params.addProperty("socketError", errorType)
    return params

}

/**
 * Converts a "yyyy-MM-dd HH:mm:ss" timestamp into the newFormat pattern in the device's zone, then
 * swaps the am/pm markers for the app's string resources. Example: a time of 12:00:00 with pattern
 * "hh:mm a" on a device at UTC becomes "09:00" followed by the am resource.
 */
fun formatLocalDate(context: Context, dateString: String, newFormat: String): String {
    val io = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // The input is always read as GMT+03:00, whatever offset the sender meant; the output uses the
    // device zone, so the shown time moves by the difference between the two.
    io.timeZone = TimeZone.getTimeZone("GMT+03:00")
    val oo = SimpleDateFormat(newFormat, Locale.getDefault())
    oo.timeZone = TimeZone.getDefault()

    var output: Date? = null

    try {
        output = io.parse(dateString)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // A parse failure is logged and the original string comes back untouched, so callers get the
    // raw input instead of an exception.
    if (output == null) {
        return dateString
    }

    // Replacement is plain substring replacement over the whole formatted text, so lowercase and
    // uppercase markers map to the same resource, and any other "am" or "pm" letters that
    // newFormat produces are replaced as well.
    return oo.format(output).replace("pm", context.getString(R.string.pm)).replace("PM", context.getString(R.string.pm)).replace("am", context.getString(R.string.am)).replace("AM", context.getString(R.string.am))
}

/**
 * Hides the soft keyboard using the content view's window token, so it works whichever view has
 * focus; if the content view is not found, nothing happens.
 */
fun hideKeyboard(activity: Activity) {
    val view = activity.findViewById<View>(android.R.id.content)
    if (view != null) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Builds an alert with an optional text field. The positive button passes the typed text, or null
 * when showInput is false. The negative button exists only when hasNegativeButton is true.
 */
private fun showInputDialog(activity: Activity, handler: Handler, title: String, message: String, hasNegativeButton: Boolean, showInput: Boolean, positiveBtnTxt: String, negBtnTxt: String, onInputCallback: ((input: String?) -> Unit)?, onNegativeCallback: (() -> Unit)?) {
    // The finishing check runs only here, at call time, not when the posted show runs later.
    if (activity.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(activity)
    // The EditText is created from the builder's context so it takes the dialog's theme.
    val input = if (showInput) EditText(builder.context) else null
    if (showInput) {
        val padding = input!!.paddingBottom
        // Sets 32 px of left and right padding and keeps the field's own top and bottom padding.
        input.setPadding(32, input.paddingTop, 32, padding)
        builder.setView(input)
    }
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setPositiveButton(positiveBtnTxt) { _, _ ->
        if (onInputCallback != null) {
            onInputCallback(if (showInput) input!!.text.toString() else null)
        }
    }
    if (hasNegativeButton) {
        builder.setNegativeButton(negBtnTxt,
                DialogInterface.OnClickListener { _, _ ->
                    onNegativeCallback?.invoke()
                }
        )
    }
    // Only the show is posted: the dialog is built on the calling thread and appears on the
    // handler's looper thread, and the button callbacks run there when tapped.
    handler.post { builder.show() }
}

//show alert dialog
fun showAlertDialog(context: Activity, handler: Handler, title: String, message: String, hasNegativeButton: Boolean, showInput: Boolean, onInputCallback: ((input: String?) -> Unit)? = null, onNegativeCallback: (() -> Unit)? = null) {
    // Same as showInputDialog, with the app's standard positive and negative labels taken from
    // resources.
    showInputDialog(context, handler, title, message, hasNegativeButton, showInput, context.getString(R.string.alert_positive_btn), context.getString(R.string.alert_negative_btn), onInputCallback, onNegativeCallback)
}

//show no internet view whenever there's no internet
fun updateNoInternetView(activity: Activity, linNoInternet: LinearLayout, mCallback: (() -> Unit)?) {
    // A finishing activity gets no update, and the callback is not called either.
    if (activity.isFinishing) {
        return
    }
    // Inverts isNetworkAvailable: the banner is VISIBLE only when no connected network is found,
    // and GONE otherwise, so it takes no space.
    val isNetworkUnavailable: Boolean = when (isNetworkAvailable(activity)) {
        true -> false
        false -> true
    }
    linNoInternet.visibility = if (isNetworkUnavailable) {
        View.VISIBLE
    } else {
        View.GONE
    }
    // The callback runs after every update, whether the device is connected or not.
    mCallback?.invoke()
}

//show alert dialog for socket failure
fun showSocketFailure(activity: Activity, backOnConfirm: Boolean) {
    if (activity.isFinishing) {
        return
    }
    // Posting to the main looper lets socket or background threads call this, since the dialog is
    // built inside the runnable on the main thread.
    Handler(Looper.getMainLooper()).post(SocketFailureDialog(activity, backOnConfirm))
}

/**
 * Like showSocketFailure, except the confirm button runs the callback instead of going back.
 */
fun showSocketFailureWithCallback(activity: Activity, backOnConfirm: Boolean, callback: (() -> Unit)?) {
    if (activity.isFinishing) {
        return
    }
    Handler(Looper.getMainLooper()).post(SocketFailureCallbackDialog(activity, backOnConfirm, callback))
}

//socket failure
private class SocketFailureDialog(private val activity: Activity, private val backOnConfirm: Boolean) : Runnable {

    /**
     * Runs on the main thread. The dialog cannot be cancelled by the back key or by an outside
     * tap, so its single button is the only way to close it.
     */
    override fun run() {
        /** Instantiate an AlertDialog.Builder with its constructor */
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        /** Set the dialog characteristics */
        builder.setTitle(activity.getString(R.string.socket_failure_title))
        builder.setMessage(activity.getString(R.string.socket_failure_msg))
        builder.setCancelable(false)
        builder.setPositiveButton(activity.getString(R.string.alert_positive_btn), SocketFailureDialogListener())

        /** Show the dialog */
        builder.show()

    }

    /**
     * Confirming always closes the dialog; when backOnConfirm is true it also calls onBackPressed
     * on the same activity.
     */
    inner class SocketFailureDialogListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            if (backOnConfirm) {
                activity.onBackPressed()
            }
        }

    }

}

/**
 * Shows the same non-cancellable socket-failure dialog as SocketFailureDialog, with a
 * caller-supplied action on confirm.
 */
private class SocketFailureCallbackDialog(private val activity: Activity, private val backOnConfirm: Boolean, private val callback: (() -> Unit)?) : Runnable {

    override fun run() {
        /** Instantiate an AlertDialog.Builder with its constructor */
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        /** Set the dialog characteristics */
        builder.setTitle(activity.getString(R.string.socket_failure_title))
        builder.setMessage(activity.getString(R.string.socket_failure_msg))
        builder.setCancelable(false)
        builder.setPositiveButton(activity.getString(R.string.alert_positive_btn), SocketFailureCallbackListener())

        /** Show the dialog */
        builder.show()

    }

    inner class SocketFailureCallbackListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            // The callback runs only when backOnConfirm is true. With false, or with a null
            // callback, the button just closes the dialog.
            if (backOnConfirm) {
                callback?.invoke()
            }
        }

    }

}

//show dialog at screen width minus a margin
fun showFullWidthDialog(context: Context?, dialog: Dialog) {
    // The copy keeps the dialog window's current attributes, so only the width and height set
    // below change.
    val wmlp = WindowManager.LayoutParams()
    wmlp.copyFrom(dialog.window?.attributes)
    // The context must be a non-null BaseActivity, or this cast throws. The width is screenWidth
    // minus margin_24 in pixels, because getDimension returns pixels. Example: a 1080 px screen
    // and a 24 dp margin at density 3 (72 px) give 1008 px.
    wmlp.width = (context as BaseActivity).screenWidth - (context.resources?.getDimension(R.dimen.margin_24)?.toInt() ?: 0)
    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
    // The dialog is shown first; the transparent background and the new size are applied to its
    // live window afterwards.
    dialog.show()
    dialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window?.setAttributes(wmlp)
}

//animate scale X
fun animateScaleX(v: View, start: Float, end: Float, listener: Animation.AnimationListener?) {
    // Scales horizontally from start to end around the view's center over 300 ms. The height stays
    // at 1, and fillAfter keeps the final scale instead of snapping back when the animation ends.
    val fade = ScaleAnimation(start, end, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
    fade.fillAfter = true
    fade.duration = 300
    fade.setAnimationListener(listener)
    v.startAnimation(fade)
}

//animate scale Y
fun animateScaleY(v: View, start: Float, end: Float, listener: Animation.AnimationListener?) {
    // The vertical counterpart, with the same center pivot and fillAfter but a 500 ms duration.
    val fade = ScaleAnimation(1f, 1f , start, end , Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
    fade.fillAfter = true
    fade.duration = 500
    fade.setAnimationListener(listener)
    v.startAnimation(fade)
}

//animate from right
fun slideInFromRight(v: View, listener: Animation.AnimationListener?) {
    // Moves the view from one full parent width to the right into its laid-out place over 500 ms,
    // speeding up toward the end; the vertical offset stays 0.
    val anim = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
    anim.duration = 500
    anim.interpolator = AccelerateInterpolator()
    anim.setAnimationListener(listener)
    v.startAnimation(anim)
}

//click on view with sound
fun View.setClickWithSound(listener: View.OnClickListener) {
    // Replaces any listener already on the view. The sound is tried first, and any exception from
    // getting or playing it is swallowed; then the listener runs, and exceptions from the listener
    // itself are not caught.
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                (AudioClickUtils.getInstanceLazy().value as AudioClickUtils).play(context)
            } catch (e: java.lang.Exception) {
                // a failed click sound must not block the click
            }
            listener.onClick(v)

        }
    })
}

//click on view with sound
fun View.setClickWithSoundAction(onClick: () -> Unit) {
    // The lambda form of setClickWithSound, in the same order: sound first, then the action.
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                (AudioClickUtils.getInstanceLazy().value as AudioClickUtils).play(context)
            } catch (e: java.lang.Exception) {
                // a failed click sound must not block the click
            }
            onClick.invoke()
        }
    })
}

//check google play service
fun checkPlayServices(context: Context): Boolean {
    // The error dialog reports back to the activity's onActivityResult with this request code.
    val requestCode = 9000
    // Returns true only for SUCCESS. Any other result returns false after either showing the
    // system resolution dialog (user-recoverable errors only, which requires the context to be an
    // Activity) or logging.
    val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
    if (resultCode != ConnectionResult.SUCCESS) {
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, context as Activity, requestCode)
                    .show()
        } else {
            Log.v("AppUtils", "This device is not supported.")
        }
        return false
    }
    return true
}

//check whether service is running
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {

    val manager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches the fully qualified class name against every service the system reports. Since
    // Android 8.0 this list holds only the caller's own services, which still covers this app's.
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.className)) {
            return true
        }
    }
    return false
}

//decrypt string
fun decryptString(cipherText: String): String {
    // Decrypts with AesCipher under AppUtils.RESPONSE_KEY, the same key parseJsonElement relies on
    // through this function.
    return AesCipher().decrypt(cipherText, AppUtils.RESPONSE_KEY)
}

//check if network is connected
fun isNetworkAvailable(context: Context): Boolean {
    // Returns true only when an active network exists and reports itself connected. No active
    // network, or any exception such as a missing permission, gives false.
    var isConnected = false
    try {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            isConnected = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return isConnected
}

//check if string is json object
fun isJsonObjectString(decryptedString:String):Boolean{
    // Checks only the first character, with no trimming, so text with a leading space counts as
    // not an object.
    return decryptedString.startsWith("{")
}

/**
 * The argument is cipher text: it is decrypted first, then parsed as a JsonObject if it starts
 * with "{" and as a JsonArray otherwise. Malformed JSON, or valid JSON that is neither, makes Gson
 * throw.
 */
fun parseJsonElement(decryptedString: String): JsonElement {
    val jsonDecrypted = decryptString(decryptedString)
    return if (isJsonObjectString(jsonDecrypted))JsonParser().parse(jsonDecrypted).asJsonObject else JsonParser().parse(jsonDecrypted).asJsonArray
}

//current Kuwait wall-clock time, read back in the default time zone
@Throws(ParseException::class)
fun getKuwaitDate(): Date {

    // "hh" plus "a" gives a 12-hour clock with a marker; both formatters share this pattern and
    // the default locale, so the text parses back.
    val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("Asia/Kuwait")

    val currentLocalTime = Date()

    // dateStr holds the current wall-clock time in Asia/Kuwait, to the second.
    val dateStr = sdf.format(currentLocalTime)
    Log.d(EventCalenderActivity.TAG, dateStr)

    val sdf2 = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())

    // sdf2 uses the device zone, so the Kuwait clock fields are read as local time. Example: on a
    // device at UTC, at 09:00 UTC the text says 12:00:00 PM, and the returned Date is 12:00 UTC,
    // three hours after the real instant.
    return sdf2.parse(dateStr)
}

//clear user data, keeping the audio and hint preferences
fun clearUserData(context: Context) {
    // Signs out of the Facebook login and reports a Google sign-out before the local data is
    // wiped.
    LoginManager.getInstance().logOut()
    com.google.android.gms.common.api.internal.GoogleApiManager.reportSignOut()
    // Both flags are read before the clear and written back after it, so they survive; if they
    // were never stored, audio comes back true and the hint flag false.
    val audioIsPlaying = AppPreferences.getBoolean("audio_is_playing", true)
    val isHintSeen = AppPreferences.getBoolean("isHintViewSeen", false)
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val preferencesEditor = prefs.edit()
    // clear() with apply() empties the in-memory default preferences at once; the disk write
    // happens in the background.
    preferencesEditor.clear()
    preferencesEditor.apply()
    AppPreferences.putBoolean("audio_is_playing", audioIsPlaying)
    AppPreferences.putBoolean("isHintViewSeen", isHintSeen)
}

//parse a date string, null if it cannot be parsed
@SuppressLint("SimpleDateFormat")
fun parseDate(strDate: String): Date? {
    return try {
        // Uses the device time zone and locale. Any parse failure is logged and turned into null
        // instead of an exception.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

//get ahlam frames
fun getAhlamFrames(): IntArray {

    // Returns 31 mipmap ids in play order; an id that repeats shows the same image again at that
    // position.
    return intArrayOf(R.mipmap.ahlam_00000, R.mipmap.ahlam_00001, R.mipmap.ahlam_00001,
            R.mipmap.ahlam_00001, R.mipmap.ahlam_00001, R.mipmap.ahlam_00005, R.mipmap.ahlam_00006, R.mipmap.ahlam_00007,
            R.mipmap.ahlam_00008, R.mipmap.ahlam_00009,
            R.mipmap.ahlam_00010, R.mipmap.ahlam_00011, R.mipmap.ahlam_00011, R.mipmap.ahlam_00013,
            R.mipmap.ahlam_00014, R.mipmap.ahlam_00015, R.mipmap.ahlam_00016, R.mipmap.ahlam_00017,
            R.mipmap.ahlam_00018, R.mipmap.ahlam_00019, R.mipmap.ahlam_00020, R.mipmap.ahlam_00021,
            R.mipmap.ahlam_00022, R.mipmap.ahlam_00023, R.mipmap.ahlam_00024, R.mipmap.ahlam_00025,
            R.mipmap.ahlam_00026, R.mipmap.ahlam_00027, R.mipmap.ahlam_00028, R.mipmap.ahlam_00029,
            R.mipmap.ahlam_00030)
}

//get aywa keda frames
fun getAywaKedaFrames(): IntArray {

    // Returns 19 ids in order, 00000 through 00018.
    return intArrayOf(R.mipmap.aywa_keda_00000, R.mipmap.aywa_keda_00001, R.mipmap.aywa_keda_00002,
            R.mipmap.aywa_keda_00003, R.mipmap.aywa_keda_00004, R.mipmap.aywa_keda_00005, R.mipmap.aywa_keda_00006,
            R.mipmap.aywa_keda_00007,
            R.mipmap.aywa_keda_00008, R.mipmap.aywa_keda_00009, R.mipmap.aywa_keda_00010,
            R.mipmap.aywa_keda_00011, R.mipmap.aywa_keda_00012, R.mipmap.aywa_keda_00013,
            R.mipmap.aywa_keda_00014, R.mipmap.aywa_keda_00015, R.mipmap.aywa_keda_00016,
            R.mipmap.aywa_keda_00017, R.mipmap.aywa_keda_00018)
}

//get congrats training frames
fun getCongratsTrainingFrames(): IntArray {

    // Returns 34 ids in order, 00000 through 00033.
    return intArrayOf(R.mipmap.congrats_training_00000, R.mipmap.congrats_training_00001, R.mipmap.congrats_training_00002,
            R.mipmap.congrats_training_00003, R.mipmap.congrats_training_00004, R.mipmap.congrats_training_00005,
            R.mipmap.congrats_training_00006, R.mipmap.congrats_training_00007,
            R.mipmap.congrats_training_00008, R.mipmap.congrats_training_00009,
            R.mipmap.congrats_training_00010, R.mipmap.congrats_training_00011, R.mipmap.congrats_training_00012,
            R.mipmap.congrats_training_00013, R.mipmap.congrats_training_00014, R.mipmap.congrats_training_00015,
            R.mipmap.congrats_training_00016, R.mipmap.congrats_training_00017, R.mipmap.congrats_training_00018,
            R.mipmap.congrats_training_00019, R.mipmap.congrats_training_00020, R.mipmap.congrats_training_00021,
            R.mipmap.congrats_training_00022, R.mipmap.congrats_training_00023, R.mipmap.congrats_training_00024,
            R.mipmap.congrats_training_00025, R.mipmap.congrats_training_00026, R.mipmap.congrats_training_00027,
            R.mipmap.congrats_training_00028, R.mipmap.congrats_training_00029, R.mipmap.congrats_training_00030,
            R.mipmap.congrats_training_00031, R.mipmap.congrats_training_00032, R.mipmap.congrats_training_00033)
}

//get edello frames
fun getEdelloFrames(): IntArray {

    // Returns 30 ids that climb to edello_000015 and then run back down, so the sequence ends near
    // where it began.
    return intArrayOf(R.mipmap.edello_00001, R.mipmap.edello_00001, R.mipmap.edello_00003,
            R.mipmap.edello_00004, R.mipmap.edello_00005, R.mipmap.edello_00006, R.mipmap.edello_00007,
            R.mipmap.edello_00008, R.mipmap.edello_00009,
            R.mipmap.edello_000010, R.mipmap.edello_000011, R.mipmap.edello_000012,
            R.mipmap.edello_000013, R.mipmap.edello_000014, R.mipmap.edello_000015, R.mipmap.edello_000015,
            R.mipmap.edello_000014, R.mipmap.edello_000013, R.mipmap.edello_000012, R.mipmap.edello_000011,
            R.mipmap.edello_000010, R.mipmap.edello_00009, R.mipmap.edello_00008, R.mipmap.edello_00007,
            R.mipmap.edello_00006, R.mipmap.edello_00005, R.mipmap.edello_00004, R.mipmap.edello_00003,
            R.mipmap.edello_00001, R.mipmap.edello_00001)
}

//get enta maalem frames
fun getEntaMaalemFrames(): IntArray {

    // Returns 38 ids in order, 00000 through 00037.
    return intArrayOf(R.mipmap.enta_maalem_00000, R.mipmap.enta_maalem_00001, R.mipmap.enta_maalem_00002,
            R.mipmap.enta_maalem_00003, R.mipmap.enta_maalem_00004, R.mipmap.enta_maalem_00005, R.mipmap.enta_maalem_00006,
            R.mipmap.enta_maalem_00007,
            R.mipmap.enta_maalem_00008, R.mipmap.enta_maalem_00009, R.mipmap.enta_maalem_00010,
            R.mipmap.enta_maalem_00011, R.mipmap.enta_maalem_00012, R.mipmap.enta_maalem_00013,
            R.mipmap.enta_maalem_00014, R.mipmap.enta_maalem_00015, R.mipmap.enta_maalem_00016,
            R.mipmap.enta_maalem_00017, R.mipmap.enta_maalem_00018, R.mipmap.enta_maalem_00019,
            R.mipmap.enta_maalem_00020, R.mipmap.enta_maalem_00021, R.mipmap.enta_maalem_00022,
            R.mipmap.enta_maalem_00023, R.mipmap.enta_maalem_00024, R.mipmap.enta_maalem_00025,
            R.mipmap.enta_maalem_00026, R.mipmap.enta_maalem_00027, R.mipmap.enta_maalem_00028,
            R.mipmap.enta_maalem_00029, R.mipmap.enta_maalem_00030, R.mipmap.enta_maalem_00031,
            R.mipmap.enta_maalem_00032, R.mipmap.enta_maalem_00033, R.mipmap.enta_maalem_00034,
            R.mipmap.enta_maalem_00035, R.mipmap.enta_maalem_00036, R.mipmap.enta_maalem_00037)
}

//get fifi frames
fun getFifiFrames(): IntArray {

    // Returns 31 ids that rise to fifi_00015, come back down, and close on fifi_00031.
    return intArrayOf(R.mipmap.fifi_00001, R.mipmap.fifi_00002, R.mipmap.fifi_00003,
            R.mipmap.fifi_00004, R.mipmap.fifi_00026, R.mipmap.fifi_00006, R.mipmap.fifi_00007,
            R.mipmap.fifi_00008, R.mipmap.fifi_00009,
            R.mipmap.fifi_00010, R.mipmap.fifi_00011, R.mipmap.fifi_00012, R.mipmap.fifi_00013,
            R.mipmap.fifi_00014, R.mipmap.fifi_00015, R.mipmap.fifi_00015, R.mipmap.fifi_00014,
            R.mipmap.fifi_00013, R.mipmap.fifi_00012, R.mipmap.fifi_00011, R.mipmap.fifi_00010,
            R.mipmap.fifi_00009, R.mipmap.fifi_00008, R.mipmap.fifi_00007, R.mipmap.fifi_00006,
            R.mipmap.fifi_00026, R.mipmap.fifi_00004, R.mipmap.fifi_00003, R.mipmap.fifi_00002,
            R.mipmap.fifi_00001, R.mipmap.fifi_00031)
}

//get khateer frames
fun getKhateerFrames(): IntArray {

    // Returns 17 ids that rise to khateer_00009 and then fall back to khateer_00002.
    return intArrayOf(R.mipmap.khateer_00001, R.mipmap.khateer_00001, R.mipmap.khateer_00002,
            R.mipmap.khateer_00003, R.mipmap.khateer_00004, R.mipmap.khateer_00005, R.mipmap.khateer_00006,
            R.mipmap.khateer_00007, R.mipmap.khateer_00008,
            R.mipmap.khateer_00009, R.mipmap.khateer_00008, R.mipmap.khateer_00007,
            R.mipmap.khateer_00006, R.mipmap.khateer_00005, R.mipmap.khateer_00004, R.mipmap.khateer_00003,
            R.mipmap.khateer_00002)
}

//get mabrook frames
fun getMabrookFrames(): IntArray {

    // Returns 30 ids in order, mabrook1 through mabrook30.
    return intArrayOf(R.mipmap.mabrook1, R.mipmap.mabrook2, R.mipmap.mabrook3,
            R.mipmap.mabrook4, R.mipmap.mabrook5, R.mipmap.mabrook6, R.mipmap.mabrook7,
            R.mipmap.mabrook8, R.mipmap.mabrook9, R.mipmap.mabrook10,
            R.mipmap.mabrook11, R.mipmap.mabrook12, R.mipmap.mabrook13,
            R.mipmap.mabrook14, R.mipmap.mabrook15, R.mipmap.mabrook16,
            R.mipmap.mabrook17, R.mipmap.mabrook18, R.mipmap.mabrook19,
            R.mipmap.mabrook20, R.mipmap.mabrook21, R.mipmap.mabrook22,
            R.mipmap.mabrook23, R.mipmap.mabrook24, R.mipmap.mabrook25,
            R.mipmap.mabrook26, R.mipmap.mabrook27,
            R.mipmap.mabrook28, R.mipmap.mabrook29, R.mipmap.mabrook30)
}

//get raheeb frames
fun getRaheebFrames(): IntArray {

    // Returns 23 ids, with most images listed twice in a row.
    return intArrayOf(R.mipmap.raheeb_00001, R.mipmap.raheeb_00001, R.mipmap.raheeb_00003,
            R.mipmap.raheeb_00004, R.mipmap.raheeb_00004, R.mipmap.raheeb_00006, R.mipmap.raheeb_00006,
            R.mipmap.raheeb_00009, R.mipmap.raheeb_00009, R.mipmap.raheeb_00011, R.mipmap.raheeb_00011,
            R.mipmap.raheeb_00012, R.mipmap.raheeb_00012, R.mipmap.raheeb_00014, R.mipmap.raheeb_00014,
            R.mipmap.raheeb_00016, R.mipmap.raheeb_00016, R.mipmap.raheeb_00019, R.mipmap.raheeb_00019,
            R.mipmap.raheeb_00020, R.mipmap.raheeb_00020, R.mipmap.raheeb_00022, R.mipmap.raheeb_00022)
}

//get ya salam frames
fun getYaSalamFrames(): IntArray {

    // Returns 20 ids, from ya_salam_00000 through ya_salam_00019.
    return intArrayOf(R.mipmap.ya_salam_00000, R.mipmap.ya_salam_00001, R.mipmap.ya_salam_00001,
            R.mipmap.ya_salam_00003, R.mipmap.ya_salam_00004, R.mipmap.ya_salam_00005, R.mipmap.ya_salam_00006,
            R.mipmap.ya_salam_00007,
            R.mipmap.ya_salam_00008, R.mipmap.ya_salam_00009, R.mipmap.ya_salam_00010,
            R.mipmap.ya_salam_00011, R.mipmap.ya_salam_00012, R.mipmap.ya_salam_00013,
            R.mipmap.ya_salam_00014, R.mipmap.ya_salam_00015, R.mipmap.ya_salam_00016,
            R.mipmap.ya_salam_00017, R.mipmap.ya_salam_00018, R.mipmap.ya_salam_00019)
}

//get yewazza frames
fun getYewazzaFrames(): IntArray {

    // Returns 30 ids in order, 00000 through 00029.
    return intArrayOf(R.mipmap.yewazza_00000, R.mipmap.yewazza_00001, R.mipmap.yewazza_00002,
            R.mipmap.yewazza_00003, R.mipmap.yewazza_00004, R.mipmap.yewazza_00005, R.mipmap.yewazza_00006,
            R.mipmap.yewazza_00007,
            R.mipmap.yewazza_00008, R.mipmap.yewazza_00009, R.mipmap.yewazza_00010,
            R.mipmap.yewazza_00011, R.mipmap.yewazza_00012, R.mipmap.yewazza_00013,
            R.mipmap.yewazza_00014, R.mipmap.yewazza_00015, R.mipmap.yewazza_00016,
            R.mipmap.yewazza_00017, R.mipmap.yewazza_00018, R.mipmap.yewazza_00019,
            R.mipmap.yewazza_00020, R.mipmap.yewazza_00021, R.mipmap.yewazza_00022,
            R.mipmap.yewazza_00023, R.mipmap.yewazza_00024, R.mipmap.yewazza_00025,
            R.mipmap.yewazza_00026, R.mipmap.yewazza_00027, R.mipmap.yewazza_00028,
            R.mipmap.yewazza_00029)
}

//get back frames
fun getBackFrames(): IntArray {

    // Returns 65 ids: back_0001 twice, then back_0002 through back_0064. Each call builds a new
    // array.
    return intArrayOf(R.mipmap.back_0001, R.mipmap.back_0001, R.mipmap.back_0002, R.mipmap.back_0003,
            R.mipmap.back_0004, R.mipmap.back_0005, R.mipmap.back_0006, R.mipmap.back_0007,
            R.mipmap.back_0008, R.mipmap.back_0009, R.mipmap.back_0010, R.mipmap.back_0011,
            R.mipmap.back_0012, R.mipmap.back_0013, R.mipmap.back_0014, R.mipmap.back_0015,
            R.mipmap.back_0016, R.mipmap.back_0017, R.mipmap.back_0018, R.mipmap.back_0019,
            R.mipmap.back_0020, R.mipmap.back_0021, R.mipmap.back_0022, R.mipmap.back_0023,
            R.mipmap.back_0024, R.mipmap.back_0025, R.mipmap.back_0026, R.mipmap.back_0027,
            R.mipmap.back_0028, R.mipmap.back_0029, R.mipmap.back_0030, R.mipmap.back_0031,
            R.mipmap.back_0032, R.mipmap.back_0033, R.mipmap.back_0034, R.mipmap.back_0035,
            R.mipmap.back_0036, R.mipmap.back_0037, R.mipmap.back_0038, R.mipmap.back_0039,
            R.mipmap.back_0040, R.mipmap.back_0041, R.mipmap.back_0042, R.mipmap.back_0043,
            R.mipmap.back_0044, R.mipmap.back_0045, R.mipmap.back_0046, R.mipmap.back_0047,
            R.mipmap.back_0048, R.mipmap.back_0049, R.mipmap.back_0050, R.mipmap.back_0051,
            R.mipmap.back_0052, R.mipmap.back_0053, R.mipmap.back_0054, R.mipmap.back_0055,
            R.mipmap.back_0056, R.mipmap.back_0057, R.mipmap.back_0058, R.mipmap.back_0059,
            R.mipmap.back_0060, R.mipmap.back_0061, R.mipmap.back_0062, R.mipmap.back_0063,
            R.mipmap.back_0064)
}

//get intro images
fun getIntroImages(): IntArray {
    // Holds eight intro drawables followed by two 0 entries, 10 values in all; Android never
    // assigns 0 as a resource id.
    return intArrayOf(R.drawable.intro_image_1, R.drawable.intro_image_2,
            R.drawable.intro_image_3, R.drawable.intro_image_4, R.drawable.intro_image_5,
            R.drawable.intro_image_6, R.drawable.intro_image_7, R.drawable.intro_image_8, 0, 0)
}

//get frames for drawables
fun getFramesForDrawable(resource: Int):IntArray{
    // Maps each of ten animated drawables to its frame list. Any other id, including the back and
    // congrats animations, gives an empty array, so callers see size 0 rather than an exception.
    return when(resource){
        R.drawable.yewazza -> getYewazzaFrames()
        R.drawable.ya_salam -> getYaSalamFrames()
        R.drawable.raheeb -> getRaheebFrames()
        R.drawable.mabrook -> getMabrookFrames()
        R.drawable.khateer -> getKhateerFrames()
        R.drawable.fifi -> getFifiFrames()
        R.drawable.enta_maalem -> getEntaMaalemFrames()
        R.drawable.edello -> getEdelloFrames()
        R.drawable.aywa_keda -> getAywaKedaFrames()
        R.drawable.ahlam -> getAhlamFrames()
        else -> intArrayOf()
    }
}

//label the date as today when it matches the current date, otherwise as tomorrow
fun relativeDayLabel(date:String): String{
    // Both the timestamp and now are cut to "yyyy-MM-dd" in the device zone before comparing, so
    // the time of day is ignored. A string that does not match "yyyy-MM-dd HH:mm:ss" throws
    // ParseException here.
    val d = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)!!)
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    // The first label is returned only when both dates fall on the same day. Every other date, past or
    // future, gets the second label.
    return if (d == today) {
        "اليوم "
    } else "الغد "
}

fun signOut(context: Context){
    // The lambda holds the local sign-out steps and runs only if RestTasks calls it back; the last
    // argument is null.
    val repository = RestTasks.getInstance()
    repository.logout(context, {
        // Local preferences are cleared before MainActivity starts, so the new screen sees a
        // signed-out state.
        clearUserData(context)
        AnalyticsTracker.trackEvent("Click", "Sign Out Click")
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes the
        // existing activities so back cannot return to a signed-in screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        // The database is cleared last; startActivity only schedules the launch, so this runs
        // before MainActivity opens.
        DatabaseHelper.clearAll()

    }, null)

}

//back frames in property form
@get:JvmName("backFrames")
val backFrames: IntArray get() = getBackFrames()

//wrap a click action so that a click within a second of the last one is skipped
private fun skippingFastClicks(onClick: () -> Unit): () -> Unit {
    // Starting at -1000 lets the first click through even when elapsedRealtime is still under
    // 1000, right after boot.
    var lastClick = -1000L
    // lastClick lives in this closure, so each wrapped action, and therefore each view it is set
    // on, keeps its own timer.
    return {
        val now = SystemClock.elapsedRealtime()
        // A skipped click does not move lastClick, so the window counts from the last accepted
        // click. Example: clicks at 5000, 5400 and 6000 ms run, skip and run.
        if (now - lastClick >= 1000) {
            lastClick = now
            onClick()
        }
    }
}

//click on view, skipping fast repeated clicks
fun View.setSafeOnClickListener(onClick: () -> Unit) {
    // Replaces any click listener on the view; this variant plays no sound.
    val action = skippingFastClicks(onClick)
    setOnClickListener { action() }
}

//click on view with sound, skipping fast repeated clicks
fun View.setOnClickWithSoundRedAndSkipFastClicks(onClick: () -> Unit) {
    // The filter sits inside the sound wrapper, so the click sound plays on every tap, while the
    // action runs at most once per second.
    setClickWithSoundAction(skippingFastClicks(onClick))
}

//whether a stored login has lost its session, so the user has to log in again
fun shouldLogOut(activity: Activity): Boolean {
    // True only when the stored login flag is true and the session id is null or empty, so a user
    // who never logged in is never sent back to log in.
    return AppPreferences.getBoolean("isLogin", false) && AppPreferences.getString("sessionId", "").isNullOrEmpty()
}

/**
 * The functions above under the class name, for callers that write AppUtils.x(...) (static members in
 * Java). A few carry the names those callers use for an existing function.
 */
object AppUtils {
    /** Key of the encrypted "data" of the server's answers and of the socket payloads. */
    const val RESPONSE_KEY = "DECRYPTION_KEY_PLACEHOLDER"

    @JvmStatic fun showToast(text: String, context: Context?, duration: Int = 0): Toast = text.showToast(context, duration)
    @JvmStatic fun setClickWithSoundAction(view: View, onClick: () -> Unit) = view.setClickWithSoundAction(onClick)
    /**
     * Another name for setClickWithSoundAction, with the same sound-then-action order.
     */
    @JvmStatic fun onClick(view: View, onClick: () -> Unit) = view.setClickWithSoundAction(onClick)
    @JvmStatic fun setClickWithSound(view: View, listener: View.OnClickListener) = view.setClickWithSound(listener)
    /**
     * The lambda overload goes through setClickWithSoundAction; the OnClickListener overload above
     * goes through setClickWithSound.
     */
    @JvmStatic fun setClickWithSound(view: View, onClick: () -> Unit) = view.setClickWithSoundAction(onClick)
    @JvmStatic fun setOnSafeClickListener(view: View, onClick: () -> Unit) = view.setSafeOnClickListener(onClick)
    fun View?.onClickWithSound(onClick: () -> Unit) { this?.setClickWithSoundAction(onClick) }
    @JvmStatic fun animateScaleX(v: View, start: Float, end: Float, listener: Animation.AnimationListener?) = app.util.animateScaleX(v, start, end, listener)
    @JvmStatic fun animateScaleY(v: View, start: Float, end: Float, listener: Animation.AnimationListener?) = app.util.animateScaleY(v, start, end, listener)
    @JvmStatic fun slideInFromRight(v: View, listener: Animation.AnimationListener?) = app.util.slideInFromRight(v, listener)
    @JvmStatic fun getBackFrames(): IntArray = app.util.getBackFrames()
    /**
     * Each read builds a fresh 65-entry back-frames array.
     */
    @get:JvmName("backFrames") val backFrames: IntArray get() = app.util.getBackFrames()
    /**
     * Returns exactly the back frames that getBackFrames returns.
     */
    @JvmStatic fun getRayFrames(): IntArray = app.util.getBackFrames()
    @JvmStatic fun getFramesForDrawable(resource: Int): IntArray = app.util.getFramesForDrawable(resource)
    @JvmStatic fun getCongratsTrainingFrames(): IntArray = app.util.getCongratsTrainingFrames()
    @JvmStatic fun getIntroImages(): IntArray = app.util.getIntroImages()
    @JvmStatic fun showSocketFailure(activity: Activity, backOnConfirm: Boolean) = app.util.showSocketFailure(activity, backOnConfirm)
    @JvmStatic fun isNetworkAvailable(context: Context): Boolean = app.util.isNetworkAvailable(context)
    @JvmStatic fun formatLocalDate(context: Context, dateString: String, newFormat: String): String = app.util.formatLocalDate(context, dateString, newFormat)
    @JvmStatic fun updateNoInternetView(activity: Activity, linNoInternet: LinearLayout, mCallback: (() -> Unit)?) = app.util.updateNoInternetView(activity, linNoInternet, mCallback)
    @JvmStatic fun showFullWidthDialog(context: Context?, dialog: Dialog) = app.util.showFullWidthDialog(context, dialog)
    @JvmStatic fun parseDate(strDate: String): Date? = app.util.parseDate(strDate)
    @JvmStatic fun hideKeyboard(activity: Activity) = app.util.hideKeyboard(activity)
    @JvmStatic fun buildSocketErrorParams(throwable: Throwable?): JsonObject = app.util.buildSocketErrorParams(throwable)
    /**
     * Same payload as buildSocketErrorParams, under a second name.
     */
    @JvmStatic fun buildErrorJson(throwable: Throwable?): JsonObject = app.util.buildSocketErrorParams(throwable)
    @JvmStatic fun signOut(context: Context) = app.util.signOut(context)
    @JvmStatic fun shouldLogOut(activity: Activity): Boolean = app.util.shouldLogOut(activity)
    /**
     * Returns getKuwaitDate's shifted Date and can throw ParseException.
     */
    @JvmStatic fun currentDate(): Date = getKuwaitDate()
    @JvmStatic fun checkPlayServices(context: Context): Boolean = app.util.checkPlayServices(context)
    @JvmStatic fun relativeDayLabel(date: String): String = app.util.relativeDayLabel(date)
    /**
     * Expects cipher text, not already decrypted text; decryption happens inside.
     */
    @JvmStatic fun parseJsonElement(decryptedString: String): JsonElement = app.util.parseJsonElement(decryptedString)
    @JvmStatic fun decryptString(cipherText: String): String = app.util.decryptString(cipherText)
}
