/*
 * Base activity that gives the screens extending it a main-thread handler, socket setup, a loading
 * overlay, alert dialogs and a storage-permission check. In onCreate it creates the handler, keeps
 * the screen on, reads the current event's game info from NextEventHolder, builds the game, live
 * and training sockets from it, and then listens for local "BackgroundCheck" broadcasts until
 * onDestroy. In onStop the live and training sockets are told that this activity has left.
 * mHandler exists only after onCreate, so the handler getters must not be called before it.
 */
package com.ralritix.quizcash.common.base

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.events.ServerConfig
import app.prefs.Preferences
import app.util.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.nextevent.GameInfo
import com.ralritix.quizcash.services.BaseSocketService
import com.ralritix.quizcash.services.GameSocketManager
import com.ralritix.quizcash.services.LiveSocketService
import com.ralritix.quizcash.services.LiveSocketService2
import com.ralritix.quizcash.services.SocketTrainingService
import com.ralritix.quizcash.services.TrainingService
import com.ralritix.quizcash.ui.main.NextEventHolder

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mHandler: Handler

    companion object {
        /**
         * Request code used when asking for the storage permissions
         */
        private const val PERMISSION_WRITE_EXTERNAL_STORAGE = 2001
    }

    private var socket: BaseSocketService? = null
    fun getSocket(): BaseSocketService? {
        return socket
    }

    /**
     * Assigned by connectSockets for any game info, null included. Its Kotlin getter compiles to
     * getGameSocket, so the same-named function below needs another JVM name.
     */
    var gameSocket: BaseSocketService? = null
        private set

    /** Callers' names: the grand-game socket, also the special (grand) event's socket; the live socket. */
    @JvmName("gameSocketOrNull")
    fun getGameSocket() = gameSocket

    fun getSpecialEventSocket() = gameSocket

    /**
     * Open so subclasses can return a different socket. By default it returns the live socket
     * chosen in connectSockets.
     */
    open val socketService: BaseSocketService?
        get() = socket

    val mainHandler: Handler
        get() = mHandler

    /**
     * The property mainHandler already compiles to a JVM method getMainHandler, so this function
     * gets another JVM name to avoid a signature clash. Both return mHandler.
     */
    @JvmName("mainHandlerOrThrow")
    fun getMainHandler() = mHandler

    private var trainingSocket: BaseSocketService? = null
    fun getTrainingSocket(): BaseSocketService? {
        return trainingSocket
    }

    /**
     * Progress bar overlay shown by showProgress()
     */
    var progressBar: ProgressBar? = null
        /**
         * Created lazily by the first showProgress call and reused afterwards.
         */
        private set

    /**
     * An anchor view used for anything that<br></br>
     * needs an anchor view....Like showing a Snackbar<br></br>
     * when the Storage Permission is needed
     */
    private var anchorView: View? = null

    /**
     * Must be called before checkStoragePermission reaches its rationale branch, because that
     * branch dereferences anchorView with !! and throws if it is null.
     */
    fun setView(view: View?) {
        anchorView = view
    }

    val screenWidth: Int
        get() {
            // Recomputed on every access from the default display, in pixels.
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

    /**
     * Registered for the local "BackgroundCheck" action in onCreate and unregistered in onDestroy.
     */
    private val checkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // on receiving a broadcast check whether the user should be logged out,
            // if so clear the stored login flag
            if (AppUtils.shouldLogOut(this@BaseActivity))
                Preferences.putBoolean("isLogin", false)
        }
    }

    override fun onBackPressed() {
        // Marks the app as not in the foreground before the default back handling runs. onPause
        // does the same.
        MyApplication.getInstance().setInForeground(false)

        super.onBackPressed()
    }

    /**
     * Method used to show a progress bar over the content<br></br>
     * while new data is being loaded
     */
    open fun showProgress() {
        // Only the first call builds the overlay. Later calls just make the existing bar visible
        // again.
        if (progressBar == null) {
            val contentView = findViewById<View>(android.R.id.content)
            // Uses the root of the whole window hierarchy rather than the content frame, so the
            // overlay sits above the activity's content.
            val root = contentView.rootView as ViewGroup

            progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)
            progressBar?.isIndeterminate = true
            progressBar?.visibility = View.VISIBLE

            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            // A full-size wrapper with centred gravity puts the bar in the middle of the screen.
            val rl = RelativeLayout(this)
            rl.gravity = Gravity.CENTER
            rl.addView(progressBar)

            root.addView(rl, params)
        } else {
            progressBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Method used to hide the progress bar shown by showProgress()
     */
    open fun hideProgress() {
        // Hides only the bar. The wrapper layout stays attached, and showProgress reuses it.
        progressBar?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-argument Handler binds to the looper of the calling thread, which in onCreate is
        // the main thread.
        mHandler = Handler()
        // Keeps the display awake for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val event = NextEventHolder.instance.event
        val gameInfo = event?.data?.gameInfo
        // Runs before the receiver is registered. When there is no event or game info,
        // connectSockets takes its null branch.
        connectSockets(gameInfo)


        val filter = IntentFilter()
        filter.addAction("BackgroundCheck")
        // LocalBroadcastManager is a per-process singleton, so the application context used in
        // onDestroy reaches the same instance for unregistering.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkReceiver, filter)
    }

    override fun onStop() {
        // Only the live and training sockets are told that the activity left. gameSocket is not.
        socket?.onActivityLeft(this)
        trainingSocket?.onActivityLeft(this)
        super.onStop()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(checkReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        MyApplication.getInstance().setInForeground(false)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The game socket is always created. The live socket depends on socketType and the training
     * socket on trainingSocketType and trainingSocketURL. For example, socketType 1 with
     * trainingSocketType 1 and another URL yields LiveSocketService and TrainingService.
     */
    fun connectSockets(game: GameInfo?) {
        gameSocket = GameSocketManager.create(this, game)
        if (game != null) {
            // Forcing type 2 sends control to the else branch below, which rewrites the URL and
            // port before the socket is created.
            if (game.trainingSocketURL.equals("wss://game-server.example", ignoreCase = true)) {
                game.trainingSocketType = 2
            }
            // Only socketType 1 selects LiveSocketService. Any other value, such as 0 or 2,
            // selects LiveSocketService2.
            socket = if (game.socketType != 1) {
                LiveSocketService2.create(this, game)
            } else {
                LiveSocketService.create(this, game)
            }

            trainingSocket = when (game.trainingSocketType) {
                1 -> {
                    TrainingService.create(this, game)
                }
                else -> {
                    if (game.trainingSocketURL.equals("wss://game-server.example", ignoreCase = true)) {
                        // Mutates the passed GameInfo itself. When it comes from NextEventHolder,
                        // later readers see the configured URL and port "3002".
                        game.trainingSocketURL = ServerConfig.getTrainingSocketUrl()
                        game.trainingSocketPort = "3002"
                    }
                    SocketTrainingService.create(this, game)
                }
            }
        } else {
            // Without game info, both services are created with null and pick their own defaults.
            socket = LiveSocketService.create(this, null)
            trainingSocket = SocketTrainingService.create(this, null)
        }

    }

    /** Rebuilds the sockets for new game info. */
    fun setGameInfo(game: GameInfo?) = connectSockets(game)

    /**
     * Same as setViewGroupEnabled, under another name.
     */
    fun setViewsEnabled(enabled: Boolean, vg: ViewGroup) = setViewGroupEnabled(enabled, vg)

    /**
     * Recurses depth-first through every descendant but never changes vg itself. With enabled
     * false, a layout holding a button and a nested group containing a text field disables the
     * button, the nested group and the text field.
     */
    fun setViewGroupEnabled(enabled: Boolean, vg: ViewGroup) {
        var i = 0
        val size = vg.childCount
        while (i < size) {
            val child = vg.getChildAt(i)
            child.isEnabled = enabled
            if (child is ViewGroup) {
                setViewGroupEnabled(enabled, child)
            }
            i++
        }
    }

    /**
     * Defers builder.show() to whichever thread owns the handler passed to showAlertDialog.
     */
    private class ShowDialogRunnable(private val builder: AlertDialog.Builder) : Runnable {

        override fun run() {
            builder.show()
        }
    }

    private class PositiveClickListener(
        private val callback: ((String?) -> Unit)?,
        private val showInput: Boolean,
        private val inputView: EditText?
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            // The !! holds because showAlertDialog creates the EditText whenever showInput is
            // true. Without input, the callback receives null.
            callback?.invoke(if (showInput) inputView!!.text.toString() else null)
        }
    }

    private class NegativeClickListener(private val callback: (() -> Unit)?) :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            callback?.invoke()
        }
    }

    private fun showAlertDialog(
        handler: Handler,
        title: String,
        message: String,
        showNegative: Boolean,
        showInput: Boolean,
        buttonText: String,
        negativeText: String,
        onInput: ((String?) -> Unit)?,
        onNegative: (() -> Unit)?
    ) {
        // Checked once, while the dialog is being built, before it is posted.
        if (isFinishing) {
            return
        }

        val builder = AlertDialog.Builder(this)
        var editText: EditText? = null
        if (showInput) {
            editText = EditText(builder.context)
            // setPadding takes pixels, so this is 32 px on the left and right. The vertical
            // padding is kept.
            val padding = 32
            editText.setPadding(
                padding,
                editText.paddingTop,
                padding,
                editText.paddingBottom
            )
            builder.setView(editText)
        }
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(buttonText, PositiveClickListener(onInput, showInput, editText))
        if (showNegative) {
            // Without showNegative there is no negative button, so onNegative is never invoked.
            builder.setNegativeButton(negativeText, NegativeClickListener(onNegative))
        }
        // The dialog appears only when the handler runs this runnable, not before showAlertDialog
        // returns.
        handler.post(ShowDialogRunnable(builder))
    }


    fun showAlert(
        handler: Handler,
        title: String,
        message: String,
        showNegative: Boolean, showInput: Boolean,
        onInput: ((String?) -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        // Both button labels come from string resources.
        showAlertDialog(
            handler, title, message, showNegative, showInput,
            getString(R.string.alert_positive_btn),
            getString(R.string.alert_negative_btn),
            onInput,
            onNegative
        )
    }


    protected fun isValidEmail(email: String): Boolean {
        return email.contains("@")
    }

    /**
     * Method that checks the storage permission<br></br>
     * and if granted allows the method that needed it to continue,
     * otherwise it asks for the permission
     */
    protected fun checkStoragePermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        // Below Android M, storage permissions are granted at install time, so the method returns
        // true at the end.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            val checkReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            val checkWritePermission =
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (checkReadPermission == PackageManager.PERMISSION_GRANTED &&
                checkWritePermission == PackageManager.PERMISSION_GRANTED
            ) {
                //permissions is granted
                return true
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // LENGTH_INDEFINITE keeps the rationale visible until it is dismissed or its OK
                // action requests the permission.
                val snackbar =
                    Snackbar.make(anchorView!!, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction(android.R.string.ok) {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        PERMISSION_WRITE_EXTERNAL_STORAGE
                    )
                }
                snackbar.show()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    PERMISSION_WRITE_EXTERNAL_STORAGE
                )
            }
            // Returns false whenever either permission is missing, even while a request is
            // pending. The answer arrives later in the activity's permission-result callback with
            // request code 2001.
            return false
        }
        return true
    }

}
