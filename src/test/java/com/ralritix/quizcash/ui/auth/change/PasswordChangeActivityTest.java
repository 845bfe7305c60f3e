/*
 * Checks the password change screen against the test server. The right old password replaces the
 * stored one and closes the screen; a wrong one is refused with a dialog and the server keeps its
 * password. Each test logs the e-mail player in first, and change fills the three fields and
 * submits.
 */
package com.ralritix.quizcash.ui.auth.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ralritix.quizcash.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import testsupport.Player;

/** J7: a logged-in e-mail player changes the password. */
public class PasswordChangeActivityTest extends StandInTest {
    private static final String EMAIL = "player@example.com";

    @Before
    public void startServerAndLogIn() throws Exception {
        Player.logIn(server, EMAIL, 0);
    }

    /**
     * The new password goes into both the new and the confirm field, so only the old password can
     * make the form fail.
     */
    private Activity change(String oldPassword, String newPassword) throws Exception {
        Activity screen = AppStart.launch(new Intent(app, PasswordChangeActivity.class));
        ((EditText) screen.findViewById(R.id.tv_old_password)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.tv_new_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.tv_confirm_new_password)).setText(newPassword);
        screen.findViewById(R.id.btn_reset_password).performClick();
        // Two seconds lets the request and its answer finish before the screen is checked.
        AppStart.runFor(2000);
        return screen;
    }

    @Test
    public void theNewPasswordIsTakenByTheServer() throws Exception {
        // The server's current password is given as the old one.
        Activity screen = change(server.getPassword(EMAIL), "brandnew1");

        assertTrue(screen.isFinishing());
        assertEquals("brandnew1", server.getPassword(EMAIL));
    }

    @Test
    public void aWrongOldPasswordIsRefusedOnThePhone() throws Exception {
        String old = server.getPassword(EMAIL);
        // Appending a character makes the old password wrong while keeping it close to the real
        // one.
        Activity screen = change(old + "x", "brandnew1");

        // The screen stays open, shows the incorrect-password message, and the server keeps the
        // old password.
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.current_passsword_not_correct),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(old, server.getPassword(EMAIL));
    }
}
