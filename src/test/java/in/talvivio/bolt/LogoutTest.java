package in.talvivio.bolt;

import android.app.Activity;
import android.content.Intent;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import com.google.gson.Gson;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: logging out ends the server session, clears local data and shows the login screen. */
public class LogoutTest extends ServerTest {

    @Test
    public void logoutEndsTheSessionClearsDataAndOpensLoginAsANewTask() throws Exception {
        SessionManager session = saveLogin();
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
        DevicesResponse device = new Gson().fromJson("{\"id\":7,\"name\":\"Van\"}", DevicesResponse.class);
        RealmManager.getInstance().saveDevices(Collections.singletonList(device), 1);
        assertEquals(1, RealmManager.getInstance().getDeviceCount());

        BoltCommonMethods.logoutUnauthorizedUser(app);
        idleUntil(() -> request("DELETE", "/session") != null);

        RecordedRequest delete = request("DELETE", "/session");
        assertEquals("JSESSIONID=stub-session-1", delete.getHeader("Cookie"));
        assertEquals("", session.getUserId());
        assertEquals("", session.getPassword());
        assertEquals(0, RealmManager.getInstance().getDeviceCount());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("in.talvivio.bolt.activity.BoltLoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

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
