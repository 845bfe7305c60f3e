/*
 * Drives the login screen under Robolectric against the test's game server. Setup registers one
 * player through the app's REST layer. The signIn helper launches LoginActivity, types that
 * player's email and a chosen password, taps the login button and lets the background work run.
 * Each test then checks where the app went: the right password must start QuizProfileActivity,
 * finish the login screen and set the "isLogin" preference, and a wrong one must show the
 * incorrect-credentials dialog and start nothing. A third test sends the login to a local HTTP
 * server that answers 502 and requires an error dialog with no uncaught exception on any thread.
 */
package com.ralritix.quizcash.ui.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

/** J3: sign in with email and password on the login screen. */
public class LoginActivityTest extends StandInTest {
    /**
     * The same address is registered in setup and typed in signIn, so server.getPassword(EMAIL)
     * always refers to the registered player.
     */
    private static final String EMAIL = "player@example.com";

    @Before
    public void startServerWithAPlayer() throws Exception {
        String[] error = new String[1];
        // The error callback stores the failure code in error[0], so the assertion below fails if
        // the server refused the registration.
        RestTasks.getInstance().updateProfile(app, EMAIL, "player", "", r -> null, (c, m) -> { error[0] = c; return null; });
        // The request runs asynchronously, so the app's pending work is run before the result is
        // checked.
        AppStart.runFor(1500);
        assertNull(error[0]);
    }

    /**
     * Returns the activity so callers can check whether it is finishing after the login reply was
     * handled.
     */
    private LoginActivity signIn(String password) throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.etEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        // Gives the login request and its callbacks time to complete before the caller inspects
        // the outcome.
        AppStart.runFor(2000);
        return login;
    }

    @Test
    public void theRightPasswordOpensTheProfile() throws Exception {
        // Reads the password the server holds for the player, so the test does not depend on how
        // that password was chosen.
        LoginActivity login = signIn(server.getPassword(EMAIL));

        // getNextStartedActivity returns null when nothing was started, so assertNotNull proves
        // the login navigated somewhere.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QuizProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(Preferences.getBoolean("isLogin", false));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
        // Appending "x" always produces a mismatch, whatever password the server assigned.
        LoginActivity login = signIn(server.getPassword(EMAIL) + "x");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(login.getString(R.string.your_email_or_password_incorrect_try_again),
                shadowOf(dialog).getMessage().toString());
        // Null here means the failed login started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Preferences.getBoolean("isLogin", false));
    }

    @Test
    public void anErrorPageFromTheServerShowsTheErrorAndStays() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the API host is set.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "Bad Gateway".getBytes(StandardCharsets.UTF_8);
            // A 502 status with a plain-text body gives the app an error page instead of the reply
            // it normally parses.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        // On a phone, an exception that nothing catches on any thread of the app stops the app.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The previous default handler is kept so the finally block can restore it for later
        // tests.
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected here instead of ending the run, so the
        // assertion below can report them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // The property is set before signIn so that the login request made afterwards is
            // expected to go to the 502 server.
            System.setProperty("quizcash.apiHost", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
            signIn("secret");

            // The list is the failure message, so a failing run shows which exceptions escaped.
            assertTrue(uncaught.toString(), uncaught.isEmpty());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restoring the handler and stopping the server with no delay happen even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(phone);
            proxy.stop(0);
        }
    }
}
