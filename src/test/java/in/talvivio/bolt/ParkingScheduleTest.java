/*
 * Checks the parking schedule screen reached from a vehicle's row on the parking tab, with the JVM
 * default zone set to Asia/Kolkata (UTC+05:30) so that stored UTC times shift by five and a half
 * hours on screen. Setup logs in, stores three vehicles and fetches the schedules; each test then
 * opens a vehicle's schedule, acts on the chips, pickers, switch or buttons, and reads the single
 * schedule sent with PUT. Requests are cleared once the screen is open, so every later request
 * lookup sees only what the screen itself sent.
 */
package in.talvivio.bolt;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.ParkingModeAdditionalSettings;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.GetParkingModeAdditionalSettingsTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parking schedule (J24) as a parking-tab row opens it, in a zone 05:30 ahead of UTC: the
 * stored UTC schedule shown in local time, a changed schedule saved in UTC, cancel, and the
 * one-day minimum.
 */
public class ParkingScheduleTest extends ServerTest {

    /**
     * Chip ids in Monday-to-Sunday order, so the list from selectedDays lines up index by index
     * with the expected Boolean lists.
     */
    private static final int[] DAYS = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday};

    /**
     * Holds the default zone found before the test, because TimeZone.setDefault changes the whole
     * JVM and later tests would otherwise run in Kolkata time.
     */
    private TimeZone zone;

    /** A returning user with the vehicles and the sample schedules (the truck's) stored. */
    @Before
    public void returningUser() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        SessionManager session = saveLogin();
        session.setParkingModeOpen(true);
        // User data and devices are fetched first and the wait for three stored devices follows,
        // because the schedule fetch and the parking tab need the vehicles to be stored.
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3);
        new GetParkingModeAdditionalSettingsTask(app).execute();
        // The truck's schedule is stored under id 2 (the id its PUT carries), so waiting for it
        // means the sample schedules have arrived.
        idleUntil(() -> RealmManager.getInstance().getParkingModeSchedulerSettings(2) != null);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Opens the schedule of this vehicle from its row on the parking tab. */
    private ParkingModeAdditionalSettings openFromParkingTab(String vehicle) throws Exception {
        BoltMainActivity main = openMain(false, "parking_mode");
        RecyclerView list = main.findViewById(R.id.list_parkingModeVehicleList);
        // Rows can only be looked up once the adapter exists and holds all three vehicles.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The row index is where the vehicle's name appears among the rows' name texts; its
        // schedule icon is the click that opens the screen.
        row(list, rows(list, R.id.text_parkingModeVehicleName).indexOf(vehicle)).findViewById(R.id.img_parkingModeSchedule).performClick();
        ParkingModeAdditionalSettings screen = openStarted(main, ParkingModeAdditionalSettings.class);
        // Clearing here drops the setup and opening traffic, which lets a test assert that no PUT
        // was sent at all.
        server.clearRequests();
        return screen;
    }

    /** Which day chips show as selected, Monday first. */
    private static List<Boolean> selectedDays(ParkingModeAdditionalSettings screen) {
        List<Boolean> selected = new ArrayList<>();
        for (int day : DAYS) {
            // A chip counts as selected only when its background is a GradientDrawable; any other
            // background reads as unselected.
            selected.add(screen.findViewById(day).getBackground() instanceof GradientDrawable);
        }
        return selected;
    }

    private static String time(ParkingModeAdditionalSettings screen, int picker) {
        TimePicker timePicker = screen.findViewById(picker);
        // Zero-pads both fields, so hour 0 and minute 0 read as "00:00", matching the strings the
        // tests expect.
        return String.format("%02d:%02d", timePicker.getHour(), timePicker.getMinute());
    }

    /** The one schedule sent with PUT redis/scheduling. */
    private JsonObject sentSchedule() throws Exception {
        // Waits for the PUT to reach the mock server, then parses its body as a JSON array and
        // requires exactly one schedule in it.
        idleUntil(() -> request("PUT", "/redis/scheduling") != null);
        RecordedRequest put = request("PUT", "/redis/scheduling");
        JsonArray body = new JsonParser().parse(put.getBody().readUtf8()).getAsJsonArray();
        assertEquals(1, body.size());
        return body.get(0).getAsJsonObject();
    }

    private static List<String> days(JsonObject schedule) {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < schedule.getAsJsonArray("days").size(); i++) {
            days.add(schedule.getAsJsonArray("days").get(i).getAsString());
        }
        return days;
    }

    // J24: the truck's schedule (18:30-02:30 UTC, weekdays) shows as 00:00-08:00 local; changing a
    // day and the start time saves it in UTC and fetches the schedules again
    @Test
    public void aChangedScheduleIsSavedInUtc() throws Exception {
        // Truck stored as 18:30-02:30 UTC: adding 05:30 gives 00:00 and 08:00 local.
        ParkingModeAdditionalSettings screen = openFromParkingTab(TRUCK);
        assertEquals(TRUCK, ((TextView) screen.findViewById(R.id.deviceName)).getText().toString());
        assertTrue(((ToggleButton) screen.findViewById(R.id.toggle_parkingModeAdditionalSettingsSwitch)).isChecked());
        assertEquals("00:00", time(screen, R.id.startTimePicker));
        assertEquals("08:00", time(screen, R.id.endTimePicker));
        assertEquals(Arrays.asList(true, true, true, true, true, false, false), selectedDays(screen));
        // Submit stays disabled until something on the screen changes.
        assertFalse(screen.findViewById(R.id.submit_Additional_settings).isEnabled());

        // Saturday is added and Monday removed, leaving Tuesday to Saturday; start 06:00 local
        // minus 05:30 gives 00:30 UTC, and end 08:00 gives 02:30.
        click(screen.findViewById(R.id.saturday));
        click(screen.findViewById(R.id.monday));
        ((TimePicker) screen.findViewById(R.id.startTimePicker)).setHour(6);
        click(screen.findViewById(R.id.submit_Additional_settings));

        JsonObject sent = sentSchedule();
        assertEquals(2, sent.get("deviceId").getAsInt());
        assertEquals("00:30", sent.get("startTime").getAsString());
        assertEquals("02:30", sent.get("endTime").getAsString());
        assertEquals("1", sent.get("isSchedulerOn").getAsString());
        assertEquals(Arrays.asList("Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"), days(sent));
        // After a save the schedules of all three vehicles are fetched again in one GET.
        idleUntil(() -> request("GET", "/redis/scheduling/1,2,3") != null);
        assertEquals("Scheduler successfully saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.submit_Additional_settings).isEnabled());
    }

    // J24 rule: cancel sends a switched-off schedule from local midnight, in UTC, with the days it
    // had; the chips are cleared and a day tapped afterwards is selected again
    @Test
    public void cancelSendsLocalMidnightInUtcAndClearsTheDays() throws Exception {
        ParkingModeAdditionalSettings screen = openFromParkingTab(TRUCK);
        click(screen.findViewById(R.id.cancelBtn));

        JsonObject sent = sentSchedule();
        // Local midnight minus 05:30 is 18:30 UTC for both start and end, while the days sent are
        // the old weekdays even though the chips are cleared.
        assertEquals("18:30", sent.get("startTime").getAsString());
        assertEquals("18:30", sent.get("endTime").getAsString());
        assertEquals("0", sent.get("isSchedulerOn").getAsString());
        assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday"), days(sent));
        assertFalse(((ToggleButton) screen.findViewById(R.id.toggle_parkingModeAdditionalSettingsSwitch)).isChecked());
        assertEquals("00:00", time(screen, R.id.startTimePicker));
        assertEquals(Arrays.asList(false, false, false, false, false, false, false), selectedDays(screen));

        // A cleared chip can be selected again by tapping it.
        click(screen.findViewById(R.id.monday));
        assertEquals(Arrays.asList(true, false, false, false, false, false, false), selectedDays(screen));
    }

    // J24 rule: nothing is sent without a day; with one, the switch sends the schedule at once
    @Test
    public void aScheduleNeedsADayAndTheSwitchSendsIt() throws Exception {
        ParkingModeAdditionalSettings screen = openFromParkingTab(CAR);
        // The car's submit is enabled on opening, yet with no day selected it only shows a toast
        // and sends nothing.
        assertTrue(screen.findViewById(R.id.submit_Additional_settings).isEnabled());
        click(screen.findViewById(R.id.submit_Additional_settings));
        assertEquals("Please select atleast one day", ShadowToast.getTextOfLatestToast());
        assertNull(request("PUT", "/redis/scheduling"));

        click(screen.findViewById(R.id.sunday));
        // Once a day is chosen, flipping the switch sends the schedule without pressing submit;
        // 18:30 UTC is local midnight.
        click(screen.findViewById(R.id.toggle_parkingModeAdditionalSettingsSwitch));
        JsonObject sent = sentSchedule();
        assertEquals(1, sent.get("deviceId").getAsInt());
        assertEquals("1", sent.get("isSchedulerOn").getAsString());
        assertEquals("18:30", sent.get("startTime").getAsString());
        assertEquals(Arrays.asList("Sunday"), days(sent));
    }
}
