// Stand-in for Google Analytics' StandardExceptionParser (play-services-analytics-impl, which no registry serves).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /** The exception's class and message, and the thread it was thrown on. */
    public String getDescription(String threadName, Throwable t) {
        return t + " {" + threadName + "}";
    }
}
