// The start command's runner: the app under Robolectric against the stand-in server (see the class comment).
package in.talvivio.bolt.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app's launcher under Robolectric against the stand-in
 * server with its sample data, logs in as the sample user, follows each activity the app starts and
 * writes a PNG of each screen it reaches into target/. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Checked only before the next started activity is followed, so the main screen's five tab
     * shots can run past it: reaching the main screen as screen 2 ends at screen 7, but reaching
     * it as screen 6 ends at 11.
     */
    private static final int MAX_SCREENS = 8;

    /** The main screen's tab buttons, each shot once the main screen is reached. */
    private static final int[] TABS = {R.id.img_addOrViewVehiclePage, R.id.img_boltToolsPage,
            R.id.img_notificationPage, R.id.img_parkingModeMain, R.id.img_mapPage};

    @Test
    public void start() throws Exception {
        // Resolved against the working directory, so the run must start from the folder that holds
        // stubs/.
        StubServer server = StubServer.start(new File("stubs/server/data"));
        // Set before the first activity is built and cleared in the finally block, so a later run
        // in the same JVM never sees a port from a server that was shut down.
        System.setProperty("bolt.server", server.url());
        System.out.println("stand-in server: " + server.url());
        try {
            Activity activity = Robolectric.buildActivity(BoltLoginActivity.class).setup().get();
            int screen = 1;
            shoot(activity, screen++);
            ((EditText) activity.findViewById(R.id.edt_loginUsername)).setText("demo@bolt.example");
            ((EditText) activity.findViewById(R.id.edt_loginPassword)).setText("demo123");
            // The login answer arrives on the server's thread, so the next screen is not known yet
            // and is polled for below.
            activity.findViewById(R.id.btn_login).performClick();
            while (screen <= MAX_SCREENS) {
                // Null means no activity was started within 15 seconds, which ends the walk
                // without failing.
                Intent next = waitForStartedActivity(activity);
                if (next == null) {
                    break;
                }
                System.out.println("started: " + next + " extras " + next.getExtras());
                Class<?> target;
                try {
                    // The screen is reached by name at run time, so an activity class absent from
                    // the classpath stops the walk instead of failing the build.
                    target = Class.forName(next.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    System.out.println("not part of the build yet: " + next.getComponent().getClassName());
                    break;
                }
                // Built from the started intent itself, so its extras reach the new activity as
                // they would on a device.
                activity = Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup().get();
                idle(3000);
                shoot(activity, screen++);
                if (activity instanceof BoltMainActivity) {
                    for (int tab : TABS) {
                        activity.findViewById(tab).performClick();
                        idle(2000);
                        shoot(activity, screen++);
                    }
                }
            }
        } finally {
            server.shutdown();
            System.clearProperty("bolt.server");
        }
    }

    private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any callbacks posted to the main thread, which may be what starts
            // the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // Each started intent is handed out once, so the same screen is never followed twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so the decor view must already be laid
     * out.
     */
    private static void shoot(Activity activity, int number) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 3 on the main activity writes target/screen-03-BoltMainActivity.png;
        // FileOutputStream throws if target/ does not exist.
        File file = new File("target", String.format("screen-%02d-%s.png", number, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + number + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
