/*
 * Robolectric tests that drive the main screen's map tab against a local HTTP and socket server
 * and check what a returning user sees after tapping a marker: the vehicle sheet, playback, the
 * watch sheet with its contacts and gallery, the dashboard and the fuel screen. Before each test,
 * returningUser stores a session and rewrites the canned devices reply so the sample timestamps
 * are relative to now. The helpers build on one another: tapVehicle, openWatchSheet and
 * openDashboard all pass through syncDevices, which stores the hierarchy and trackers once per
 * test and then clears the recorded requests. Assertions read either the views or the requests the
 * server recorded, such as the commands collected by commandsSent.
 */
package in.talvivio.bolt;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import in.talvivio.bolt.activity.BoltAddWatchContactActivity;
import in.talvivio.bolt.activity.BoltFuelActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltWatchImagesListActivity;
import in.talvivio.bolt.activity.DashboardActivity;
import in.talvivio.bolt.fragments.BoltMapFragment;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab's details as a returning user reaches them from the map: the vehicle bottom sheet
 * (J10), playback (J11), the watch sheet with its contacts and gallery (J12, J41), the dashboard
 * (J13) and fuel (J14), then the rules they rest on.
 */
public class MapDetailsTest extends ServerTest {

    /**
     * Used both as the watch's device name and as its marker title, which is how tapVehicle finds
     * it.
     */
    private static final String WATCH = "Asha Watch";
    /**
     * Sent as the watch's uniqueId. It also names the watch's media folder and the extra the
     * gallery intent must carry.
     */
    private static final String WATCH_IMEI = "358240054444440";

    /**
     * Set in returningUser and read later for the stored device ids and for the user id that fuel
     * entries are looked up by.
     */
    private SessionManager session;

    /** A returning user: the session saved as the login does, the hierarchy and vehicles stored. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        // The gallery test expects only the name=value part of this cookie in its Cookie header,
        // "JSESSIONID=stub-session-1", without "; Path=/".
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
        // the car and truck were heard minutes ago and the bike a week ago, whatever the clock says
        answer("GET/devices.json", read("GET/devices.json")
                .replace("2026-12-17T11:30:00.000+0000", minutesAgo(5))
                .replace("2026-12-17T11:25:00.000+0000", minutesAgo(30))
                .replace("2026-12-10T08:00:00.000+0000", minutesAgo(7 * 24 * 60)));
        // no frames on the socket's opening: the vehicles stay where the test puts them
        Files.delete(new File(data, "socket/01-devices.json").toPath());
        // Tests that need live updates send their own frames later with server.sendSocketMessage.
        Files.delete(new File(data, "socket/02-positions.json").toPath());
    }

    /** Vehicles stored on the phone; the first screen a test opens stores them. */
    private int vehicles = 3;
    /**
     * Makes syncDevices run once per test even though several helpers call it. JUnit builds a
     * fresh instance for each test, so this starts false every time.
     */
    private boolean synced;

    /**
     * Runs the hierarchy task and the devices task, then waits until both have stored their
     * results. Any change to the canned devices reply, as in addWatch or
     * dashboardCountsEachVehicleOnce, must come before the first call.
     */
    private void syncDevices() throws Exception {
        if (synced) {
            return;
        }
        synced = true;
        // the hierarchy lists the three sample vehicles; a test may store a fourth
        int count = vehicles;
        // The callbacks do nothing; completion is detected by polling the session and Realm
        // instead.
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        // The session always expects three device ids, because the hierarchy only lists the three
        // samples even when a watch is added. Realm must hold count trackers: 3, or 4 after
        // addWatch.
        idleUntil(() -> session.getDeviceIdArrayList().size() == 3 && RealmManager.getInstance().getAllData().size() == count);
        // Clearing here means that later lookups through request, commandsSent or the route search
        // only see requests made by the screens under test.
        server.clearRequests();
    }

