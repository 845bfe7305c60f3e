package app.quiz.core.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-level foreground/background tracking, registered once per process: the app goes to the
 * background when its last started activity stops, and to the foreground when one starts again.
 */
class AppLifecycle private constructor(private val application: Application) : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBackground()
        fun onForeground()
    }

    /**
     * Copy-on-write, so a listener added during a callback does not disturb the walk in progress.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment: only the 0 -> 1 step reports foreground; a second activity starting
        // while one runs reports nothing.
        if (startedActivities++ == 0) listeners.forEach { it.onForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement: only 1 -> 0 reports background; a new activity starts before the old one
        // stops, so moving between activities stays silent.
        if (--startedActivities == 0) listeners.forEach { it.onBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var instance: AppLifecycle? = null

        /** The tracker of the context's application; the first call for an application registers it. */
        @JvmStatic
        @Synchronized
        fun get(context: Context): AppLifecycle {
            // The application, never an activity, is held.
            val application = context.applicationContext as Application
            // A different application gets its own tracker, which then replaces the kept one.
            return instance?.takeIf { it.application === application }
                ?: AppLifecycle(application).also { instance = it }
        }
    }
}
