/*
 * Checks the refresh chain that fills Realm: a devices fetch, then positions, then extra fields,
 * run by one GetDevicesTask. sync() starts that task and waits for an UpdateExtraFieldEvent, which
 * marks the end of the chain. The event counter outlives each sync, so one test can run several
 * syncs in a row. Each sync waits only for its own event, and afterwards the tests read the saved
 * devices and positions through RealmManager.
 */
package in.talvivio.bolt;

import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The data path the whole app rests on: devices, then positions, then extra fields, into Realm. */
public class DataSyncTest extends ServerTest {

    private RealmManager realmManager;

    @Before
    public void logIn() {
        saveLogin();
        realmManager = RealmManager.getInstance();
    }

    /**
     * Grows by one per extra-field save; sync() compares it with its value at the start, so the
     * wait cannot be met by an earlier sync's event.
     */
    private final AtomicInteger extraFieldUpdates = new AtomicInteger();

    @Subscribe
    public void onEvent(UpdateExtraFieldEvent event) {
        extraFieldUpdates.incrementAndGet();
    }

    /** One refresh as the main screen starts it; it ends when the extra fields are saved. */
    private void sync() throws Exception {
        // Read before the task starts, so an event raised by this run is always counted as new.
        int before = extraFieldUpdates.get();
        // Clears earlier requests so request("GET", "/devices") finds the one sent by this sync.
        server.clearRequests();
        // Registered before execute, so the event cannot fire while no subscriber is listening.
        EventBus.getDefault().register(this);
        try {
            new GetDevicesTask(app, show -> { }).execute();
            idleUntil(() -> extraFieldUpdates.get() > before);
        } finally {
            // Runs even if the wait throws, so this test object is never left subscribed for a
            // later sync or test.
            EventBus.getDefault().unregister(this);
        }
    }

    private double latitude(int deviceId) {
        return realmManager.getParticularPositionInfo(deviceId).getLatitude();
    }

    @Test
    public void devicesThenPositionsAreSavedWithTheDeviceCount() throws Exception {
        sync();

        RecordedRequest devices = request("GET", "/devices");
        assertNotNull(devices.getHeader("Authorization"));
        assertEquals(3, realmManager.getDeviceCount());
        assertEquals(3, SessionManager.getInstance(app).getDeviceCount());
        assertEquals(3, realmManager.getAllData().size());
        assertEquals("KA05 TR 5678", realmManager.getParticularDeviceData(2).getName());
        assertEquals(12.9716, latitude(1), 0.0001);
        // ignition off: the stored speed is 0 whatever the tracker says
        assertEquals(0.0, realmManager.getParticularPositionInfo(2).getSpeed(), 0.0);
    }

    @Test
    public void aVehicleWhoseSubscriptionExpiredIsNotUpdated() throws Exception {
        sync();
        double truckBefore = latitude(2);
        double carBefore = latitude(1);

        // Marks the second extra-field entry as expired; the sync that follows saves that expiry
        // before positions change.
        JsonObject extra = new JsonParser().parse(read("GET/getDevicesWithExtraFields.json")).getAsJsonObject();
        extra.getAsJsonArray("data").get(1).getAsJsonObject().addProperty("subscription_expiry_date", "2020-01-01");
        answer("GET/getDevicesWithExtraFields.json", extra.toString());
        sync();
        JsonArray positions = new JsonParser().parse(read("GET/positions.json")).getAsJsonArray();
        for (int i = 0; i < positions.size(); i++) {
            JsonObject position = positions.get(i).getAsJsonObject();
            // Every position moves by one degree, e.g. 12.9716 becomes 13.9716 for vehicle 1.
            position.addProperty("latitude", position.get("latitude").getAsDouble() + 1);
        }
        answer("GET/positions.json", positions.toString());
        sync();

        // Vehicle 1 takes the shifted latitude, while vehicle 2, now expired, keeps the one it had
        // before.
        assertEquals(carBefore + 1, latitude(1), 0.0001);
        assertEquals(truckBefore, latitude(2), 0.0001);
    }
}