    /**
     * The map tab is looked up by its fragment tag, so it must already be added before this is
     * called.
     */
    private static BoltMapFragment mapTab(BoltMainActivity activity) {
        return (BoltMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
    }

    /**
     * The map is read from the SupportMapFragment in the tab's child fragments. Callers treat a
     * null result as not ready yet.
     */
    private static GoogleMap map(BoltMainActivity activity) {
        Fragment mapTab = mapTab(activity);
        return ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map_main)).getMap();
    }

    /** Opens the main screen on the map and taps the marker of this vehicle. */
    private BoltMainActivity tapVehicle(String name) throws Exception {
        syncDevices();
        BoltMainActivity activity = openMain(false, null);
        // The marker appears only after the map is ready and the stored trackers are drawn, so the
        // test waits for both before going on.
        idleUntil(() -> map(activity) != null && marker(map(activity), name) != null);
        GoogleMap map = map(activity);
        // The marker listener is called directly rather than tapping a screen position, so the
        // result does not depend on the camera or the layout.
        map.getOnMarkerClickListener().onMarkerClick(marker(map, name));
        return activity;
    }

    /**
     * Searches linearly by title and returns null when there is no match, which idleUntil treats
     * as a condition not yet met.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    // J10: tapping a vehicle opens its sheet with the state rows and today's details; Back collapses it
    @Test
    public void tappingAVehicleShowsItsBottomSheet() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        // Today's date uses the default time zone and the phone clock, matching the date segment
        // the sheet puts in its details request for device 1, the car.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The sheet fills only after the details reply arrives, so the test waits for both the
        // request and the stop count of "2".
        idleUntil(() -> request("GET", "/devicePopupDetails/1/" + today) != null && text(activity, R.id.bottom_sheet_num_stops).equals("2"));
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());

        assertEquals("90 km/h", text(activity, R.id.bottom_sheet_max_speed));
        assertEquals("13.5 km/h", text(activity, R.id.bottom_sheet_avg_speed));
        assertEquals("2h 20m", text(activity, R.id.bottom_sheet_trip_duration));
        assertEquals("0h 10m", text(activity, R.id.bottom_sheet_idle_time));
        assertEquals("45 km/h", text(activity, R.id.txt_speed_value));
        RecyclerView rows = activity.findViewById(R.id.bottom_sheet_top_recycler);
        // The car's sheet shows five state rows, and the first one reads the ignition state "On".
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("On", rowText(rows, 0, R.id.event_status));

        // Back collapses the sheet rather than leaving the screen.
        activity.onBackPressed();
        idleUntil(() -> !mapTab(activity).isBottomSheetExpanded());
    }

    /** Opens the car's sheet and starts playback; returns once today's route is on the map. */
    private BoltMainActivity startPlayback() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());
        activity.findViewById(R.id.layout_playbackBottomSheet).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekbar_report);
        idleUntil(() -> seekBar.getMax() == 4);
        return activity;
    }

    /** Lets the replay's clock run by one 200 ms step. */
    private static void step() {
        // The main looper's clock moves forward by 200 ms, running only the posted tasks that fall
        // due in that window, so each call advances the replay by exactly one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int progress(BoltMainActivity activity) {
        return ((SeekBar) activity.findViewById(R.id.seekbar_report)).getProgress();
    }

    // J11: playback replays today's route in place of the live markers; Back ends it
    @Test
    public void playbackReplaysTodaysRouteAndBackEndsIt() throws Exception {
        BoltMainActivity activity = startPlayback();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        RecordedRequest route = null;
        // If the route was requested more than once, the last matching request is kept. "%20" is
        // the URL-encoded space between the date and "00:00:00".
        for (RecordedRequest request : server.requests()) {
            if (request.getRequestUrl().encodedPath().contains("/route/1/" + today + "%2000:00:00/")) {
                route = request;
            }
        }
        assertNotNull(route);
        assertTrue(route.getRequestUrl().encodedPath().endsWith("/5"));
        assertTrue(BoltMainActivity.isPlaybackVisible);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mainTapBar).getVisibility());
        GoogleMap map = map(activity);
        // During playback the three live markers are replaced by one polyline and one moving
        // marker.
        assertEquals(1, map.getPolylines().size());
        assertEquals(1, map.getMarkers().size());
        assertEquals("08:05 AM", text(activity, R.id.text_playbackCurrentTime));

        // Before play starts, this button reads as play; later taps pause the replay, or restart
        // it once it has ended.
        click(activity.findViewById(R.id.img_reportPauseReplay));
        step();
        assertEquals(1, progress(activity));
        assertEquals("08:20 AM", text(activity, R.id.text_playbackCurrentTime));
        assertEquals("34", text(activity, R.id.text_reportSpeedText));
        // After one tick at 1x, progress is 1 and the marker sits on the polyline's second point,
        // 08:20 AM at speed 34.
        assertEquals(map.getPolylines().get(0).getPoints().get(1), map.getMarkers().get(0).getPosition());

        activity.onBackPressed();
        assertFalse(BoltMainActivity.isPlaybackVisible);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_playbackMain).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mainTapBar).getVisibility());
        // Back removes the route and draws the three live markers again.
        assertEquals(0, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());
    }

    // J11 rule: each step moves 1 + the extra speed points, stops on the last point, and play starts over
    @Test
    public void playbackStepsBySpeedAndStopsAtTheLastPoint() throws Exception {
        BoltMainActivity activity = startPlayback();
        View forward = activity.findViewById(R.id.layout_reportForwardReplay);
        // One tap moves the speed from 1x to 2x, so each tick advances 1 + 1 = 2 points.
        click(forward);
        assertEquals("2x", text(activity, R.id.text_reportForwardSpeed));

        click(activity.findViewById(R.id.img_reportPauseReplay));
        step();
        assertEquals(2, progress(activity));
        step();
        // Progress goes 0, then 2, then 4. Further ticks hold at 4, the last point, instead of
        // running past the seek bar's max.
        assertEquals(4, progress(activity));
        step();
        step();
        assertEquals(4, progress(activity));

        // play again replays from the start
        click(activity.findViewById(R.id.img_reportPauseReplay));
        // Play pressed after the end restarts the replay at point 0, and the next tick at 2x
        // reaches 2.
        assertEquals(0, progress(activity));
        step();
        assertEquals(2, progress(activity));

        // pause holds the point; speeds cycle back to 1x after 4x
        click(activity.findViewById(R.id.img_reportPauseReplay));
        step();
        assertEquals(2, progress(activity));
        // The speed cycles 2x, 3x, 4x and then back to 1x, so two taps from 2x show 4x and a third
        // shows 1x.
        click(forward);
        click(forward);
        assertEquals("4x", text(activity, R.id.text_reportForwardSpeed));
        click(forward);
        assertEquals("1x", text(activity, R.id.text_reportForwardSpeed));
    }

    /** A fourth tracker, a GPS watch on the watch protocol heard a minute ago. */
    private void addWatch() throws Exception {
        JsonObject devices = new JsonParser().parse(read("GET/devices.json")).getAsJsonObject();
        JsonObject watch = devices.getAsJsonArray("data").get(0).getAsJsonObject().deepCopy();
        watch.addProperty("id", 4);
        watch.addProperty("name", WATCH);
        watch.addProperty("uniqueId", WATCH_IMEI);
        watch.addProperty("phone", "+919800000014");
        watch.addProperty("category", "personal");
        watch.addProperty("positionId", 1004);
        watch.addProperty("lastUpdate", minutesAgo(1));
        // An empty object drops the attributes copied from the car.
        watch.add("attributes", new JsonObject());
        devices.getAsJsonArray("data").add(watch);
        answer("GET/devices.json", devices.toString());
        JsonArray positions = new JsonParser().parse(read("GET/positions.json")).getAsJsonArray();
        JsonObject position = positions.get(0).getAsJsonObject().deepCopy();
        position.addProperty("id", 1004);
        position.addProperty("deviceId", 4);
        position.addProperty("protocol", "watch");
        position.addProperty("speed", 0);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("batteryLevel", 80);
        attributes.addProperty("steps", 4200);
        // Pulse is sent as a string; the sheet shows it as "72 bpm".
        attributes.addProperty("pulse", "72");
        position.add("attributes", attributes);
        positions.add(position);
        answer("GET/positions.json", positions.toString());
        // Raises the tracker count that syncDevices waits for, so this must run before the first
        // syncDevices call in a test.
        vehicles = 4;
    }

    /** The watch's sheet on the map. */
    private BoltMainActivity openWatchSheet() throws Exception {
        // Adds the watch first so that the sync stores four trackers and the map draws the watch's
        // marker.
        addWatch();
        BoltMainActivity activity = tapVehicle(WATCH);
        idleUntil(() -> mapTab(activity).isWatchBottomSheetExpanded());
        return activity;
    }

    /** The commands sent, as "deviceId:command", in the order the server got them. */
    private List<String> commandsSent() {
        // Each POST to /commands/send is turned into "deviceId:data", for example "4:MODE,1". Only
        // requests since the last clearRequests are seen.
        List<String> commands = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if (request.getMethod().equals("POST") && request.getRequestUrl().encodedPath().endsWith("/commands/send")) {
                JsonObject body = body(request);
                commands.add(body.get("deviceId").getAsInt() + ":" + body.getAsJsonObject("attributes").get("data").getAsString());
            }
        }
        return commands;
    }

    // J12: the watch sheet shows the watch's rows, sends its settings and opens call, contacts and gallery
    @Test
    public void watchSheetSendsSettingsAndOpensCallContactsAndGallery() throws Exception {
        BoltMainActivity activity = openWatchSheet();
        assertFalse(mapTab(activity).isBottomSheetExpanded());
        RecyclerView rows = activity.findViewById(R.id.bottom_sheet_top_recycler_watch);
        assertEquals("80%", rowText(rows, 0, R.id.event_status));
        assertEquals("4200", rowText(rows, 1, R.id.event_status));
        assertEquals("72 bpm", rowText(rows, 2, R.id.event_status));

        // The toggle sends MODE,1. The text changes to "On" only after the command is sent, which
        // is why the test waits for it.
        click(activity.findViewById(R.id.toggle_realTimeStatusBottomSheet));
        idleUntil(() -> text(activity, R.id.text_realTimeStatusBottomSheet).equals("On"));
        click(activity.findViewById(R.id.toggle_alarmTimeBottomSheet));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The alarm time picked here, 7:30, goes out as REMIND,07:30-1-1 and shows as "07:30".
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(activity, R.id.text_alarmTimeBottomSheet).equals("07:30"));
        click(activity.findViewById(R.id.layout_updateTimeBottomSheet));
        // The second item of the update-time list results in UPLOAD,300.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil(() -> commandsSent().size() == 3);
        click(activity.findViewById(R.id.layout_clickImageBottomSheet));
        idleUntil(() -> commandsSent().size() == 4);
        assertEquals(Arrays.asList("4:MODE,1", "4:REMIND,07:30-1-1", "4:UPLOAD,300", "4:RCAPTURE"), commandsSent());

        click(activity.findViewById(R.id.layout_callUserBottomSheet));
        // getNextStartedActivity takes the started intents in order, so each one is checked right
        // after the click that started it.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+919800000014", call.getDataString());
        click(activity.findViewById(R.id.layout_contactsBottomSheet));
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoltAddWatchContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(4, contacts.getIntExtra("deviceId", 0));
        click(activity.findViewById(R.id.layout_viewGalleryBottomSheet));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoltWatchImagesListActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(WATCH_IMEI, gallery.getStringExtra("uniqueId"));
    }

    // J12 rule: a refused command puts the toggle back
    @Test
    public void aRefusedWatchCommandPutsTheToggleBack() throws Exception {
        BoltMainActivity activity = openWatchSheet();
        // Answering 500 makes the command fail, and the toggle must go back to unchecked with its
        // status text left empty.
        answer("POST/commands/send.status", "500");
        android.widget.ToggleButton careMode = activity.findViewById(R.id.toggle_realTimeStatusBottomSheet);
        click(careMode);
        idleUntil(() -> commandsSent().size() == 1 && !careMode.isChecked());
        assertEquals("", text(activity, R.id.text_realTimeStatusBottomSheet));
    }

    // J41: the contacts screen sends the admin, SOS and phonebook numbers to the watch
    @Test
    public void watchContactsAreSentToTheWatch() throws Exception {
        BoltMainActivity activity = openWatchSheet();
        click(activity.findViewById(R.id.layout_contactsBottomSheet));
        BoltAddWatchContactActivity contacts = openStarted(activity, BoltAddWatchContactActivity.class);
        ((EditText) contacts.findViewById(R.id.edt_watchAdminOne)).setText("9800000021");
        ((EditText) contacts.findViewById(R.id.edt_watchSOSNumber)).setText("9800000022");
        // One tap on add more gives two phonebook rows, and each row is filled by name and number.
        click(contacts.findViewById(R.id.btn_addMoreWatchContactsDetails));
        RecyclerView list = contacts.findViewById(R.id.list_watchContacts);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0), second = row(list, 1);
        ((EditText) first.findViewById(R.id.edt_watchContactName)).setText("Mom");
        ((EditText) first.findViewById(R.id.edt_watchContactNumber)).setText("9800000023");
        ((EditText) second.findViewById(R.id.edt_watchContactName)).setText("Dad");
        ((EditText) second.findViewById(R.id.edt_watchContactNumber)).setText("9800000024");

        // Clearing here leaves only the commands sent by the save.
        server.clearRequests();
        click(contacts.findViewById(R.id.btn_saveAllWatchContactsDetails));
        idleUntil(contacts::isFinishing);
        List<String> sent = commandsSent();
        // The order of the three sends is not asserted, so they are sorted before comparing:
        // CENTER, PHB, SOS1.
        Collections.sort(sent);
        assertEquals(Arrays.asList("4:CENTER,9800000021", "4:PHB,9800000023,Mom,9800000024,Dad", "4:SOS1,9800000022"), sent);
    }

    // Gallery: the watch's pictures are listed from its media page with the login cookie
    @Test
    public void galleryListsTheWatchPictures() throws Exception {
        // Copies the sample tracker's photos and index page under the watch's IMEI, so the watch
        // has two pictures to list.
        File media = new File(data, "GET/media/358240051111110"), watchMedia = new File(data, "GET/media/" + WATCH_IMEI);
        watchMedia.mkdirs();
        for (String photo : new String[]{"photo1.jpg", "photo2.jpg"}) {
            Files.copy(new File(media, photo).toPath(), new File(watchMedia, photo).toPath());
        }
        answer("GET/media/" + WATCH_IMEI + "/index.html", read("GET/media/358240051111110/index.html").replace("358240051111110", WATCH_IMEI));
        BoltMainActivity activity = openWatchSheet();
        click(activity.findViewById(R.id.layout_viewGalleryBottomSheet));
        BoltWatchImagesListActivity gallery = openStarted(activity, BoltWatchImagesListActivity.class);
        RecyclerView list = gallery.findViewById(R.id.list_watchImages);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The media request carries the saved cookie without its Path attribute.
        assertEquals("JSESSIONID=stub-session-1", request("GET", "/api/media/" + WATCH_IMEI + "/").getHeader("Cookie"));
        click(gallery.findViewById(R.id.img_goBackAlbum));
        assertTrue(gallery.isFinishing());
    }

    /** The dashboard as the map's dashboard button opens it. */
    private DashboardActivity openDashboard() throws Exception {
        syncDevices();
        BoltMainActivity activity = openMain(false, null);
        // The dashboard button is clicked only after the map is ready.
        idleUntil(() -> map(activity) != null);
        click(activity.findViewById(R.id.img_dashboard));
        return openStarted(activity, DashboardActivity.class);
    }

    // J13: the dashboard counts the fleet, follows the branch tree and recounts on live updates
    @Test
    public void dashboardCountsTheFleetFollowsBranchesAndRecountsLive() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // the car runs (5 min), the truck was heard 30 min ago, the bike a week ago
        assertEquals("3", text(dashboard, R.id.txt_total_vehicles));
        // With the car last heard 5 minutes ago, the truck 30 minutes ago and the bike a week ago,
        // each vehicle lands in exactly one state count.
        assertEquals("1", text(dashboard, R.id.txt_ignition_on));
        assertEquals("0", text(dashboard, R.id.txt_ignition_off));
        assertEquals("1", text(dashboard, R.id.txt_inactive_vehicles_10_mins));
        assertEquals("1", text(dashboard, R.id.txt_inactive_vehicles_24_hrs));
        assertEquals("1", text(dashboard, R.id.txt_inside_geofence));
        assertEquals("2", text(dashboard, R.id.txt_outside_geofence));
        assertEquals("Users", text(dashboard, R.id.txt_heirarchy_name));

        // the truck is heard again, parked: it counts as ignition off
        JsonObject truck = new JsonParser().parse(read("GET/devices.json")).getAsJsonObject().getAsJsonArray("data").get(1).getAsJsonObject();
        // Heard a minute ago, the truck moves from inactive to ignition off.
        truck.addProperty("lastUpdate", minutesAgo(1));
        String frame = "{\"devices\":[" + truck + "]}";
        // The test waits until the socket has been opened before it sends any frame.
        idleUntil(() -> request("GET", "/socket") != null);
        // The frame is resent until the count changes, because it can arrive before the socket
        // listener is ready. The sleep lets the socket thread deliver it, and idle runs the
        // main-looper work that recounts.
        idleUntil(() -> {
            server.sendSocketMessage(frame);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            return text(dashboard, R.id.txt_ignition_off).equals("1");
        });
        assertEquals("0", text(dashboard, R.id.txt_inactive_vehicles_10_mins));
        assertEquals("3", text(dashboard, R.id.txt_total_vehicles));

        // the branch tree: North Branch holds the car and the bike
        click(dashboard.findViewById(R.id.layout_heirarchy_name));
        View tree = dashboard.findViewById(R.id.layout_heirarchy);
        assertEquals(View.VISIBLE, tree.getVisibility());
        // Tapping the root node expands it, and North Branch appears only after that.
        tap(tree, "Demo Fleet");
        idleUntil(() -> !find(tree, "North Branch").isEmpty());
        tap(tree, "North Branch");
        idleUntil(() -> text(dashboard, R.id.txt_heirarchy_name).equals("North Branch"));
        // Only North Branch's vehicles are counted: the running car and the week-old bike.
        assertEquals("2", text(dashboard, R.id.txt_total_vehicles));
        assertEquals("1", text(dashboard, R.id.txt_ignition_on));
        assertEquals("0", text(dashboard, R.id.txt_ignition_off));
        assertEquals("1", text(dashboard, R.id.txt_inactive_vehicles_24_hrs));
    }

    // J13 rule: a running vehicle last heard half an hour ago counts once, as inactive
    @Test
    public void dashboardCountsEachVehicleOnce() throws Exception {
        JsonObject devices = new JsonParser().parse(read("GET/devices.json")).getAsJsonObject();
        // The car keeps its running state but was heard 30 minutes ago, so it counts only as
        // inactive. That makes 0 with ignition on and 2 inactive for more than 10 minutes, the car
        // and the truck.
        devices.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("lastUpdate", minutesAgo(30));
        answer("GET/devices.json", devices.toString());
        DashboardActivity dashboard = openDashboard();
        assertEquals("3", text(dashboard, R.id.txt_total_vehicles));
        assertEquals("0", text(dashboard, R.id.txt_ignition_on));
        assertEquals("2", text(dashboard, R.id.txt_inactive_vehicles_10_mins));
        assertEquals("2", text(dashboard, R.id.txt_outside_geofence));
        click(dashboard.findViewById(R.id.ic_close_dashboard));
        assertTrue(dashboard.isFinishing());
    }

    /** Opens the fuel screen from the car's sheet and saves a fill of these litres. */
    private void addFill(BoltMainActivity activity, String mileage, String litres) throws Exception {
        click(activity.findViewById(R.id.layout_fuel));
        BoltFuelActivity fuel = openStarted(activity, BoltFuelActivity.class);
        if (mileage != null) {
            ((EditText) fuel.findViewById(R.id.edt_vehicleMileage)).setText(mileage);
        }
        ((EditText) fuel.findViewById(R.id.edt_fuelFilled)).setText(litres);
        ((EditText) fuel.findViewById(R.id.edt_pricePerLitre)).setText("100");
        click(fuel.findViewById(R.id.img_addFuelSubmit));
        // Checking that the screen finishes makes a refused save fail the caller at once.
        assertTrue(fuel.isFinishing());
    }

    // J14: the fuel button opens the fuel screen for the car; a saved fill shows in the sheet's litres
    @Test
    public void aFuelFillShowsInTheSheet() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());
        // Before any fill is saved, the sheet shows "--" for litres.
        assertEquals("--", text(activity, R.id.txt_fuel_litres));

        click(activity.findViewById(R.id.layout_fuel));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("deviceId", 0));
        // The car's total distance is passed in metres; 152340.7 is later stored as "152.3" km.
        assertEquals(152340.7, intent.getDoubleExtra("totalDistance", 0), 0.001);
        assertEquals(BoltFuelActivity.class.getName(), intent.getComponent().getClassName());
        BoltFuelActivity fuel = open(BoltFuelActivity.class, intent);
        ((EditText) fuel.findViewById(R.id.edt_vehicleMileage)).setText("15");
        ((EditText) fuel.findViewById(R.id.edt_fuelFilled)).setText("10");
        ((EditText) fuel.findViewById(R.id.edt_pricePerLitre)).setText("100");
        // The total is litres times price: 10 × 100 = 1000.0.
        assertEquals("1000.0", text(fuel, R.id.txt_totalPrice));
        click(fuel.findViewById(R.id.img_addFuelSubmit));
        assertTrue(fuel.isFinishing());
        idleUntil(() -> text(activity, R.id.txt_fuel_litres).equals("10 L"));
    }

    // J14 rules: the litres left drop by the km driven over the mileage, a new fill adds to them,
    // the last fill and its mileage prefill the form, and a fill without a km driven still saves
    @Test
    public void fuelLeftFollowsTheMileageAndFillsAddUp() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());
        addFill(activity, "15", "10");
        idleUntil(() -> text(activity, R.id.txt_fuel_litres).equals("10 L"));

        // the car drives on to 182.3 km on its tracker: 30 km at 15 km/L used 2 L
        String drive = "{\"positions\":[{\"id\":9001,\"deviceId\":1,\"latitude\":13.1,\"longitude\":77.6,"
                + "\"speed\":0,\"attributes\":{\"ignition\":true,\"totalDistance\":182300.0}}]}";
        idleUntil(() -> request("GET", "/socket") != null);
        // Frames are resent until Realm holds the new distance, because the socket may not be
        // delivering yet.
        idleUntil(() -> {
            server.sendSocketMessage(drive);
            Thread.sleep(100);
            return RealmManager.getInstance().getTrackerByDeviceId(1).getTotalDistance() == 182300.0;
        });
        GoogleMap map = map(activity);
        // The car is tapped again so the sheet recomputes its litres from the stored distance.
        map.getOnMarkerClickListener().onMarkerClick(marker(map, CAR));
        // 182.3 − 152.3 = 30 km. At 15 km/L that uses 2 L, so 10 − 2 = 8 L.
        assertEquals("8 L", text(activity, R.id.txt_fuel_litres));

        click(activity.findViewById(R.id.layout_fuel));
        BoltFuelActivity fuel = openStarted(activity, BoltFuelActivity.class);
        assertEquals("15", text(fuel, R.id.edt_vehicleMileage));
        assertEquals("10", text(fuel, R.id.txt_lastFilled));
        assertEquals("less than a minute ago", text(fuel, R.id.txt_daysAgo));
        RecyclerView history = fuel.findViewById(R.id.recycler_fuelList);
        assertEquals(1, history.getAdapter().getItemCount());
        ((EditText) fuel.findViewById(R.id.edt_fuelFilled)).setText("5");
        ((EditText) fuel.findViewById(R.id.edt_pricePerLitre)).setText("100");
        click(fuel.findViewById(R.id.img_addFuelSubmit));
        assertTrue(fuel.isFinishing());
        // The new fill adds to what is left: 8 + 5 = 13 L.
        idleUntil(() -> text(activity, R.id.txt_fuel_litres).equals("13 L"));

        // not a metre since: the mileage stays 15 and the fill is saved
        addFill(activity, null, "2");
        // With no km driven since, nothing is used, so 13 + 2 = 15 L.
        idleUntil(() -> text(activity, R.id.txt_fuel_litres).equals("15 L"));
        click(activity.findViewById(R.id.layout_fuel));
        BoltFuelActivity last = openStarted(activity, BoltFuelActivity.class);
        RecyclerView fills = last.findViewById(R.id.recycler_fuelList);
        assertEquals(3, fills.getAdapter().getItemCount());
        // The history lists the newest fill first.
        assertEquals(Arrays.asList("2 L", "5 L", "10 L"), Arrays.asList(rowText(fills, 0, R.id.txt_fuelHistoryLitres),
                rowText(fills, 1, R.id.txt_fuelHistoryLitres), rowText(fills, 2, R.id.txt_fuelHistoryLitres)));
        assertEquals("15 km/L", rowText(fills, 0, R.id.txt_fuelHistoryMileage));
    }

    // J14 rule: a lone decimal point is no amount yet: no total, and the fill is not saved
    @Test
    public void aLonePointIsNoAmountYet() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());
        click(activity.findViewById(R.id.layout_fuel));
        BoltFuelActivity fuel = openStarted(activity, BoltFuelActivity.class);
        ((EditText) fuel.findViewById(R.id.edt_vehicleMileage)).setText("15");
        ((EditText) fuel.findViewById(R.id.edt_fuelFilled)).setText("10");
        ((EditText) fuel.findViewById(R.id.edt_pricePerLitre)).setText(".");
        // A price of "." gives no total at all, rather than zero.
        assertEquals("", text(fuel, R.id.txt_totalPrice));
        ((EditText) fuel.findViewById(R.id.edt_fuelFilled)).setText(".");
        ((EditText) fuel.findViewById(R.id.edt_pricePerLitre)).setText("100");
        click(fuel.findViewById(R.id.img_addFuelSubmit));
        // A litres value of "." blocks the save, so the screen stays open.
        assertFalse(fuel.isFinishing());
    }

    // J14 rule: fills are stored and read back with a decimal point whatever the phone's language
    @Test
    public void fillsKeepADecimalPointInAGermanLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is put back in finally even when an
        // assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            BoltMainActivity activity = tapVehicle(CAR);
            idleUntil(() -> mapTab(activity).isBottomSheetExpanded());
            addFill(activity, "12.5", "10");
            addFill(activity, null, "2");
            // Two fills, 10 then 2, with no distance driven between them make 12 L.
            idleUntil(() -> text(activity, R.id.txt_fuel_litres).equals("12 L"));
            // The stored distance and mileage keep a decimal point ("152.3", "12.5") rather than
            // the German comma.
            assertEquals("152.3", RealmManager.getInstance().getLastFuelEntry(1, session.getUserId()).getTotalDistance());
            assertEquals("12.5", RealmManager.getInstance().getLastFuelEntry(1, session.getUserId()).getMileage());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Taps the row showing this text: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        // Takes the first view showing this text, then climbs its parents to the nearest one with
        // a click listener, such as a tree row around its label.
        View view = find(root, text).get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static String rowText(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position).findViewById(textId)).getText().toString();
    }

    private static String minutesAgo(int minutes) {
        // Formats in UTC with a literal "+0000" offset to match the timestamps in the sample
        // replies. Locale.US keeps ASCII digits even while the German locale is set.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)));
    }
}
