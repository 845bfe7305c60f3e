package com.ralritix.quizcash.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.MainActivity;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;

public class SplashActivityTest extends StandInTest {

    /** Runs the splash in real time until it opens the next screen, and opens that screen. */
    private Activity nextScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls at most 60 slices of runFor(250), 15000 in all, and returns null if the splash
        // started nothing by then.
        for (int i = 0; i < 60; i++) {
            AppStart.runFor(250);
            // Robolectric hands back each started intent once and removes it from its queue, so an
            // intent seen here is not returned again.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return AppStart.launch(next);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestGoesToTheGuestHomeWithTheNextEvent() throws Exception {
        // the next game is at 12:30 noon, the server's (Kuwait) time
        var event = server.getStore().addEvent(ZonedDateTime.now(ZoneId.of("Asia/Kuwait")).plusDays(1).withHour(12).withMinute(30)
                .withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(), false, 100);
        // Loops until the store's next event is the one just added, marking each event that comes
        // before it as finished.
        while (server.getStore().nextEvent() != event) {
            server.getStore().nextEvent().finished = true;
        }

        Activity home = nextScreen();

        assertTrue(home instanceof MainActivity);
        // The shown text is the assertion message, so a failure reports what the screen showed; a
        // prize of 100 would be sought as "100.00", always with a dot because of Locale.US.
        assertTrue(text(home, R.id.tvNextEventPrize), text(home, R.id.tvNextEventPrize)
                .contains(String.format(Locale.US, "%.2f", event.prize)));
        // The event was stored in device-local time but must read 12:30 PM whatever the device's
        // zone, so the home screen is expected to show the server's Kuwait time.
        assertTrue(text(home, R.id.tvNextEventTime), text(home, R.id.tvNextEventTime)
                .contains("12:30 PM"));
    }

    @Test
    public void loggedInPlayerGoesToTheirHomeWithTheirBalance() throws Exception {
        String email = "player@example.com";
        String[] error = new String[1];
        // Signs the player up through the app's own RestTasks; any error code lands in error[0],
        // and runFor(1500) gives the request time to finish.
        RestTasks.getInstance().updateProfile(app, email, "player", "", r -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        server.setBalance(email, 42.75);
        RestTasks.getInstance().login(app, email, server.getPassword(email), "", () -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        // A null code means both sign-up and login succeeded, and the isLogin flag confirms the
        // app now counts the player as logged in.
        assertNull(error[0]);
        assertTrue(Preferences.getBoolean("isLogin", false));

        Activity home = nextScreen();

        assertTrue(home instanceof QuizProfileActivity);
        // The balance of 42.75 set on the server is expected as "$42", with the cents dropped.
        assertEquals("$42", text(home, R.id.tv_balance_value));
    }

    @Test
    public void withNoServerTheSplashFallsBackToTheGuestHome() throws Exception {
        // Stopping the server before the splash starts means none of its requests can succeed, yet
        // the splash must still move on.
        server.stop();

        assertTrue(nextScreen() instanceof MainActivity);
    }

    @Test
    public void onARootedPhoneTheSplashStopsAtTheRootDialog() throws Exception {
        ShadowRootBeer.rooted = true;

        Robolectric.buildActivity(SplashActivity.class).setup();
        AppStart.runFor(3000);

        // After 3000 of run time the splash must have raised a dialog that is still showing and
        // started no activity.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
