package testsupport;

import static org.junit.Assert.assertNull;

import android.app.Application;
import app.rest.tasks.RestTasks;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.Store;

/** Players made through the app's own RestTasks (which store the session), and their state on the stand-in. */
public final class Player {
    private Player() {
    }

    /** The app keeps one click-sound player for good, but Robolectric forgets its media after each test. */
    public static void letClicksSound() {
        // Every media source reports a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    public static void signUp(String email, String name) throws Exception {
        String[] error = new String[1];
        RestTasks.getInstance().updateProfile(RuntimeEnvironment.getApplication(), email, name, "", r -> null,
                (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        // The error callback stores its code, so null means the request succeeded.
        assertNull(error[0]);
    }

    /** Signs the player up with the given balance and logs them in. */
    public static void logIn(GameServerStandIn server, String email, double balance) throws Exception {
        signUp(email, "player");
        // The balance is set after sign-up and before login, so the login answer carries it.
        server.setBalance(email, balance);
        logInAs(server, email);
    }

    /** Logs in a player who signed up before, in place of the one logged in. */
    public static void logInAs(GameServerStandIn server, String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] error = new String[1];
        RestTasks.getInstance().login(app, email, server.getPassword(email), "", () -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        assertNull(error[0]);
    }

    /** The stand-in's record of a player. */
    public static Store.User onServer(GameServerStandIn server, String email) throws Exception {
        // byEmail is called by reflection, under the store's lock like the other reads.
        Method byEmail = Store.class.getDeclaredMethod("byEmail", String.class);
        byEmail.setAccessible(true);
        synchronized (server.getStore()) {
            return (Store.User) byEmail.invoke(server.getStore(), email);
        }
    }
}
