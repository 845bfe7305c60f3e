package app.util;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.common.MyApplication;

import app.events.EventNameMapper;

/** Class to track custom analytics events */
public final class AnalyticsTracker {

    /**
     * Must be set through setApplication before any tracking call, because every method
     * dereferences it.
     */
    public static MyApplication application;

    public static final AnalyticsTracker instance = new AnalyticsTracker();

    /** The shared instance under the names some Java callers use; the tracking methods are static. */
    public static final AnalyticsTracker Companion = instance, INSTANCE = instance;

    public final MyApplication getApplication() {
        return application;
    }

    /**
     * The action is used as the event name, the parameter key and the parameter value alike.
     */
    public static void logFirebaseEvent(String action) {
        Bundle firebaseEventParams = new Bundle();
        firebaseEventParams.putString(action, action);
        FirebaseAnalytics.getInstance(application).logEvent(action, firebaseEventParams);
    }

    public static void logInAppMessage() {
        Bundle firebaseEventParams = new Bundle();
        firebaseEventParams.putString("in_app_message", "in_app_message");
        FirebaseAnalytics.getInstance(application).logEvent("in_app_message", firebaseEventParams);
    }

    /**
     * The in-app message event, carrying the screen it was logged on.
     */
    public static void logInAppMessage(String screenName) {
        Bundle firebaseEventParams = new Bundle();
        firebaseEventParams.putString("in_app_message", screenName);
        FirebaseAnalytics.getInstance(application).logEvent("in_app_message", firebaseEventParams);
    }

    /**
     * The Firebase event for the home screen coming back to the front.
     */
    public static void logResume() {
        logFirebaseEvent("resume");
    }

    private AnalyticsTracker() {}

    /**
     * Sends a hit only when the application supplies a tracker. The Firebase event is logged
     * either way, under the name mapped from the action rather than the raw action.
     */
    public static void trackEvent(String category, String action) {
        Tracker tracker = application.getTracker();
        if (tracker != null) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(category);
            eventBuilder.setAction(action);
            tracker.send(eventBuilder.build());
        }
        EventNameMapper eventNameMapper = EventNameMapper.INSTANCE;
        String eventName = eventNameMapper.mapEventName(action);
        logFirebaseEvent(eventName);
    }

    /**
     * Sets the screen name before sending the screen view, so the hit carries that name. Nothing
     * is sent when there is no tracker.
     */
    public static void trackScreen(String screenName) {
        Tracker tracker = application.getTracker();
        if (tracker != null) {
            tracker.setScreenName(screenName);
        }
        if (tracker != null) {
            tracker.send((new HitBuilders.ScreenViewBuilder()).build());
        }
    }

    /**
     * Reports the throwable as non-fatal, with a description built from the current thread's name.
     * The hit is sent only when the application supplies a tracker. The throwable is also
     * logged to Crashlytics after the hit is sent.
     */
    public static void recordException(Throwable t) {
        Tracker tracker = application.getTracker();
        HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();
        StandardExceptionParser exceptionParser = new StandardExceptionParser(application, null);
        Thread currentThread = Thread.currentThread();
        String threadName = currentThread.getName();
        exceptionBuilder.setDescription(exceptionParser.getDescription(threadName, t));
        exceptionBuilder.setFatal(false);
        if (tracker != null) {
            tracker.send(exceptionBuilder.build());
        }
        Crashlytics.logException(t);
    }

    /**
     * Must run before the first use of the shared instance.
     */
    public static final void setApplication(MyApplication application) {
        AnalyticsTracker.application = application;
    }
}
