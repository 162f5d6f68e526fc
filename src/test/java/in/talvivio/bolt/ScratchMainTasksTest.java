package in.talvivio.bolt;

import android.app.Application;

import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.CheckAppVersionTask;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.GetSingleDevPosCombinedTask;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.networks.TurnOffNotificationTask;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class ScratchMainTasksTest extends ServerTest {
    private Application app;
    private SessionManager session;
    private final List<SocketToTracker> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SocketToTracker e) {
        synchronized (events) { events.add(e); }
    }

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
    }

    @Test
    public void tasks() throws Exception {
        AtomicInteger done = new AtomicInteger();
        new UserListDataExtractTask(app, done::incrementAndGet).execute();
        idleUntil(() -> done.get() == 1);
        System.out.println("supers " + session.getIdsAgainstSuperUsers() + " top " + session.getSubUserListFromId("0").get(0).getUserName()
                + " devs " + session.getDeviceIdArrayList() + " north " + session.getDeviceIdListAgainstUsername("North Branch"));
        assertEquals(3, session.getDeviceIdArrayList().size());

        new UserConfigRequestTask(app, done::incrementAndGet).execute();
        idleUntil(() -> done.get() == 2);
        assertEquals("25", session.getCallCredits());
        assertEquals("Talvivio", session.getThirdPartyValue());
        assertTrue(session.getLastConfigRequestTime() > 0);

        new CheckAppVersionTask(app, done::incrementAndGet).execute();
        idleUntil(() -> done.get() == 3);
        assertEquals(1, session.getForcedUpdateVersion());

        session.setNotificationChoice(true);
        new TurnOffNotificationTask(app).execute();
        idleUntil(() -> !session.getNotificationChoice());
        RecordedRequest login = request("POST", "/login");
        System.out.println("login body " + login.getBody().clone().readUtf8() + " auth " + login.getHeader("Authorization"));

        EventBus.getDefault().register(this);
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getDeviceCount() == 3 && RealmManager.getInstance().getParticularPositionInfo(1) != null);

        events.clear();
        new GetDevicePositionCombinedTask(app).execute();
        idleUntil(() -> { synchronized (events) { return events.size() > 0; } });
        System.out.println("combined event type " + events.get(0).getUpdateType() + " ids " + events.get(0).getChangedIds());

        events.clear();
        new GetSingleDevPosCombinedTask(app, 1).execute();
        idleUntil(() -> { synchronized (events) { return events.size() > 0; } });
        System.out.println("single event type " + events.get(0).getUpdateType() + " ids " + events.get(0).getChangedIds());
        assertNotNull(request("GET", "/getPosDevImei/358240051111110"));

        events.clear();
        SocketConnection.getInstance().connectSocket(session);
        SocketConnection.getInstance().connectSocket(session);
        idleUntil(() -> { synchronized (events) { return events.size() >= 2; } });
        System.out.println("socket events " + events.get(0).getUpdateType() + events.get(0).getChangedIds() + " " + events.get(1).getUpdateType() + events.get(1).getChangedIds() + events.get(1).isPositionUpdate());
        assertEquals(12.9716 , RealmManager.getInstance().getParticularPositionInfo(1).getLatitude(), 0.0001);
        assertEquals(77.6012, RealmManager.getInstance().getParticularPositionInfo(1).getLongitude(), 0.0001);
        RecordedRequest socket = request("GET", "/api/socket");
        System.out.println("socket cookie " + socket.getHeader("Cookie") + " auth " + socket.getHeader("Authorization"));
        int sockets = 0;
        for (RecordedRequest r : server.requests()) if (r.getPath().endsWith("socket")) sockets++;
        assertEquals(1, sockets);

        events.clear();
        server.dropSockets();
        idleUntil(() -> { synchronized (events) { return events.size() > 0; } });
        assertEquals(SocketToTracker.SHOW_DISCONNECTION_TEXT, events.get(0).getUpdateType());

        // reconnect after loss, then an own disconnect posts nothing
        SocketConnection.getInstance().connectSocket(session);
        Thread.sleep(500);
        events.clear();
        SocketConnection.getInstance().disconnectSocket();
        Thread.sleep(500);
        shadowIdle();
        synchronized (events) { assertEquals(0, events.size()); }
        EventBus.getDefault().unregister(this);
    }

    private void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
