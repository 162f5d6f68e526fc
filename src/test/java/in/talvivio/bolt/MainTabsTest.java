package in.talvivio.bolt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs as a returning user reaches them: vehicles (J15-J17), tools (J19),
 * notifications (J20-J21) and parking (J22-J23), then the filter and sync rules they rest on.
 */
public class MainTabsTest extends ServerTest {

    private SessionManager session;
    private BoltMainActivity mainScreen;
    private String devices;

    /** A returning user: the session saved as the login does, the hierarchy and vehicles stored. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        // the car and truck were heard minutes ago and the bike a week ago, whatever the clock says
        devices = read("GET/devices.json");
        answerDevices(7 * 24 * 60);
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> session.getDeviceIdArrayList().size() == 3 && RealmManager.getInstance().getAllData().size() == 3);
        server.clearRequests();
    }

    /** Answers devices with the car and truck heard 5 and 10 minutes ago and the bike this many. */
    private void answerDevices(int bikeMinutesAgo) throws Exception {
        answer("GET/devices.json", devices
                .replace("2026-12-17T11:30:00.000+0000", minutesAgo(5))
                .replace("2026-12-17T11:25:00.000+0000", minutesAgo(10))
                .replace("2026-12-10T08:00:00.000+0000", minutesAgo(bikeMinutesAgo)));
    }

    private BoltMainActivity open(String fragmentFlag) {
        mainScreen = openMain(false, fragmentFlag);
        return mainScreen;
    }

