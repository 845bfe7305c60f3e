/*
 * Logs a player in, opens the profile, taps logout and confirms the dialog. It then checks that
 * the guest home starts in a cleared task with the login flag off.
 */
package com.ralritix.quizcash.ui.auth.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import app.prefs.Preferences;
import androidx.appcompat.app.AlertDialog;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.MainActivity;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import testsupport.Player;

/** J26: sign out from the profile menu. */
public class SignOutTest extends StandInTest {

    @Test
    public void logoutFromTheMenuGoesBackToTheGuestHome() throws Exception {
        Player.logIn(server, "player@example.com", 0);
        Activity profile = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        // Each call removes one started intent, so the loop empties the list and the next intent
        // read is the one the logout starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the profile started on its own
        }

        profile.findViewById(R.id.tv_menu_logout).performClick();
        // The short wait lets the confirm dialog appear before it is read.
        AppStart.runFor(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runFor(2000);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the logged-in screens are removed from the
        // back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Preferences.getBoolean("isLogin", false));
    }
}
