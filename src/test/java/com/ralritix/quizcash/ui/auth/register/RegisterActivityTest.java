package com.ralritix.quizcash.ui.auth.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.auth.login.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;

/** J5: register by e-mail from the login screen. */
public class RegisterActivityTest extends StandInTest {

    @Test
    public void registeringFromTheLoginScreenCreatesTheAccount() throws Exception {
        String email = "new@example.com";
        Activity login = AppStart.launch(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.tvRegister).performClick();
        // Robolectric records started activities instead of showing them, so the intent is taken
        // from the application shadow, checked and then launched by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        Activity register = AppStart.launch(next);
        // Checked first, so the non-null password at the end proves this submission created the
        // account rather than earlier server state.
        assertNull(server.getPassword(email));

        ((EditText) register.findViewById(R.id.etEmail)).setText(email);
        ((EditText) register.findViewById(R.id.etUsername)).setText("newplayer");
        register.findViewById(R.id.tvCreateNow).performClick();
        AppStart.runFor(2500);

        assertNotNull(server.getPassword(email));
    }
}
