/*
 * Base for Robolectric tests that each run against a fresh GameServerStandIn: before every test it
 * starts the server, points the app at it, marks the phone unrooted and lets click sounds play,
 * and after every test it stops the server.
 */
package testsupport;

import android.app.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;

/** A test against the game server's stand-in, on a phone that is not rooted and whose clicks sound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")
public abstract class StandInTest {
    protected final GameServerStandIn server = new GameServerStandIn();
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() {
        server.start(0);
        AppStart.pointAppAt(server);
        // rooted is a static flag, so without this reset a test that sets it would carry it into
        // the next test.
        ShadowRootBeer.rooted = false;
        Player.letClicksSound();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }
}