    /** The main screen on the notifications tab (its flag opens the map), once it shows the events of these ids. */
    private RecyclerView openNotifications(String askedIds) throws Exception {
        BoltMainActivity activity = open(null);
        activity.findViewById(R.id.img_notificationPage).performClick();
        idleUntil(() -> activity.findViewById(R.id.list_notification) != null && request("GET", "/reports/events/" + askedIds) != null);
        RecyclerView list = activity.findViewById(R.id.list_notification);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    // J15: the vehicles tab lists the three vehicles with their counts; a state filter narrows it
    @Test
    public void vehiclesTabListsTheVehiclesAndAStateFilterNarrowsThem() throws Exception {
        BoltMainActivity activity = open("add_vehicle");
        RecyclerView list = activity.findViewById(R.id.list_vehicles);
        assertEquals(Arrays.asList(BIKE, TRUCK, CAR), rows(list, R.id.text_vehicleListName));
        assertEquals("1", text(activity, R.id.text_numActiveVehicle));
        assertEquals("1", text(activity, R.id.text_numInactiveVehicle));
        assertEquals("1", text(activity, R.id.text_numOfflineVehicle));

        // a state filter shows its vehicles on the map; back on the tab the list stays narrowed
        activity.findViewById(R.id.layout_inactiveVehicle).performClick();
        idleUntil(() -> activity.findViewById(R.id.list_vehicles) == null);
        activity.findViewById(R.id.img_addOrViewVehiclePage).performClick();
        idleUntil(() -> activity.findViewById(R.id.list_vehicles) != null);
        assertEquals(Collections.singletonList(TRUCK), rows(activity.findViewById(R.id.list_vehicles), R.id.text_vehicleListName));
    }

    // J16: picking a branch in the branch tree narrows the vehicle list to that branch's vehicles
    @Test
    public void pickingABranchNarrowsTheVehicleList() throws Exception {
        BoltMainActivity activity = open("add_vehicle");
        activity.findViewById(R.id.text_userListMain).performClick();
        View tree = activity.findViewById(R.id.viewpager_userMain);
        idleUntil(() -> !find(tree, "Demo Fleet").isEmpty());
        tap(tree, "Demo Fleet");
        idleUntil(() -> !find(tree, "North Branch").isEmpty());
        tap(tree, "North Branch");

        RecyclerView list = activity.findViewById(R.id.list_vehicles);
        idleUntil(() -> rows(list, R.id.text_vehicleListName).equals(Arrays.asList(BIKE, CAR)));
        assertEquals("North Branch", text(activity, R.id.text_userListMain));
        assertEquals(Collections.singletonList("North Branch"), session.getSelectedBranchList());
    }

    // J17: pulling the vehicle list down fetches devices and positions again, then the spinner stops
    // and the state counts follow the new data
    @Test
    public void pullToRefreshFetchesTheDevicesAgain() throws Exception {
        BoltMainActivity activity = open("add_vehicle");
        // the start-up fetches (devices, positions, parking schedules) hold the running flag until answered
        idleUntil(() -> request("GET", "/positions") != null && request("GET", "/redis/scheduling/1,2,3") != null
                && !session.isDeviceTaskRunning());
        server.clearRequests();
        // the bike was heard again minutes ago: it is no longer offline
        answerDevices(3);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refreshVehicleList);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentByTag("add_vehicle")).onRefresh();
        // the start-up positions answer may stop the spinner first; the pull asks positions once its devices are in
        idleUntil(() -> !swipe.isRefreshing() && request("GET", "/positions") != null);
        assertNotNull(request("GET", "/devices"));
        idleUntil(() -> text(activity, R.id.text_numOfflineVehicle).equals("0"));
        assertEquals("1", text(activity, R.id.text_numActiveVehicle));
        assertEquals("2", text(activity, R.id.text_numInactiveVehicle));
    }

    // J19, J8: a tools item opens its screen, and Logout ends the session with its cookie, clears
    // the local data and shows the login screen as a new task
    @Test
    public void toolsItemOpensItsScreenAndLogoutLogsOut() throws Exception {
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
        BoltMainActivity activity = open("bolt_tools");
        RecyclerView tools = activity.findViewById(R.id.list_boltTools);
        List<String> labels = rows(tools, R.id.text_toolsLabel);
        row(tools, labels.indexOf(activity.getString(R.string.xml_reports))).findViewById(R.id.layout_toolsItem).performClick();
        assertEquals("in.talvivio.bolt.activity.BoltReportsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(tools, labels.indexOf(activity.getString(R.string.xml_logout))).findViewById(R.id.layout_toolsItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> request("DELETE", "/session") != null);
        assertEquals("JSESSIONID=stub-session-1", request("DELETE", "/session").getHeader("Cookie"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("in.talvivio.bolt.activity.BoltLoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", session.getUserId());
        assertEquals("", session.getPassword());
        assertEquals(0, RealmManager.getInstance().getDeviceCount());
    }

    // J20: the notifications tab fetches the events of all vehicles and shows them newest first
    @Test
    public void notificationsTabShowsTheEvents() throws Exception {
        RecyclerView list = openNotifications("1,2,3");
        assertEquals(Arrays.asList(CAR, TRUCK, TRUCK, CAR), rows(list, R.id.text_notificationVehicleName));
        assertEquals(Arrays.asList(app.getString(R.string.text_overspeed), app.getString(R.string.text_ignition_off),
                app.getString(R.string.text_geofence_in), app.getString(R.string.text_ignition_on)),
                rows(list, R.id.text_notificationMessage));
    }

    // J21: the type filter hides a type, and the vehicle filter narrows the list to one vehicle
    @Test
    public void notificationFiltersHideATypeAndNarrowToOneVehicle() throws Exception {
        RecyclerView list = openNotifications("1,2,3");
        BoltMainActivity activity = mainScreen;
        activity.findViewById(R.id.layout_notificationFilter).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.toggle_ignitionOffNoti).performClick();
        assertEquals(Arrays.asList(CAR, TRUCK, CAR), rows(list, R.id.text_notificationVehicleName));

        shadowOf(Looper.getMainLooper()).idle(); // the tab's clicks are debounced until the looper runs
        activity.findViewById(R.id.txt_selectedNotificationVehicle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView vehicles = dialog.findViewById(R.id.list_vehicleNotificationFilterList);
        row(vehicles, rows(vehicles, R.id.text_notiFilterVehicleName).indexOf(TRUCK)).findViewById(R.id.cb_notiFilterVehicle).performClick();
        dialog.findViewById(R.id.btn_submitNotificationFilter).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil(() -> request("GET", "/reports/events/2") != null && !wait.isShowing());
        assertEquals(TRUCK, text(activity, R.id.txt_selectedNotificationVehicle));
        assertEquals(Collections.singletonList(app.getString(R.string.text_geofence_in)), rows(list, R.id.text_notificationMessage));
    }

    // J22: the parking tab's refresh reads vehicleModes and lists the parking vehicles first
    @Test
    public void parkingTabListsParkingVehiclesFirst() throws Exception {
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[3],\"owlMode\":[]}}");
        BoltMainActivity activity = open("parking_mode");
        activity.findViewById(R.id.img_refreshParkingMode).performClick();
        RecyclerView list = activity.findViewById(R.id.list_parkingModeVehicleList);
        idleUntil(() -> rows(list, R.id.text_parkingModeVehicleName).equals(Arrays.asList(BIKE, CAR, TRUCK)));
        assertTrue(((ToggleButton) row(list, 0).findViewById(R.id.toggle_parkingModeVehicle)).isChecked());
        assertFalse(((ToggleButton) row(list, 1).findViewById(R.id.toggle_parkingModeVehicle)).isChecked());
    }

    // J23: switching parking mode on for a vehicle sends POST parkingMode and stores the vehicle
    @Test
    public void switchingParkingModeOnSendsAndStoresIt() throws Exception {
        session.setSpyModeState(true);
        BoltMainActivity activity = open("parking_mode");
        // the start-up vehicleModes sync (none in parking mode) has answered once it clears this flag
        idleUntil(() -> !session.getSpyModeState());
        RecyclerView list = activity.findViewById(R.id.list_parkingModeVehicleList);
        row(list, rows(list, R.id.text_parkingModeVehicleName).indexOf(TRUCK)).findViewById(R.id.toggle_parkingModeVehicle).performClick();
        idleUntil(() -> session.getParkingModeActivatedDeviceIdList().contains(2));

        JsonObject sent = new JsonParser().parse(request("POST", "/parkingMode").getBody().readUtf8()).getAsJsonObject();
        assertEquals("1", sent.get("userId").getAsString());
        assertEquals("2", sent.get("deviceId").getAsString());
        assertEquals("1", sent.get("parkingMode").getAsString());
        assertTrue(session.isParkingModeActive());
    }

    // J21 rule: each event type and alarm kind goes with its own toggle; unknown ones with "others"
    @Test
    public void theTypeFilterMapsEachTypeToItsToggle() throws Exception {
        answerEvents("geofenceEnter", "geofenceExit", "ignitionOn", "ignitionOff", "alarm:overspeed",
                "alarm:powerCut", "alarm:vibration", "alarm:lowBattery", "alarm:sos", "deviceMoving");
        session.setIsGeofenceOutNotiHidden(true);
        session.setIsIgnitionOnNotiHidden(true);
        session.setIsPowerCutNotiHidden(true);
        session.setIsLowBatteryNotiHidden(true);
        session.setIsOthersNotiHidden(true);
        RecyclerView list = openNotifications("1,2,3");
        assertEquals(Arrays.asList(app.getString(R.string.text_vibration), app.getString(R.string.text_overspeed),
                app.getString(R.string.text_ignition_off), app.getString(R.string.text_geofence_in)),
                rows(list, R.id.text_notificationMessage));

        // every toggle flipped: exactly the other events show
        mainScreen.findViewById(R.id.layout_notificationFilter).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int toggle : new int[]{R.id.toggle_ignitionOnNoti, R.id.toggle_ignitionOffNoti, R.id.toggle_geofenceInNoti,
                R.id.toggle_geofenceOutNoti, R.id.toggle_overSpeedNoti, R.id.toggle_powerCutNoti,
                R.id.toggle_vibrationAlertNoti, R.id.toggle_lowBatteryNoti, R.id.toggle_othersNoti}) {
            popup.findViewById(toggle).performClick();
        }
        assertEquals(Arrays.asList("deviceMoving", "sos", app.getString(R.string.text_low_battery), app.getString(R.string.text_power_cut),
                app.getString(R.string.text_ignition_on), app.getString(R.string.text_geofence_out)),
                rows(list, R.id.text_notificationMessage));
    }

    // J21 rule: the saved vehicle filter decides the ids asked for, the events kept and the label
    @Test
    public void theVehicleFilterDecidesRequestEventsAndLabel() throws Exception {
        session.saveNotificationFilteredVehicleList(new ArrayList<>(Collections.singletonList(2)));
        RecyclerView list = openNotifications("2");
        BoltMainActivity activity = mainScreen;
        assertEquals(TRUCK, text(activity, R.id.txt_selectedNotificationVehicle));
        assertEquals(Arrays.asList(TRUCK, TRUCK), rows(list, R.id.text_notificationVehicleName));

        // several vehicles: the tab, shown again, asks for them all and keeps only their events
        session.saveNotificationFilteredVehicleList(new ArrayList<>(Arrays.asList(1, 3)));
        activity.findViewById(R.id.img_mapPage).performClick();
        idleUntil(() -> activity.findViewById(R.id.list_notification) == null);
        activity.findViewById(R.id.img_notificationPage).performClick();
        idleUntil(() -> request("GET", "/reports/events/1,3") != null && activity.findViewById(R.id.list_notification) != null);
        RecyclerView shown = activity.findViewById(R.id.list_notification);
        assertEquals(app.getString(R.string.text_multiple_vehicle_selected), text(activity, R.id.txt_selectedNotificationVehicle));
        assertEquals(Arrays.asList(CAR, CAR), rows(shown, R.id.text_notificationVehicleName));
    }

    // J22, J23 rule: vehicleModes ids, as numbers or strings, become the parking and immobilized lists
    @Test
    public void vehicleModesIdsFillTheParkingAndImmobilizedLists() throws Exception {
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[2,\"3\",\"3\",9],\"owlMode\":[\"1\",2,9]}}");
        session.addDeviceIdForParkingMode(1);
        BoltMainActivity activity = open("parking_mode");
        idleUntil(() -> session.isParkingModeActive());
        assertEquals(Arrays.asList(2, 3), session.getParkingModeActivatedDeviceIdList());
        assertEquals("[1,2]", session.getImmobilizedVehicleList());
        assertTrue(session.getSpyModeState());

        // the parking tab's refresh: the list becomes the ids given, and none in parking mode clears it
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[1],\"owlMode\":[]}}");
        activity.findViewById(R.id.img_refreshParkingMode).performClick();
        idleUntil(() -> session.getImmobilizedVehicleList().equals("[]"));
        assertEquals(Collections.singletonList(1), session.getParkingModeActivatedDeviceIdList());
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[],\"owlMode\":[\"3\"]}}");
        activity.findViewById(R.id.img_refreshParkingMode).performClick();
        idleUntil(() -> !session.isParkingModeActive());
        assertEquals(Collections.emptyList(), session.getParkingModeActivatedDeviceIdList());
        assertEquals("[3]", session.getImmobilizedVehicleList());
    }

    // J21 rule: in the vehicle filter the saved vehicles come first, the rest by id, highest
    // first, once all are deselected
    @Test
    public void theVehicleFilterListsTheSavedVehiclesFirst() throws Exception {
        session.saveNotificationFilteredVehicleList(new ArrayList<>(Collections.singletonList(1)));
        openNotifications("1");
        shadowOf(Looper.getMainLooper()).idle();
        mainScreen.findViewById(R.id.txt_selectedNotificationVehicle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView vehicles = dialog.findViewById(R.id.list_vehicleNotificationFilterList);
        dialog.findViewById(R.id.layout_deselectAllVehicles).performClick();
        assertEquals(Arrays.asList(CAR, BIKE, TRUCK), rows(vehicles, R.id.text_notiFilterVehicleName));
    }

    /** The main screen on this tab as the login screen opens it, with its controller so a test can close it. */
    private ActivityController<BoltMainActivity> startMain(String fragmentFlag) {
        return start(BoltMainActivity.class, new Intent(app, BoltMainActivity.class).putExtra("FIRST_TIME", false)
                .putExtra("fragmentFlag", fragmentFlag));
    }

    // J20 rule: older events answered after the screen is gone only say there are none
    @Test
    public void olderEventsAnsweredAfterTheScreenIsGone() throws Exception {
        ActivityController<BoltMainActivity> main = startMain("map");
        main.get().findViewById(R.id.img_notificationPage).performClick();
        idleUntil(() -> main.get().findViewById(R.id.list_notification) != null && request("GET", "/reports/events/1,2,3") != null);
        RecyclerView list = main.get().findViewById(R.id.list_notification);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        answer("GET/reports/events/1,2,3.status", "204");
        server.hold();
        // a fling that comes to rest at the bottom of the list
        list.scrollBy(0, 10000);
        list.fling(0, 5000);
        list.stopScroll();
        idleUntil(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("before=")));
        main.pause().stop().destroy();
        server.release();
        idleUntil(() -> app.getString(R.string.toast_no_new_notification_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    // J22 rule: a parking refresh answered after the screen is gone still stores the modes
    @Test
    public void aParkingRefreshAnsweredAfterTheScreenIsGone() throws Exception {
        session.setSpyModeState(true);
        ActivityController<BoltMainActivity> main = startMain("parking_mode");
        // the start-up vehicleModes sync (none in parking mode) has answered once it clears this flag
        idleUntil(() -> !session.getSpyModeState());
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[3],\"owlMode\":[]}}");
        server.clearRequests();
        server.hold();
        main.get().findViewById(R.id.img_refreshParkingMode).performClick();
        idleUntil(() -> request("GET", "/vehicleModes/1") != null);
        main.pause().stop().destroy();
        server.release();
        idleUntil(() -> session.getParkingModeActivatedDeviceIdList().contains(3));
    }

    /** Answers reports/events with one event of vehicle 1 per kind ("type" or "alarm:kind"), ids 1, 2, ... */
    private void answerEvents(String... kinds) throws Exception {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            String[] kind = kinds[i].split(":");
            events.add("{\"id\":" + (i + 1) + ",\"type\":\"" + kind[0] + "\",\"deviceId\":1,"
                    + "\"serverTime\":\"2026-12-17T10:00:00.000+0000\",\"attributes\":{"
                    + (kind.length > 1 ? "\"alarm\":\"" + kind[1] + "\"" : "") + "}}");
        }
        answer("GET/reports/events.json", "{\"status\":\"success\",\"data\":[" + String.join(",", events) + "]}");
    }

    /** Taps the row showing this text: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        View view = find(root, text).get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String minutesAgo(int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)));
    }
}
