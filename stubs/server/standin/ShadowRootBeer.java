package standin;

import com.scottyab.rootbeer.RootBeer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host, not of the app: the emulated phone's answer to RootBeer. Under Robolectric,
 * RootBeer would look at this Linux machine (which has a su binary) instead of the phone, so the host
 * answers for the phone: not rooted, unless a test says the phone is rooted. The app's own check
 * still runs and acts on the answer. Use with
 * {@code @Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")}.
 */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    public static boolean rooted;

    @Implementation
    protected boolean isRooted() {
        // Gives the test's flag instead of RootBeer's own device checks.
        return rooted;
    }
}
