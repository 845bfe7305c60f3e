package testsupport;

import static org.junit.Assert.assertNull;

import android.app.Application;
import app.rest.tasks.RestTasks;
import org.robolectric.RuntimeEnvironment;
import standin.AppStart;
import standin.GameServerStandIn;

/** Signs an e-mail player up and logs them in through RestTasks, so the app's own code stores the session. */
public final class LoggedInPlayer {
    private LoggedInPlayer() {
    }

    public static void logIn(GameServerStandIn server, String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] error = new String[1];
        RestTasks.getInstance().updateProfile(app, email, "player", "", r -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        RestTasks.getInstance().login(app, email, server.getPassword(email), "", () -> null, (c, m) -> { error[0] = c; return null; });
        AppStart.runFor(1500);
        assertNull(error[0]);
    }
}
