/*
 * Groups one day's NextEventNotificationModel entries under a day label, together with a last-row
 * flag that becomes a view visibility.
 */
package com.ralritix.quizcash.model;

import android.view.View;

import com.ralritix.quizcash.room.NextEventNotificationModel;

import java.util.ArrayList;

public final class DayWiseEvents {

    private String day;

    /**
     * Null until setEvents is called, and the setter keeps the caller's list object itself.
     */
    private ArrayList<NextEventNotificationModel> events;

    private boolean isLastRow;

    /**
     * When isLastRow is true this gives View.GONE, otherwise View.VISIBLE, so only the last row
     * hides the bound view.
     */
    public final int getSaleVisibility() {
        return isLastRow ? View.GONE : View.VISIBLE;
    }

    public final void setLastRow(boolean isLastRow) {
        this.isLastRow = isLastRow;
    }

    public final boolean isLastRow() {
        return isLastRow;
    }

    public final String getDay() {
        return day;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final ArrayList<NextEventNotificationModel> getEvents() {
        return events;
    }

    public final void setEvents(ArrayList<NextEventNotificationModel> events) {
        this.events = events;
    }
}
