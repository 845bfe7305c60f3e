package com.ralritix.quizcash.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.AppLogger
import com.ralritix.quizcash.common.MyApplication

class AppLifecycleObserver : LifecycleObserver {
    lateinit var activity: QuizProfileActivity

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    internal fun start() {
        // The application flag is only set when it is not already set, and is never cleared on stop.
        if (!MyApplication.getInstance().isInForeground) {
            MyApplication.getInstance().inForeground = true
        }
        // Runs on every ON_START; activity must be assigned first or this throws.
        activity.initEventBanner(false)
        AppLogger.instance.logDebug("Ads", "Quiz Profile APP IS ON FOREGROUND")
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    internal fun stop() {
        AppLogger.instance.logDebug("Ads", "Quiz Profile APP IS ON BACKGROUND")
    }
}
