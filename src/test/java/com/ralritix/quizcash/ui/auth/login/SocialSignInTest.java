/*
 * Runs Google and Facebook sign-in on LoginActivity, with the provider's answer fed back as an
 * activity result. It checks the server's accounts and the saved session. A test clicks a provider
 * button; answer then consumes the sign-in intent the app started and delivers the result.
 * assertHomeOpened checks that the home was started, the login screen is finishing, and the
 * preferences hold the user's id and token. A Facebook Graph responder is started and stopped
 * around each test and reached through the shadowed GraphRequest.
 */
package com.ralritix.quizcash.ui.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.AppStart;
import standin.FacebookGraphStandIn;
import standin.Store;
import testsupport.StandInTest;

/** J4: sign in with Google or Facebook on the login screen; the provider's answer comes from the test, as the phone gives it. */
@Config(shadows = FacebookGraphStandIn.ShadowGraphRequest.class, instrumentedPackages = "com.facebook.GraphRequest")
public class SocialSignInTest extends StandInTest {
    private final FacebookGraphStandIn graph = new FacebookGraphStandIn();

    @Before
    public void startGraph() {
        graph.start();
    }

    @After
    public void stopGraph() {
        graph.stop();
    }

    /**
     * Half a second lets the click start the provider's sign-in screen.
     */
    private LoginActivity clickOnLogin(int button) throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(new Intent(app, LoginActivity.class));
        login.findViewById(button).performClick();
        AppStart.runFor(500);
        return login;
    }

    /** The provider's sign-in screen that the app started answers it. */
    private static void answer(LoginActivity login, int resultCode, Intent data) throws Exception {
        // The app must have started the provider's screen for a result. The same intent must also
        // be the next plain start, which this call takes off the list.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(asked.intent, shadowOf(login).getNextStartedActivity());
        shadowOf(login).receiveResult(asked.intent, resultCode, data);
        // Three seconds lets the app's server calls after sign-in complete.
        AppStart.runFor(3000);
    }

    private void assertHomeOpened(LoginActivity login, Store.User user) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QuizProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(Preferences.getBoolean("isLogin", false));
        assertEquals(String.valueOf(user.id), Preferences.getString("UserID", ""));
        assertEquals(user.token, Preferences.getString("sessionId", ""));
    }

    private Store.User social(String id, int platform) throws Exception {
        // byUsername is private in Store, so reflection calls it. The lookup holds the store's
        // monitor while it reads. Platform 2 finds Google accounts and 0 finds Facebook ones in
        // these tests.
        Method byUsername = Store.class.getDeclaredMethod("byUsername", String.class, int.class);
        byUsername.setAccessible(true);
        synchronized (server.getStore()) {
            return (Store.User) byUsername.invoke(server.getStore(), id, platform);
        }
    }

    @Test
    public void googleSignInOfANewAccountRegistersItAndOpensTheHome() throws Exception {
        LoginActivity login = clickOnLogin(R.id.ivWithGoogle);
        // The account is built from JSON through the library's own factory. expirationTime is in
        // seconds and set an hour ahead.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1001\",\"displayName\":\"Sara Ali\","
                + "\"givenName\":\"Sara\",\"email\":\"sara@example.com\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"g-1001\",\"grantedScopes\":[\"email\"]}");
        answer(login, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // A new Google account must have been registered on the server with the display name as
        // its first name.
        Store.User user = social("g-1001", 2);
        assertNotNull(user);
        assertEquals("Sara Ali", user.firstName);
        assertHomeOpened(login, user);
    }

    @Test
    public void facebookSignInOfAnAccountSignedInElsewhereAsksThenOpensTheHome() throws Exception {
        String[] error = new String[1];
        // The Facebook account is created on the server first, with platform 0, and this must
        // succeed; any error code is captured in error[0].
        RestTasks.getInstance().updateProfile(app, "fb-2002", "Omar", "", 0, r -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        assertNull(error[0]);
        Store.User known = social("fb-2002", 0);

        LoginActivity login = clickOnLogin(R.id.ivWithFacebook);
        // The intent is peeked, not taken, so answer can still consume it. The Facebook login
        // request inside it is needed to build a matching result.
        ShadowActivity.IntentForResult asked = shadowOf(login).peekNextStartedActivityForResult();
        Parcelable request = asked.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The access token is for the known account, valid for an hour, and uses the Graph
        // responder's token string.
        AccessToken token = new AccessToken(graph.tokenFor("fb-2002", "Omar"), FacebookSdk.getApplicationId(), "fb-2002",
                List.of("public_profile", "email"), null, null, null, new Date(System.currentTimeMillis() + 3_600_000), null, null);
        // FacebookActivity's login fragment hands back its result this way
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // createTokenResult is not public, so reflection builds the result object the login
        // fragment returns.
        tokenResult.setAccessible(true);
        Bundle result = new Bundle();
        result.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        answer(login, Activity.RESULT_OK, new Intent().putExtras(result));

        // the account's sign-up left it signed in: the app asks, and forces the login
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.already_login_message), shadowOf(ask).getMessage().toString());
        // Nothing starts until the dialog's positive button confirms.
        assertNull(shadowOf(app).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.runFor(3000);
        assertHomeOpened(login, known);
    }

    @Test
    public void aSignInRefusedByTheProviderStaysOnTheLoginScreenWithItsMessage() throws Exception {
        LoginActivity login = clickOnLogin(R.id.ivWithGoogle);
        // The canceled result carries a SIGN_IN_FAILED status.
        answer(login, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The Google failure message is shown, no screen starts, the login screen stays, and the
        // login flag stays false.
        assertEquals(login.getString(R.string.google_login_failed), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Preferences.getBoolean("isLogin", false));
    }
}
