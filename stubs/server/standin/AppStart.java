package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start command, not a test: it starts the game server's stand-in,
 * launches the launcher activity under Robolectric, lets the main looper, the app's network and its
 * timers run in real time, and follows the app's own navigation. Each activity that comes up is
 * printed with its visible texts and saved as target/screens/N-Name.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.seconds=20]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AppStart {

    @Test
    public void run() throws Exception {
        GameServerStandIn server = new GameServerStandIn();
        server.start(0);
        server.addSampleTeams();
        pointAppAt(server);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = null;
        int shown = 0;
        try {
            while (System.currentTimeMillis() < end) {
                if (next != null && next.getComponent() != null) {
                    current = launch(next);
                    shown++;
                    report(current, new File(dir, shown + "-" + current.getClass().getSimpleName() + ".png"));
                }
                runFor(200);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** The app's server settings (ServerConfig) point at the stand-in on this machine. */
    public static void pointAppAt(GameServerStandIn server) {
        System.setProperty("quizcash.apiHost", server.getBaseUrl());
        System.setProperty("quizcash.socketUrl", "http://127.0.0.1");
        System.setProperty("quizcash.socketPort", String.valueOf(server.getSocketIoPort()));
        System.setProperty("quizcash.trainingSocketUrl", "http://127.0.0.1");
    }

    /**
     * Starts the activity that an intent names, as the phone does, and lets it run for a moment. A
     * phone's system then hands the sticky connectivity state to the receivers the activity
     * registered, after its onResume; Robolectric would hand it on inside registerReceiver.
     */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(1500);
        return activity;
    }

    /** Real time passes while the main looper runs what falls due. */
    public static void runFor(long millis) throws InterruptedException {
        long stop = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < stop) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void report(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
