package com.ralritix.quizcash.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.ralritix.quizcash.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import standin.AppStart;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;

/** J22: the weekly calendar, opened from the home's event banner. */
public class EventCalenderActivityTest extends StandInTest {
    /**
     * The default zone captured at construction, put back after the test because setDefault
     * changes it for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Depth-first walk that collects every view with the first bell's id, without searching inside
     * a match.
     */
    private static void bells(View view, List<View> found) {
        if (view.getId() == R.id.ivEventNotification1) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bells(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The bell of the first event still to come (the rows are rebuilt after each tap). */
    private static View firstUpcomingBell(Activity calendar) {
        List<View> found = new ArrayList<>();
        bells(calendar.findViewById(R.id.rvCalender), found);
        // The first bell in tree order that has a click listener is taken; the result is null if
        // there is none.
        return found.stream().filter(View::hasOnClickListeners).findFirst().orElse(null);
    }

    @Test
    public void aBellClearsItsReminderAndASecondTapSetsItAgain() throws Exception {
        // a phone outside Kuwait's zone, and the week's first game two hours ahead
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Reflection reaches the store's private event list so it can be emptied, leaving the
        // added event as the only one.
        Field events = Store.class.getDeclaredField("events");
        events.setAccessible(true);
        ((List<?>) events.get(server.getStore())).clear();
        // 7200 is the two hours, counted in seconds.
        server.addEventIn(7200, false, 100);
        Player.logIn(server, "early@example.com", 0);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        // Drops the screens the home started on its own, so the next intent is the calendar's.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.ivShowCalender).performClick();
        Activity calendar = AppStart.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(calendar instanceof EventCalenderActivity);
        AppStart.runFor(1000);
        // The home turned the week's reminders on when it first scheduled them
        assertTrue(firstUpcomingBell(calendar).isSelected());

        firstUpcomingBell(calendar).performClick();
        AppStart.runFor(200);
        assertFalse(firstUpcomingBell(calendar).isSelected());
        // The first calendar is finished so the new instance shows the reminder state as it was
        // stored.
        calendar.finish();

        Activity again = AppStart.launch(new Intent(app, EventCalenderActivity.class));
        assertFalse(firstUpcomingBell(again).isSelected());
        firstUpcomingBell(again).performClick();
        AppStart.runFor(200);
        assertTrue(firstUpcomingBell(again).isSelected());
    }
}
