/*
 * Drives the load/unload screen against the test server. The setup stores a login with a fleet
 * name and three devices, and open() picks a vehicle in the screen's spinner. Tests tap Start and
 * End, then check the POST /tms/loading bodies, the Realm count of unsent records and the row id
 * stored from the server's answer. A start and its end share a uniqueId. The end carries
 * insertRowId "41", taken from the start's answer. A refused record stays unsent until the screen
 * is opened again.
 */
package in.talvivio.bolt;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import in.talvivio.bolt.activity.BoltLoadUnloadActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45: load/unload, opened from its tools item; then the resending of records left unsent. */
public class LoadUnloadTest extends ServerTest {

    @Before
    public void storeVehicles() throws Exception {
        saveLogin().saveName("Demo Fleet");
        new GetDevicesTask(app, show -> { }).execute();
        // Waits until Realm holds all three devices, so the spinner lists every vehicle the tests
        // pick by name.
        idleUntil(() -> RealmManager.getInstance().getDeviceArrayList().size() == 3);
        server.clearRequests();
    }

    /** Taps the tools item and opens the screen it starts, on this vehicle. */
    private BoltLoadUnloadActivity open(String vehicle) throws Exception {
        BoltLoadUnloadActivity screen = openTool(R.string.text_load_unload, BoltLoadUnloadActivity.class);
        Spinner vehicles = screen.findViewById(R.id.spinner_loadUnloadVehicle);
        // Selects every item whose text equals the name. The selection is applied asynchronously,
        // so the wait below confirms it before the screen is returned.
        for (int i = 0; i < vehicles.getCount(); i++) {
            if (vehicles.getItemAtPosition(i).equals(vehicle)) {
                vehicles.setSelection(i);
            }
        }
        idleUntil(() -> vehicles.getSelectedItem().equals(vehicle));
        return screen;
    }

    private List<JsonObject> sentRecords() {
        List<JsonObject> records = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            // Keeps POSTs to /tms/loading in recorded order, so index 0 is the start and index 1
            // the end.
            if (request.getMethod().equals("POST") && request.getPath().endsWith("/tms/loading")) {
                records.add(body(request));
            }
        }
        return records;
    }

    private static String status(BoltLoadUnloadActivity screen) {
        return ((TextView) screen.findViewById(R.id.text_loadUnloadStatus)).getText().toString();
    }

    // J45: a load of the truck is started and ended; each step is stored and sent, the end with the server's row id
    @Test
    public void aLoadIsStartedAndEndedAndSent() throws Exception {
        BoltLoadUnloadActivity screen = open("KA05 TR 5678");
        assertEquals(screen.getString(R.string.text_no_loading_today), status(screen));

        screen.findViewById(R.id.btn_startLoading).performClick();
        // Also waits for the first stored record to hold row id "41". That value comes from the
        // start's answer, and the end needs it.
        idleUntil(() -> sentRecords().size() == 1 && RealmManager.getInstance().getUnsentLoadUnloadCount() == 0
                && "41".equals(RealmManager.getInstance().getAllLoadUnloadData().get(0).getInsertRowId()));
        JsonObject start = sentRecords().get(0);
        assertEquals("2", start.get("deviceId").getAsString());
        assertFalse(start.has("endTimestamp"));
        String startTime = start.get("startTimestamp").getAsString();
        // The status text is built from the startTimestamp actually sent, so it matches the
        // request.
        assertEquals(screen.getString(R.string.text_loading_since, startTime), status(screen));
        assertFalse(screen.findViewById(R.id.btn_startLoading).isEnabled());

        screen.findViewById(R.id.btn_endLoading).performClick();
        idleUntil(() -> sentRecords().size() == 2 && RealmManager.getInstance().getUnsentLoadUnloadCount() == 0);
        JsonObject end = sentRecords().get(1);
        // The shared uniqueId ties the end record to the same row as its start.
        assertEquals(start.get("uniqueId"), end.get("uniqueId"));
        assertEquals("41", end.get("insertRowId").getAsString());
        String endTime = end.get("endTimestamp").getAsString();
        assertEquals(screen.getString(R.string.text_last_loading, startTime, endTime), status(screen));
        assertTrue(screen.findViewById(R.id.btn_startLoading).isEnabled());
    }

    // J45: End tapped while the start's request is unanswered; the start's answer comes first, and the end is still sent
    @Test
    public void anEndTappedBeforeTheStartIsAnsweredIsSent() throws Exception {
        BoltLoadUnloadActivity screen = open("KA05 TR 5678");
        // Holds the start's answer so that End can be tapped while the start is still unanswered.
        server.hold();
        click(screen.findViewById(R.id.btn_startLoading));
        idleUntil(() -> sentRecords().size() == 1);
        server.release();
        // End is tapped once the start's answer waits on the main thread
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls up to 500 times at 10 ms, about five seconds, until the main looper has work
            // queued. That marks the held answer as waiting, and End is tapped before it is
            // processed.
            Thread.sleep(10);
        }
        screen.findViewById(R.id.btn_endLoading).performClick();
        idleUntil(() -> sentRecords().size() == 2 && RealmManager.getInstance().getUnsentLoadUnloadCount() == 0);
        JsonObject end = sentRecords().get(1);
        assertEquals(sentRecords().get(0).get("uniqueId"), end.get("uniqueId"));
        assertTrue(end.has("endTimestamp"));
        // The end still carries row id "41", so the end was sent after the start's answer was
        // stored.
        assertEquals("41", end.get("insertRowId").getAsString());
    }

    // a record the server refuses stays unsent and is sent when the screen opens again
    @Test
    public void aRefusedRecordIsSentAtTheNextOpening() throws Exception {
        // Makes the server answer the loading POST with status 500, which leaves the record
        // unsent.
        answer("POST/tms/loading.status", "500");
        BoltLoadUnloadActivity screen = open("KA01 AB 1234");
        screen.findViewById(R.id.btn_startLoading).performClick();
        idleUntil(() -> sentRecords().size() == 1 && RealmManager.getInstance().getUnsentLoadUnloadCount() == 1);

        // Removes the override so the next post gets the normal answer. Reopening the screen then
        // resends the unsent record.
        Files.delete(data.toPath().resolve("POST/tms/loading.status"));
        open("KA01 AB 1234");
        idleUntil(() -> sentRecords().size() == 2 && RealmManager.getInstance().getUnsentLoadUnloadCount() == 0);
        // The resent record keeps its uniqueId, so it is the same record and not a new one.
        assertEquals(sentRecords().get(0).get("uniqueId"), sentRecords().get(1).get("uniqueId"));
    }
}
