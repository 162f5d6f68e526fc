package in.talvivio.bolt;

import android.app.Activity;

import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: a refused session logs out (the tools tab's Logout is tested with the tabs). */
public class LogoutTest extends ServerTest {

    @Test
    public void aRefusedSessionOnTheDeviceFetchLogsOut() throws Exception {
        SessionManager.getInstance(app).saveUserId("1");
        answer("GET/devices.status", "401");
        answer("GET/devices.json", "{}");

        // the task's callers are screens: it logs out only while its Activity lives
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new GetDevicesTask(screen, show -> { }).execute();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("in.talvivio.bolt.activity.BoltLoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SessionManager.getInstance(app).getUserId());
    }
}
