/*
 * Checks that the forgot-password screen gets the server to replace the password of a registered
 * e-mail and shows the "sent to your e-mail" message.
 */
package com.ralritix.quizcash.ui.auth.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import app.rest.tasks.RestTasks;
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

/** J6: forgot password sends a new one to a registered e-mail. */
public class ForgotPassActivityTest extends StandInTest {

    @Test
    public void aRegisteredEmailGetsANewPassword() throws Exception {
        String email = "player@example.com";
        // updateProfile registers the e-mail with the server first, with its callbacks ignored;
        // the wait lets that call finish.
        RestTasks.getInstance().updateProfile(app, email, "player", "", r -> null, (c, m) -> null);
        AppStart.runFor(1500);
        // The password before the reset, kept for comparison afterwards.
        String old = server.getPassword(email);
        Activity forgot = AppStart.launch(new Intent(app, ForgotPassActivity.class));

        ((EditText) forgot.findViewById(R.id.tv_email)).setText(email);
        forgot.findViewById(R.id.btn_reset_password).performClick();
        AppStart.runFor(2000);

        // A different stored password shows that the server issued a new one.
        assertNotEquals(old, server.getPassword(email));
        assertEquals(forgot.getString(R.string.the_password_has_been_sent_registered_email_address),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
