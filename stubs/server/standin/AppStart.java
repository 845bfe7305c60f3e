package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        playMedia();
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        SCREENS.add(controller);
        Activity activity = controller.get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(1500);
        return activity;
    }

    /**
     * Real time passes while the main looper runs what falls due. As the phone's system, it creates and
     * starts the services the app starts and fires the alarms that fall due.
     */
    public static void runFor(long millis) throws InterruptedException {
        long stop = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < stop) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startServices();
            fireAlarms();
            closeFinished();
        }
    }

    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /** A screen that finished is paused, stopped and destroyed, as on a phone. */
    private static void closeFinished() {
        SCREENS.removeIf(screen -> {
            Activity activity = screen.get();
            if (activity.getApplication() != RuntimeEnvironment.getApplication()) {
                return true;
            } else if (activity.isFinishing() && !activity.isDestroyed()) {
                screen.pause().stop().destroy();
                return true;
            }
            return activity.isDestroyed();
        });
    }

    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application servicesOf;

    /** A started service is created once, then gets each start command, as on a phone. */
    private static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            SERVICES.clear();
            servicesOf = app;
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) {
                continue; // an implicit start (a library's): no service of the app
            }
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = SERVICES.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    SERVICES.put(type, service);
                }
                // The start id passed here is the number of distinct services created so far, so
                // repeated starts of one service get the same id. Android gives each start request
                // its own id instead.
                service.withIntent(intent).startCommand(0, SERVICES.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            long now = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP
                    ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.getTriggerAtMs() <= now) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /**
     * MediaPlayer gets the real length of the media it is given: the app's raw resources, files and
     * this machine's URLs (MP3 from its bit rate, MP4 from its movie header).
     */
    public static void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                byte[] bytes = mediaBytes((String) field.get(source));
                int length = bytes == null ? -1 : mediaLength(bytes);
                return length < 0 ? null : new ShadowMediaPlayer.MediaInfo(length, 0);
            } catch (ReflectiveOperationException | IOException | RuntimeException e) {
                return null;
            }
        });
    }

    private static byte[] mediaBytes(String source) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse(source);
        if ("android.resource".equals(uri.getScheme())) {
            String last = uri.getLastPathSegment();
            String name = last.matches("\\d+") ? app.getResources().getResourceEntryName(Integer.parseInt(last)) : last;
            File[] files = new File("src/main/res/raw").listFiles((dir, file) -> file.startsWith(name + "."));
            return files == null || files.length == 0 ? null : Files.readAllBytes(files[0].toPath());
        } else if ("http".equals(uri.getScheme()) && "127.0.0.1".equals(uri.getHost())) {
            try (InputStream in = new URL(source).openStream()) {
                return in.readAllBytes();
            }
        }
        File file = new File(uri.getScheme() == null ? source : uri.getPath());
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Milliseconds of an MP3 (constant bit rate) or MP4, or -1. */
    static int mediaLength(byte[] b) {
        int at = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            at = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | b[9] & 0x7f);
        }
        if (at + 4 <= b.length && (b[at] & 0xff) == 0xff && (b[at + 1] & 0xe0) == 0xe0) {
            int version = b[at + 1] >> 3 & 3, index = (b[at + 2] & 0xff) >> 4;
            int[] kbps = version == 3 ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
            return index == 0 || index > 14 ? -1 : (int) ((b.length - at) * 8L / kbps[index]);
        }
        for (int i = 4; i + 24 < b.length; i++) {
            if (b[i - 4] == 'm' && b[i - 3] == 'v' && b[i - 2] == 'h' && b[i - 1] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(b, i, b.length - i);
                boolean wide = box.get(i) == 1;
                long scale = box.getInt(i + (wide ? 20 : 12)) & 0xffffffffL;
                long duration = wide ? box.getLong(i + 24) : box.getInt(i + 16) & 0xffffffffL;
                return scale == 0 ? -1 : (int) (duration * 1000 / scale);
            }
        }
        return -1;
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
