package in.talvivio.bolt;

import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;

/**
 * A returning user (session, hierarchy and vehicles stored) opening screens from the tools tab
 * and from those screens, as the app starts them; every screen opened is closed after the test.
 * Times are shown in UTC so the texts do not depend on the machine's zone.
 */
public abstract class ToolScreenTest extends ServerTest {

    protected SessionManager session;
    private TimeZone zone;

    @Before
    public void returningUser() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        session = saveLogin();
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> session.getDeviceIdArrayList().size() == 3 && RealmManager.getInstance().getAllData().size() == 3);
        server.clearRequests();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }
}
